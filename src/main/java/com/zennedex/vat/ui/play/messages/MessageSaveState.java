package com.zennedex.vat.ui.play.messages;

import android.os.Bundle;

/**
 * A message that contains information about the state of the play field.
 */
public class MessageSaveState {

    /**
     * Holds the caller's Bundle itself, so later changes to it reach receivers.
     */
    private Bundle savedState;

    public MessageSaveState(Bundle state) {
        this.savedState = state;
    }

    public Bundle getSavedState() {
        return savedState;
    }

}
