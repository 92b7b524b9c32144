/*
 * Contract for preference items that apply a value and take a lifecycle listener.
 */
package com.zennedex.vat.ui.settings.base;

import com.zennedex.vat.ui.settings.preferences.PreferenceLifecycleListener;

public interface ValueSetter {

    void setValue();

    void setListener(PreferenceLifecycleListener listener);
}
