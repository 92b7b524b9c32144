/*
 * Reads review-prompt settings for this app from a JSON object. The nested entry is picked by app
 * flavor, and four values from it are copied into fields exposed through getters.
 */
package com.zennedex.vat.ui.home.review;

import com.zennedex.vat.GlobalConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Review data for VAT specifics
 */

public class VATReview {
    public static String SHOULD_ASK_FOR_REVIEW_ANDROID = "SHOULD_ASK_FOR_REVIEW_ANDROID";
    public static String SHOULD_ASK_FOR_REVIEW_IOS = "SHOULD_ASK_FOR_REVIEW_IOS";
    public static String NUM_COMPLETED_SESSIONS_REQUIRED = "NUM_COMPLETED_SESSIONS_REQUIRED";
    public static String VAT_NUM_TRIALS_REQUIRED = "VAT_NUM_TRIALS_REQUIRED";
    private int numCompletedSession;
    /**
     * A flavor name containing "lite", in any letter case, makes getJsonTitle select the Lite
     * entry.
     */
    private boolean isLite = GlobalConfig.APP_FLAVOR.toLowerCase().contains("lite");
    private boolean isAskAndroid;
    private int numTrials;
    private boolean isAskIos;


    /**
     * If the flavor's entry or any key is missing or has the wrong type, the JSONException is only
     * printed. Fields read before the failure keep their values, and the rest stay 0 or false.
     */
    public VATReview(JSONObject reviewJson) {
        try {
            // isLite is set by its field initializer before this constructor body runs, so
            // getJsonTitle already sees the flavor here.
            JSONObject vatObject = reviewJson.getJSONObject(getJsonTitle());
            numCompletedSession = vatObject.getInt(NUM_COMPLETED_SESSIONS_REQUIRED );
            numTrials = vatObject.getInt(VAT_NUM_TRIALS_REQUIRED);
            isAskAndroid = vatObject.getBoolean(SHOULD_ASK_FOR_REVIEW_ANDROID);
            isAskIos = vatObject.getBoolean(SHOULD_ASK_FOR_REVIEW_IOS);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private String getJsonTitle() {
        return isLite ? "VisualAttentionTherapyLite" : "VisualAttentionTherapy";
    }

    public int getNumCompletedSession() {
        return numCompletedSession;
    }

    public int getNumTrials() {
        return numTrials;
    }

    public boolean isAskAndroid() {
        return isAskAndroid;
    }

    public boolean isAskIos() {
        return isAskIos;
    }
}
