/*
 * A checkbox preference whose row checkbox (cb_value) shows the stored boolean but is locked
 * against clicks and focus on each bind. An optional listener is notified while the row binds.
 * Binding reads the value from this preference's own persisted store, while setValue reloads it
 * from PrefUtil.
 */
package com.zennedex.vat.ui.settings.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceViewHolder;

import com.zennedex.vat.R;
import com.zennedex.vat.ui.settings.base.ValueSetter;
import com.zennedex.vat.utils.PrefUtil;

public class ClickableCheckBoxPreference extends CheckBoxPreference implements ValueSetter {
    private static final String TAG = "CheckPreference";
    /**
     * Checkbox found in the most recently bound row; replaced on every bind.
     */
    private AppCompatCheckBox cb;
    private PreferenceLifecycleListener mListener;
    private boolean mPreferenceDisabled = false;

    public ClickableCheckBoxPreference(Context context) {
        super(context);
    }


    public ClickableCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClickableCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setListener(PreferenceLifecycleListener listener) {
        this.mListener = listener;
    }

    public void disablePreference() {
        mPreferenceDisabled = true;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        final View itemView = holder.itemView;

        // Set on each bind, so the branch below always runs and the checkbox never takes clicks or
        // focus.
        mPreferenceDisabled = true;

        Log.d(TAG, "onBindView: ");
        Log.d(TAG, "onBindView: pref = " + getKey());

        // First notification comes before the checkbox is found; the second call below sees it
        // already checked and locked.
        if (mListener != null) {
            mListener.onPreferenceViewBind(itemView, getKey(), this);
        }

        cb = itemView.findViewById(R.id.cb_value);
        // Falls back to unchecked when nothing is persisted under the key.
        cb.setChecked(getPersistedBoolean(false));

        if (mPreferenceDisabled) {
            cb.setClickable(false);
            cb.setFocusable(false);
            cb.setFocusableInTouchMode(false);
        }

        if (mListener != null) {
            mListener.onPreferenceViewBind(itemView, getKey(), this);
        }
    }

    @Override
    public void setValue() {
        // Reads from PrefUtil rather than this preference's own store; setChecked then persists
        // the value and refreshes the row.
        setChecked(PrefUtil.getBooleanValue(getKey()));
    }
}
