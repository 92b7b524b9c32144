/*
 * Carries four integer positions with a first-launch flag and a play mode string; each value is
 * stored as passed and returned unchanged by its getter, with no validation.
 */
package com.zennedex.vat.ui.play.messages;

public class MessageTimerPosition
{
    private int mPosTop;
    private int mPosBottom;
    private int mPosLeft;
    private int mPosRight;
    private boolean mFirstLaunch;
    private String playMode;

    /**
     * The four ints come in the order top, bottom, left, right and share one type, so a misordered
     * call still compiles and silently swaps values.
     */
    public MessageTimerPosition(int posTop, int posBottom, int posLeft, int posRight,
                                boolean firstLaunch, String playMode)
    {
        mPosTop = posTop;
        mPosBottom = posBottom;
        mPosLeft = posLeft;
        mPosRight = posRight;
        mFirstLaunch = firstLaunch;
        // No null check is made, so whatever string the sender passes, including null, reaches the
        // receiver.
        this.playMode = playMode;
    }

    public int getPosTop()
    {
        return mPosTop;
    }

    public int getPosBottom()
    {
        return mPosBottom;
    }

    public int getPosLeft()
    {
        return mPosLeft;
    }

    public int getPosRight()
    {
        return mPosRight;
    }

    public boolean isFirstLaunch()
    {
        return mFirstLaunch;
    }

    public String getPlayMode() {
        return playMode;
    }
}
