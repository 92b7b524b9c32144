/*
 * Event posted by LevelsSelectPresenter: true when at least one stored level flag is set,
 * otherwise false.
 */
package com.zennedex.vat.ui.level_select.messages;

public class MessageSelectionCorrect {
    private boolean mIsCorrect;

    public MessageSelectionCorrect(final boolean isCorrect) {
        mIsCorrect = isCorrect;
    }

    public boolean isCorrect() {
        return mIsCorrect;
    }
}
