package com.zennedex.vat.ui.play.messages;

import com.zennedex.vat.model.database.dao.Trial;

/**
 * Message intended to load results from the results page while testing.
 */

public class MessageShowTestResults {

    /**
     * The trial is kept by reference, not copied; lastTrial marks the level's final trial.
     */
    private Trial mTrial;
    private boolean mLastTrial;

    public MessageShowTestResults(Trial trial, boolean lastTrial) {
        mTrial = trial;
        mLastTrial = lastTrial;
    }

    public Trial getTrial() {
        return mTrial;
    }

    public boolean isLastTrial() {
        return mLastTrial;
    }
}
