/*
 * A multi-select list preference shown as a row of checkboxes, one per entry, whose selection is
 * stored as one string of entry values joined by DEFAULT_SEPARATOR. ListValuesHelper keeps a
 * checked flag for each entry index. Binding copies those flags onto the checkboxes, a checkbox
 * change updates the helper and then saves, and onSetInitialValue or setValue rebuild the flags
 * from the stored string. Checkbox i in the view id list maps to entry i, so the id order must
 * match the entries.
 */
package com.zennedex.vat.ui.settings.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import com.zennedex.vat.ui.settings.ListValuesHelper;
import com.zennedex.vat.ui.settings.base.ValueSetter;
import com.zennedex.vat.utils.PrefUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClickableListButtonsPreference extends ListPreference implements ValueSetter {

    /**
     * Checkbox ids in entry order; must be set through setViewIds before a bind that has a
     * listener.
     */
    private List<Integer> VIEW_ID;

    private PreferenceLifecycleListener mListener;
    /**
     * When set, it replaces the built-in check handling, so checkbox changes no longer update the
     * helper or save.
     */
    private View.OnTouchListener mItemListener;
    private boolean isSaveEmpty = true;
    private PreferenceEmptyListener mEmptyListener;

    public static final String DEFAULT_SEPARATOR = ListValuesHelper.DEFAULT_SEPARATOR;

    /**
     * Delegates list interaction and maintain list of items and their checked state.
     */
    private ListValuesHelper mListValuesHelper = new ListValuesHelper(getEntries().length);
    /**
     * Checkboxes of the last bound row, indexed like the entries; cleared at the start of every
     * bind.
     */
    private List<CheckBox> mViews = new ArrayList<>();
    private Handler mHandler = new Handler();

    public ClickableListButtonsPreference(Context context) {
        this(context, null);
    }

    public ClickableListButtonsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(PreferenceLifecycleListener listener) {
        this.mListener = listener;
    }

    /**
     * @param value list of views ids. Each view in this list must know what entry it is belongs.
     */
    public void setViewIds(Integer[] value) {
        VIEW_ID = Arrays.asList(value);
    }

    public void setOnItemClick(View.OnTouchListener listener) {
        this.mItemListener = listener;
    }

    @Override
    public void onBindViewHolder(final PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        mViews.clear();

        // Without a listener the method stops here, leaving mViews empty so no checkbox is
        // tracked, restored or saved.
        if (mListener == null) return;

        mListener.onPreferenceViewBind(holder.itemView, getKey(), this);

        for (int i = 0; i < VIEW_ID.size(); i++) {
            // The checkbox with the id at position i starts with the helper's flag for entry i.
            final AppCompatCheckBox cb = holder.itemView.findViewById(VIEW_ID.get(i));
            mViews.add(cb);
            cb.setChecked(mListValuesHelper.isItemSelected(i));

            if (mItemListener != null) cb.setOnTouchListener(mItemListener);
            else
                cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mListValuesHelper.onClick(getIndexId(buttonView), isChecked);
                        // Saving is posted to the row's queue, so it runs after the current check
                        // change has finished dispatching.
                        holder.itemView.post(new Runnable() {
                            @Override
                            public void run() {
                                saveValues();
                            }
                        });
                    }
                });
        }

        // Restore list state
        bindValues();
    }

    /**
     * Builds the stored string from selected entry values in entry order: with values a, b, c and
     * entries 0 and 2 checked, result is [a, c], joined with DEFAULT_SEPARATOR, then set as the
     * value and turned into the summary. Nothing is saved when there are no entry values.
     */
    private void saveValues() {
        // Serialize formatted values
        List<CharSequence> result = new ArrayList<>();

        CharSequence[] entries = getEntryValues();
        if (entries != null) {
            for (int i = 0; i < entries.length; i++) {
                if (mListValuesHelper.isItemSelected(i))
                    result.add(entries[i]);
            }
            String value = ListValuesHelper.join(result, DEFAULT_SEPARATOR);

            setValue(value);
            setSummary(mListValuesHelper.prepareSummary(result, getEntries(), getEntryValues()));
        }
    }

    /**
     * Checked ready copy of saved entries.
     */
    private void bindValues() {
        // Only checkboxes gathered in the current bind are updated; with none tracked this does
        // nothing.
        for (int i = 0; i < mViews.size(); i++) {
            mViews.get(i).setChecked(mListValuesHelper.isItemSelected(i));
        }
    }

    public void onDestroy() {
        // Drops any pending messages; the handler is null afterwards, so onDestroy must be called
        // only once.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is read as a text array, which onSetInitialValue casts back to
        // CharSequence[].
        return a.getTextArray(index);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // Reads the default SharedPreferences directly; a stored string takes priority over the
        // XML default, and with neither the selection is empty.
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getContext());
        String persistedValue = prefs.getString(getKey(), null);
        CharSequence[] savedValues;
        if (persistedValue != null) savedValues = ListValuesHelper.unpack(persistedValue);
        else
            savedValues = (defaultValue != null) ? (CharSequence[]) defaultValue : new CharSequence[]{};

        String value = ListValuesHelper.join(Arrays.asList(savedValues), DEFAULT_SEPARATOR);
        // When restoring, the persisted string wins and the joined saved values serve only as its
        // fallback.
        String valueToRestore = restorePersistedValue ? getPersistedString(value) : value;

        // Checked flags come from savedValues, not from valueToRestore.
        mListValuesHelper.restoreCheckedEntries(getEntryValues(), savedValues);
        setValueAndEvent(valueToRestore);
    }

    private boolean setValueAndEvent(String value) {
        // The change listener receives the unpacked array, not the joined string; the value is set
        // only if it accepts.
        if (callChangeListener(ListValuesHelper.unpack(value))) {
            setValue(value);
            return true;
        }

        return false;
    }

    private int getIndexId(View view) {
        // Matches by list position, giving -1 for a view not gathered in the current bind.
        return mViews.indexOf(view);
    }

    public void setSaveEmpty(boolean saveEmpty) {
        isSaveEmpty = saveEmpty;
    }

    public void setEmptyListener(PreferenceEmptyListener emptyListener) {
        this.mEmptyListener = emptyListener;
    }

    @Override
    public void setValue() {
        // Reloads from PrefUtil, keeping the current value when none is found, then reads the
        // stored string back to rebuild the checked flags.
        setValue(PrefUtil.getStringValue(getKey(), getValue()));
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getContext());
        String persistedValue = prefs.getString(getKey(), null);
        CharSequence[] savedValues;
        savedValues = ListValuesHelper.unpack(persistedValue);
        mListValuesHelper.restoreCheckedEntries(getEntryValues(), savedValues);
    }
}
