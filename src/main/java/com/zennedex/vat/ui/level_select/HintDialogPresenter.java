/*
 * Presenter for the hint dialog that keeps no state and has nothing to release on destroy.
 */
package com.zennedex.vat.ui.level_select;

import com.zennedex.vat.ui.base.BasePresenter;

/**
 * Hint dialog Presenter
 */

public class HintDialogPresenter extends BasePresenter {

    public HintDialogPresenter() {
    }

    @Override
    public void onDestroy() {

    }
}
