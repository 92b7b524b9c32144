/*
 * Callback through which the category screen asks its host activity to move on;
 * BaseCategoryActivity answers with its Next logic.
 */
package com.zennedex.vat.ui.category;

interface ChooseCategoryListener {
    void onNextClick();
}
