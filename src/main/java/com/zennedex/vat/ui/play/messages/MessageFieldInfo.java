package com.zennedex.vat.ui.play.messages;

/**
 * Message send to update play field information after target is found
 * or on first game start after game is reloaded.
 */

public class MessageFieldInfo {

    /**
     * Found targets counter.
     */
    private int mFound;

    /**
     * Total targets counter.
     */
    private int mTargets;

    /**
     * True for the message sent on first game start or after a reload, and false for one sent
     * after a target is found.
     */
    private boolean mInitMessage;

    public MessageFieldInfo(int found, int targets, boolean initMessage) {
        mFound = found;
        mTargets = targets;
        mInitMessage = initMessage;
    }

    public int getFound() {
        return mFound;
    }

    public int getTargets() {
        return mTargets;
    }

    public boolean isInitMessage() {
        return mInitMessage;
    }
}
