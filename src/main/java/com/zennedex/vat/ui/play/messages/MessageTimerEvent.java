package com.zennedex.vat.ui.play.messages;

/**
 * Message containing information about current timer value.
 */

public class MessageTimerEvent
{
    /**
     * Timer value in whole seconds, kept as a long.
     */
    private long mSeconds;

    public MessageTimerEvent(long seconds)
    {
        mSeconds = seconds;
    }

    public long getSeconds()
    {
        return mSeconds;
    }
}
