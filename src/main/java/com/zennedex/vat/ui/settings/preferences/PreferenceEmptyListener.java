/*
 * Callback that receives a string value through onEmpty.
 */
package com.zennedex.vat.ui.settings.preferences;

public interface PreferenceEmptyListener {
    void onEmpty(String value);
}
