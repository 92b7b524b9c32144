/*
 * Stand-in for the TestFairy beta-testing SDK, which no package registry serves. It only
 * records whether a session was begun, with which token, so the app's start-up code runs.
 */
package com.testfairy;

import android.content.Context;

public class TestFairy {

    private static String sAppToken;

    public static void begin(Context context, String appToken) {
        sAppToken = appToken;
    }

    public static void stop() {
        sAppToken = null;
    }
}
