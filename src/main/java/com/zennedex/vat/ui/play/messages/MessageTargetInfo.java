/*
 * Carries an array of targets and a recreate flag; the array reference is stored and returned as
 * is, so both sides see any change to its elements.
 */
package com.zennedex.vat.ui.play.messages;

import com.zennedex.vat.model.Target;

/**
 * Message containing information about targets displayed on play field.
 */

public class MessageTargetInfo
{
    private Target[] mTargets;
    private boolean recreate;
    public MessageTargetInfo(Target[] targets, boolean recreate)
    {
        mTargets = targets;
        this.recreate = recreate;
    }

    public Target[] getTargets()
    {
        return mTargets;
    }

    public boolean isRecreate() {
        return recreate;
    }
}
