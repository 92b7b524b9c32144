/*
 * Event carrying a hint image resource id, the value HintDialog.newInstance takes.
 */
package com.zennedex.vat.ui.level_select.messages;

public class MessageShowHint {
	private int resId;

	public MessageShowHint(int resId) {
		this.resId = resId;
	}

	public int getResId() {
		return resId;
	}
}
