/*
 * Records which advert ids have been shown, using one private preferences file per advert name.
 */
package com.zennedex.vat.utils.advert;

import android.content.Context;
import android.content.SharedPreferences;

public class AdvertStore {

    private static final String TAG = "AdvertStore";

    private final SharedPreferences mPreferences;

    private final Context mContext;

    public AdvertStore(Context context, String advertName) {
        mContext = context;
        mPreferences = mContext.getSharedPreferences(advertName, Context.MODE_PRIVATE);
    }

    public boolean isAdvertSeen(String advertId) {
        // Only whether the key is present counts; the stored value is never read.
        return mPreferences.contains(advertId);
    }

    public void setAdvertSeen(String advertId) {
        // commit writes synchronously, so the mark is saved before the call returns.
        mPreferences.edit().putBoolean(advertId, true).commit();
    }
}
