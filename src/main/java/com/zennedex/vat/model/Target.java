/*
 * Serializable value holding a target string, whether it is a letter, and a group number; only the
 * constructor sets them.
 */
package com.zennedex.vat.model;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so instances serialize without extra handling.
 */
public class Target implements Serializable {
	private boolean mIsLetter;
	private String mTarget;
    private int mGroup;

	public Target(String target, boolean isLetter, int group) {
		mTarget = target;
		mIsLetter = isLetter;
		mGroup = group;
	}

    public String getTarget() {
        return mTarget;
    }

	public boolean isLetter() {
        return mIsLetter;
	}

	public int getGroup() {
        return mGroup;
	}

	@Override
    public String toString() {
        return "char: " + getTarget() + ", group = " + getGroup() + ", isLetter = " + isLetter();
    }
}
