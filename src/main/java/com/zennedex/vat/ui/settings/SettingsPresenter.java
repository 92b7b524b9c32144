/*
 * Settings screen presenter with no state and nothing to release.
 */
package com.zennedex.vat.ui.settings;

import com.zennedex.vat.ui.base.BasePresenter;

class SettingsPresenter extends BasePresenter {
    @Override
    public void onDestroy() {

    }
}
