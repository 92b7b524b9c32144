/*
 * Carries four integer positions named top, bottom, left and right, stored exactly as passed with
 * no checks on order or range.
 */
package com.zennedex.vat.ui.play.messages;

public class MessageTargetsPositions
{
    private int mPosTop;
    private int mPosBottom;
    private int mPosLeft;
    private int mPosRight;

    /**
     * All four parameters are ints in the order top, bottom, left, right, so a swapped call site
     * still compiles.
     */
    public MessageTargetsPositions(int posTop, int posBottom, int posLeft, int posRight)
    {
        mPosTop = posTop;
        mPosBottom = posBottom;
        mPosLeft = posLeft;
        mPosRight = posRight;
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
}
