/*
 * An editable text preference whose row shows the stored string in tv_value and whose dialog uses
 * the preference_edit layout. Each setText call, including the one made by setValue, is also
 * passed to a TextChangeController built for tv_value, and onDestroy releases that controller. An
 * optional listener is notified when the row binds.
 */
package com.zennedex.vat.ui.settings.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceViewHolder;

import com.zennedex.vat.R;
import com.zennedex.vat.ui.settings.TextChangeController;
import com.zennedex.vat.ui.settings.base.ValueSetter;
import com.zennedex.vat.utils.PrefUtil;

public class ClickableEditPreference extends EditTextPreference implements ValueSetter {
    private PreferenceLifecycleListener mListener;
    private TextChangeController mTextController;

    public void setListener(PreferenceLifecycleListener listener) {
        this.mListener = listener;
    }

    public ClickableEditPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public ClickableEditPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ClickableEditPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClickableEditPreference(Context context) {
        super(context);
        init();
    }

    /**
     * Called from every constructor after super returns, so the controller exists for any setText
     * made after construction.
     */
    private void init() {
        this.mTextController = new TextChangeController(R.id.tv_value);
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        // The controller sees the text only after the base class has stored it.
        this.mTextController.checkText(text);
    }

    @Override
    public int getDialogLayoutResource() {
        return R.layout.preference_edit;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        if (mListener != null) {
            mListener.onPreferenceViewBind(holder.itemView, getKey(), this);
        }

        // Row text comes from PrefUtil rather than getText(), and is empty when the key has no
        // value.
        final TextView tvValue = holder.itemView.findViewById(R.id.tv_value);
        tvValue.setText(PrefUtil.getStringValue(getKey(), ""));

    }

    public void onDestroy() {
        mTextController.onDestroy();
    }

    @Override
    public void setValue() {
        // Goes through setText so both the stored text and the controller get the reloaded value.
        setText(PrefUtil.getStringValue(getKey(), ""));
    }
}
