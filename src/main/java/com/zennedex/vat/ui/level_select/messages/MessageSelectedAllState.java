/*
 * Event carrying two flags about the level list: whether every item is selected and whether none
 * is.
 */
package com.zennedex.vat.ui.level_select.messages;

public class MessageSelectedAllState {
	private final boolean mAllSelected;
	private boolean mZeroSelected;

	public MessageSelectedAllState(final boolean allSelected, boolean zeroSelected) {
		mAllSelected = allSelected;
		mZeroSelected = zeroSelected;
	}

	public boolean isAllSelected() {
		return mAllSelected;
	}

	public boolean isZeroSelected() {
		return mZeroSelected;
	}
}
