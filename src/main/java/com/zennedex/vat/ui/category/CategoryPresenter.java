/*
 * Presenter for the category screen; holds no state and does nothing on destroy.
 */
package com.zennedex.vat.ui.category;

import com.zennedex.vat.ui.base.BasePresenter;

public class CategoryPresenter extends BasePresenter {
    public CategoryPresenter() {
    }

    @Override
    public void onDestroy() {
    }
}
