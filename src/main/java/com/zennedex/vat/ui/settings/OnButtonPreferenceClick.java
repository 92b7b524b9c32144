/*
 * Callback invoked with a string identifying a clicked button preference.
 */
package com.zennedex.vat.ui.settings;

public interface OnButtonPreferenceClick {
    void onClick(String pref);
}
