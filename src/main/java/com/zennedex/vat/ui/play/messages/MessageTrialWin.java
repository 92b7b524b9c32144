package com.zennedex.vat.ui.play.messages;

import java.util.Arrays;

/**
 * Message to inform play field views, that trial completed and win logic executed.
 */
public class MessageTrialWin {

    /**
     * Amount of targets for win dialog
     */
    private int mTotalTarget;

    /**
     * Amount of found targets for win dialog
     */
    private int mFoundTarget;

    /**
     * Array of the missed targets.
     */
    private int[] mMissedTarget;

    /**
     * Amount of incorrect taps.
     */
    private int mWrongTarget;

    /**
     * Amount of targets found on the first try.
     */
    private int mFirstTryTargets;

    /**
     * Tells receivers whether to show the win dialog; the counters are sent either way.
     */
    private boolean showDialog;

    public MessageTrialWin(int totalTarget, int foundTarget, int[] missedTarget, int wrongTarget,
                           int firstTryTargets, boolean show) {
        this.mTotalTarget = totalTarget;
        this.mFoundTarget = foundTarget;
        // The missed array is stored by reference, and getMissedTarget returns that same array.
        this.mMissedTarget = missedTarget;
        this.mWrongTarget = wrongTarget;
        this.mFirstTryTargets = firstTryTargets;
        this.showDialog = show;
    }

    public int getTotalTarget() {
        return mTotalTarget;
    }

    public int getFoundTarget() {
        return mFoundTarget;
    }

    public int[] getMissedTarget() {
        return mMissedTarget;
    }

    public int getWrongTarget() {
        return mWrongTarget;
    }

    public int getFirstTryTargets() {
        return mFirstTryTargets;
    }

    @Override
    public String toString() {
        // Debug text leaves out showDialog. Example: MessageTrialWin{mTotalTarget=5,
        // mFoundTarget=4, mMissedTarget=[2], mWrongTarget=1, mFirstTryTarget= 3}; a null array
        // prints as null.
        return "MessageTrialWin{" +
                "mTotalTarget=" + mTotalTarget +
                ", mFoundTarget=" + mFoundTarget +
                ", mMissedTarget=" + Arrays.toString(mMissedTarget) +
                ", mWrongTarget=" + mWrongTarget +
                ", mFirstTryTarget= " + mFirstTryTargets + "}";
    }

    public boolean isShowDialog() {
        return showDialog;
    }
}
