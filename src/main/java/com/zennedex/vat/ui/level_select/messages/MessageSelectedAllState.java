package com.zennedex.vat.ui.level_select.messages;

/**
 * Event pairing the state flag with whether no level is selected.
 */
public class MessageSelectedAllState {
	private final boolean mState;
	private boolean mZeroSelected;

	public MessageSelectedAllState(final boolean state, boolean zeroSelected) {
		mState = state;
		mZeroSelected = zeroSelected;
	}

	public boolean isState() {
		return mState;
	}

	public boolean isZeroSelected() {
		return mZeroSelected;
	}
}
