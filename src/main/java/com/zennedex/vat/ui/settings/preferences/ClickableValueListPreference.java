/*
 * A single-choice list preference whose row text shows the selected entry and can later be
 * overwritten with any string through setCalculatedValue. The bound TextView is kept for that
 * call, so setCalculatedValue works only after a bind has happened.
 */
package com.zennedex.vat.ui.settings.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import com.zennedex.vat.R;
import com.zennedex.vat.ui.settings.base.ValueSetter;
import com.zennedex.vat.utils.PrefUtil;

public class ClickableValueListPreference extends ListPreference implements ValueSetter {
    private PreferenceLifecycleListener mListener;
    /**
     * TextView of the most recently bound row; null until the first bind.
     */
    private TextView mCalculatedValue;

    public void setListener(PreferenceLifecycleListener listener) {
        this.mListener = listener;
    }

    public ClickableValueListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ClickableValueListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClickableValueListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableValueListPreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        if (mListener != null) {
            mListener.onPreferenceViewBind(holder.itemView, getKey(), this);
        }

        final TextView tvValue = holder.itemView.findViewById(R.id.tv_value);
        mCalculatedValue = tvValue;
        // The persisted-entry name is replaced at once by getEntry(), the entry for the in-memory
        // value, which is what the row ends up showing.
        tvValue.setText(getCurrentOptionName());
        tvValue.setText(getEntry());
    }

    @Override
    public void setValue() {
        setValue(PrefUtil.getStringValue(getKey(), getValue()));
    }

    public void setCalculatedValue(String val) {
        mCalculatedValue.setText(val);
    }

    private String getCurrentOptionName() {
        // With an empty default, nothing persisted maps to index -1 and a null name.
        int index = findIndexOfValue(getPersistedString(""));
        return index >= 0 ? getEntries()[index].toString() : null;
    }
}
