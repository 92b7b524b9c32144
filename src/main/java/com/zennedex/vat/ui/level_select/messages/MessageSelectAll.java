/*
 * Event asking the level list to select every item when true, or clear all when false.
 */
package com.zennedex.vat.ui.level_select.messages;

public class MessageSelectAll {
    private boolean mIsSelected;

    public MessageSelectAll(final boolean isSelected) {
        mIsSelected = isSelected;
    }

    public boolean isSelected() {
        return mIsSelected;
    }
}
