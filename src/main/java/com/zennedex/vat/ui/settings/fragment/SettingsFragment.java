/*
 * Settings screen whose XML preferences are keyed "0", "1" and so on, and receive their real keys
 * from the TARGETS argument at bind time. newInstance packs the label, dialog title, image and
 * message arrays into the arguments, along with the layout and background ids. Each preference
 * must implement ValueSetter, which loads its value when bound and again whenever the fragment
 * resumes.
 */
package com.zennedex.vat.ui.settings.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.zennedex.vat.ui.settings.base.ValueSetter;
import com.zennedex.vat.ui.settings.preferences.ClickableListButtonsPreference;
import com.zennedex.vat.ui.settings.preferences.PreferenceLifecycleListener;
import com.zennedex.vat.utils.PrefUtil;

public class SettingsFragment extends BaseSettingsFragment implements PreferenceLifecycleListener {

    private static final String ARG_BG = "ARG_BG";
    public static final String ARG_CHECKBOX_BG = "ARG_CHECKBOX_BG";

    public static SettingsFragment newInstance(String[] targets, int[] title, int[] dialog,
                                               int[] titles, int[] images, int[] messages, int layout, int checkbox_bg,
                                               int bg) {

        SettingsFragment fragment = new SettingsFragment();
        putArguments(fragment, targets, title, dialog, titles, images, messages, layout, checkbox_bg, bg);
        return fragment;
    }

    protected static void putArguments(Fragment f, String[] targets, int[] title, int[] dialog,
                                       int[] titles, int[] images, int[] messages, int layout,
                                       int checkbox_bg, int bg) {

        Bundle args = new Bundle();
        args.putStringArray(ARG_TARGETS, targets);
        // The first array becomes the row labels and the second the dialog titles, so the two can
        // differ.
        args.putIntArray(ARG_PREFERENCES_LABELS, title);
        args.putIntArray(ARG_DIALOG_TITLES, dialog);
        args.putIntArray(ARG_TITLES, titles);
        args.putIntArray(ARG_IMAGES, images);
        args.putIntArray(ARG_MESSAGES, messages);
        args.putInt(ARG_LAYOUT, layout);
        // Both background ids are read back from here by getBackground and getCheckBoxBackground.
        args.putInt(ARG_BG, bg);
        args.putInt(ARG_CHECKBOX_BG, checkbox_bg);
        f.setArguments(args);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-reads each preference's value every time the fragment resumes.
        for (Preference preference : mPreferences) {
            ((ValueSetter) preference).setValue();
        }
    }

    @Override
    protected int getCheckBoxBackground() {
        return getArguments().getInt(ARG_CHECKBOX_BG);
    }

    @Override
    protected int getBackground() {
        return getArguments().getInt(ARG_BG);
    }

    @Override
    protected void bindContentView() {
        PrefUtil.clearDefaults();
        for (int i = 0; i < TARGETS.length; i++) {
            // Preferences are found by position as key, so the third is found as "2" and then
            // renamed to TARGETS[2]. The XML must therefore hold keys 0 to TARGETS.length-1, and
            // each of those preferences must implement ValueSetter.
            mPreferences.add(findPreference(String.valueOf(i)));
            final Preference preference = mPreferences.get(i);
            preference.setKey(TARGETS[i]);
            ValueSetter setter = (ValueSetter) preference;
            setter.setValue();
            setter.setListener(this);
            bindPreferenceSummaryToValue(preference);
        }
    }

    protected void bindMultiSelectPreference(ClickableListButtonsPreference preference) {
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }
}
