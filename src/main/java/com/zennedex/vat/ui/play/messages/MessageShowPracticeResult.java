package com.zennedex.vat.ui.play.messages;

/**
 * A message that tells the results page that this is a new practice result and not a test result
 */

public class MessageShowPracticeResult {

    private String mMessage;
    /**
     * Set when this result comes from the very last trial of the level.
     */
    private boolean mLastTrial;

    public MessageShowPracticeResult(String message, boolean lastTrial) {
        mMessage = message;
        mLastTrial = lastTrial;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isLastTrial() {
        return mLastTrial;
    }

}
