/*
 * Base for settings screens built from an XML preference resource and driven by parallel arrays
 * passed in the fragment arguments. onCreate reads the key, label, image and message arrays.
 * initResources then inflates the layout and maps each key to its array position, and only after
 * that does the subclass's bindContentView wire the preferences. Each row's help icon uses that
 * position to pick its image, its label and the text of a hint dialog. A value change updates the
 * preference summary, and a notice is then posted through a handler to the hosting activity if it
 * implements OnSettingsChangeListener.
 */
package com.zennedex.vat.ui.settings.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.zennedex.vat.GlobalConfig;
import com.zennedex.vat.R;
import com.zennedex.vat.VATApplication;
import com.zennedex.vat.ui.settings.base.SettingHintDialog;
import com.zennedex.vat.ui.settings.preferences.ClickableCheckBoxPreference;
import com.zennedex.vat.ui.settings.preferences.PreferenceLifecycleListener;
import com.zennedex.vat.utils.DeprecatedWrapper;
import com.zennedex.vat.utils.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseSettingsFragment extends PreferenceFragmentCompat implements PreferenceLifecycleListener {

    public static final String ARG_TARGETS = "ARG_TARGETS";
    public static final String ARG_LAYOUT = "ARG_LAYOUT";
    public static final String ARG_TITLES = "ARG_TITLES";
    public static final String ARG_IMAGES = "ARG_IMAGES";
    public static final String ARG_MESSAGES = "ARG_MESSAGES";
    public static final String ARG_DIALOG_TITLES = "ARG_DIALOG_TITLES";
    public static final String ARG_PREFERENCES_LABELS = "ARG_PREFERENCES_LABELS";
    protected static final int DIALOG_ID_FULL_VERSION_ONLY = 42;
    protected static final int DIALOG_SELECTION_EMPTY = 43;

    /**
     * Parallel arrays: index i in each of these belongs to the preference whose key is TARGETS[i].
     */
    protected String[] TARGETS;
    protected int[] DIALOG_TITLES;
    protected int[] PREFERENCES_LABELS;
    protected int[] TITLES;
    protected int[] IMAGES;
    protected int[] MESSAGES;

    protected Handler mHandler;

    /**
     * Shared by every preference passed to bindPreferenceSummaryToValue; returning true lets the
     * new value be accepted and stored.
     */
    protected Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();

            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                int index = listPreference.findIndexOfValue(stringValue);
                // A ListPreference shows its entry label rather than the raw value: with entry
                // values {"a","b"} and value "b", index 1 selects entries[1], while a value not in
                // the list gives -1 and clears the summary.
                preference.setSummary(index >= 0
                        ? listPreference.getEntries()[index]
                        : null);
            } else {
                preference.setSummary(stringValue);
            }

            BaseSettingsFragment.this.onPreferenceChange(preference, value);

            return true;
        }
    };

    /**
     * Maps each key to its array position and is filled by initResources; if a key is repeated,
     * the later position wins.
     */
    protected HashMap<String, Integer> indexes = new HashMap<String, Integer>();
    protected List<Preference> mPreferences = new ArrayList<Preference>();
    /**
     * A lite build is any flavor whose name contains "lite", in any letter case.
     */
    protected boolean isLite = GlobalConfig.APP_FLAVOR.toLowerCase().contains("lite");
    private OnSettingsChangeListener mListener = null;

    protected abstract int getCheckBoxBackground();

    protected abstract int getBackground();

    protected abstract void bindContentView();

    public interface OnSettingsChangeListener {

        void onSettingChanged();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate so the arrays are ready for initResources
        // and bindContentView below.
        TARGETS = getArguments().getStringArray(ARG_TARGETS);
        DIALOG_TITLES = getArguments().getIntArray(ARG_DIALOG_TITLES);

        PREFERENCES_LABELS = getArguments().getIntArray(ARG_PREFERENCES_LABELS);

        // When no separate labels are passed, the dialog titles double as row labels.
        if (PREFERENCES_LABELS == null) {
            PREFERENCES_LABELS = DIALOG_TITLES;
        }

        TITLES = getArguments().getIntArray(ARG_TITLES);
        IMAGES = getArguments().getIntArray(ARG_IMAGES);
        MESSAGES = getArguments().getIntArray(ARG_MESSAGES);

        super.onCreate(savedInstanceState);

        mHandler = new Handler();

        // This must run before bindContentView, because subclasses look up preferences that exist
        // only once the resource is inflated, and they need indexes filled.
        initResources();

        bindContentView();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The hosting activity is notified only when it implements OnSettingsChangeListener;
            // otherwise changes go unreported.
            mListener = (OnSettingsChangeListener) activity;

        } catch (ClassCastException e) {
            mListener = null;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    protected void bindPreferenceSummaryToValue(Preference preference) {
        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);
    }

    protected void onPreferenceChange(final Preference preference, final Object value) {
        if (mHandler != null) {
            // Posting defers the notice to the handler's thread, the one that ran onCreate, so it
            // runs after the change listener has returned and the new value has been accepted.
            mHandler.post(new Runnable() {
                public void run() {
                    if (mListener != null) {
                        mListener.onSettingChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onPreferenceViewBind(View view, final String key, Preference preference) {
        // Every row gets the fixed category height, which replaces whatever height its layout gave
        // it.
        view.getLayoutParams().height = VATApplication
                .getInstance().getResources().getDimensionPixelOffset(R.dimen.settings_category_height);

        ImageView helpImageView = view.findViewById(R.id.help_image_view);

        // The key must be one of TARGETS, since otherwise indexes.get returns null and unboxing it
        // throws.
        helpImageView.setImageDrawable(getResources().getDrawable(IMAGES[indexes.get(key)]));
        final View.OnClickListener helpClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is looked up again at click time from the captured key.
                int i = indexes.get(key);
                String title = getString(DIALOG_TITLES[i]);
                String msg = getString(MESSAGES[i]);
                SettingHintDialog dialog = SettingHintDialog.newInstance(title, msg, getBackground());
                // The dialog is added without a container or a tag.
                getFragmentManager().beginTransaction().add(dialog, null).commit();
            }
        };

        if (preference instanceof ClickableCheckBoxPreference) {
            DeprecatedWrapper.setBackgroundForView(view.findViewById(R.id.cb_value), getCheckBoxBackground(), VATApplication.getInstance());
        }

        view.findViewById(R.id.help_image_view_small).setOnClickListener(helpClickListener);
        // The large and small help icons share one listener, and the row title comes from
        // PREFERENCES_LABELS rather than DIALOG_TITLES.
        helpImageView.setOnClickListener(helpClickListener);
        ((TextView) view.findViewById(R.id.tv_hint_title)).setText(getString(PREFERENCES_LABELS[indexes.get(key)]));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending change notices so none fire after the view is gone. A view destroyed again
        // after a return from the back stack finds the handler gone already.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    protected void initResources() {
        int settings = getArguments().getInt(ARG_LAYOUT);
        PrefUtil.clearDefaults();
        addPreferencesFromResource(settings);

        // Builds the key-to-position map that onPreferenceViewBind relies on; TARGETS must be
        // non-null here.
        for (int i = 0; i < TARGETS.length; i++) {
            indexes.put(TARGETS[i], i);
        }
    }
}
