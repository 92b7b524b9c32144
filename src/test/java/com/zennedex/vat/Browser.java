/*
 * Test helper that registers a made-up browser activity with Robolectric's package manager shadow,
 * so that ACTION_VIEW intents for http and https addresses resolve to an activity instead of
 * finding none.
 */
package com.zennedex.vat;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;

/**
 * Installs a browser on the test device, so that web links resolve to an activity.
 */
public class Browser {

    public static void install() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit startActivity intents carry CATEGORY_DEFAULT, so a filter without it would
        // never match them.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        // addActivityIfNotPresent keeps a second install in the same run from adding the activity
        // twice; the filter is then attached to that component.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
    }
}
