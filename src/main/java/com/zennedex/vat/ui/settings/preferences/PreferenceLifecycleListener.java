/*
 * Callback run when a preference row binds, given the row view, key and preference.
 */
package com.zennedex.vat.ui.settings.preferences;

import android.view.View;

import androidx.preference.Preference;

public interface PreferenceLifecycleListener {
    void onPreferenceViewBind(View view, String key, Preference pref);
}
