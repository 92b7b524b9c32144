/*
 * Writes a summary into a TextView, found by id under a root view, only when the text differs from
 * the last one written.
 */
package com.zennedex.vat.ui.settings;

import android.view.View;
import android.widget.TextView;

public class TextChangeController {

    private int viewId;
    private View mViewHolder;
    private CharSequence mOldVal;

    public TextChangeController(int id) {
        viewId = id;
    }

    public void setRootView(View view) {
        mViewHolder = view;
    }

    public void checkText(final CharSequence summary) {
        if (summary != null && !summary.equals(mOldVal) && mViewHolder != null) {
            final TextView viewSummary = mViewHolder.findViewById(viewId);
            mOldVal = summary;
            viewSummary.setText(summary);
        }
    }

    public View getView() {
        return mViewHolder;
    }

    /**
     * Drops the root view, so checkText does nothing until setRootView is called again.
     */
    public void onDestroy() {
        mViewHolder = null;
    }
}
