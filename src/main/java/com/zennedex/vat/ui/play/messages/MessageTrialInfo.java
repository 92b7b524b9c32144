/*
 * Carries the trial count, the current trial number, the level and a recreate flag; values are
 * stored without checks, so nothing here keeps the current trial within the count.
 */
package com.zennedex.vat.ui.play.messages;

import com.zennedex.vat.model.Level;

/**
 * Message containing game trial information (trial count, current trial and level details).
 */
public class MessageTrialInfo
{
    private int mTrialCount;
    private int mCurrentTrial;
    private Level mLevel;
    private boolean recreate;

    public MessageTrialInfo(int trialCount, int currentTrial, Level level, boolean recreate)
    {
        mTrialCount = trialCount;
        mCurrentTrial = currentTrial;
        // The Level reference itself is kept, so the receiver works on the sender's object.
        mLevel = level;
        this.recreate = recreate;
    }

    public int getTrialCount()
    {
        return mTrialCount;
    }

    public int getCurrentTrial()
    {
        return mCurrentTrial;
    }

    public Level getLevel()
    {
        return mLevel;
    }

    public boolean isRecreate() {
        return recreate;
    }
}
