/*
 * Settings screen whose XML preferences already carry the keys named in TARGETS. Its arguments
 * hold no separate row labels, so the base class uses the dialog titles both as row labels and as
 * hint dialog titles. Nor do they hold background ids: the hint dialog and check box backgrounds
 * are fixed drawables. Row binding repeats the base help-icon wiring, but applies the check box
 * background after the listeners are set.
 */
package com.zennedex.vat.ui.settings.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.zennedex.vat.R;
import com.zennedex.vat.VATApplication;
import com.zennedex.vat.ui.settings.base.SettingHintDialog;
import com.zennedex.vat.ui.settings.base.ValueSetter;
import com.zennedex.vat.ui.settings.preferences.ClickableCheckBoxPreference;
import com.zennedex.vat.utils.DeprecatedWrapper;

public class VatGeneralSettings extends BaseSettingsFragment {

    private static final String ARG_SMALL_MARGIN = "ARG_SMALL_MARGIN";

    public static VatGeneralSettings newInstance(String[] targets, int[] title, int[] titles,
                                                 int[] images, int[] messages, int layout, boolean smallMargin) {

        VatGeneralSettings fragment = new VatGeneralSettings();
        putArguments(fragment, targets, title, titles, images, messages, layout, smallMargin);
        return fragment;
    }

    protected static void putArguments(Fragment f, String[] targets, int[] title,
                                       int[] titles, int[] images, int[] messages, int layout,
                                       boolean smallMargin) {

        Bundle args = new Bundle();
        args.putStringArray(ARG_TARGETS, targets);
        // The title array goes in only as dialog titles, and the base onCreate then copies it into
        // PREFERENCES_LABELS.
        args.putIntArray(ARG_DIALOG_TITLES, title);
        args.putIntArray(ARG_TITLES, titles);
        args.putIntArray(ARG_IMAGES, images);
        args.putIntArray(ARG_MESSAGES, messages);
        args.putInt(ARG_LAYOUT, layout);
        args.putBoolean(ARG_SMALL_MARGIN, smallMargin);
        f.setArguments(args);
    }


    @Override
    public void onPreferenceViewBind(View view, final String key, Preference preference) {

        // Uses the same fixed row height as the base binding.
        view.getLayoutParams().height = VATApplication
                .getInstance().getResources().getDimensionPixelOffset(R.dimen.settings_category_height);

        ImageView helpImageView = view.findViewById(R.id.help_image_view);

        helpImageView.setImageDrawable(getResources().getDrawable(IMAGES[indexes.get(key)]));
        final View.OnClickListener helpClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The key must be in TARGETS; its position selects both the dialog title and the
                // message.
                int i = indexes.get(key);
                String title = getString(DIALOG_TITLES[i]);
                String msg = getString(MESSAGES[i]);
                SettingHintDialog dialog = SettingHintDialog.newInstance(title, msg, getBackground());
                getFragmentManager().beginTransaction().add(dialog, null).commit();
            }
        };

        view.findViewById(R.id.help_image_view_small).setOnClickListener(helpClickListener);

        // The row label is taken from DIALOG_TITLES, which here equals PREFERENCES_LABELS because
        // no labels were passed.
        helpImageView.setOnClickListener(helpClickListener);
        ((TextView) view.findViewById(R.id.tv_hint_title)).setText(getString(DIALOG_TITLES[indexes.get(key)]));

        if (preference instanceof ClickableCheckBoxPreference) {
            DeprecatedWrapper.setBackgroundForView(view.findViewById(R.id.cb_value), getCheckBoxBackground(), VATApplication.getInstance());
        }
    }


    @Override
    protected void bindContentView() {
        for (int i = 0; i < TARGETS.length; i++) {
            // Preferences are looked up by their real key, unlike in SettingsFragment, so no
            // renaming is needed; each one must implement ValueSetter.
            mPreferences.add(findPreference(TARGETS[i]));
            final Preference preference = mPreferences.get(i);
            ValueSetter setter = (ValueSetter) preference;
            setter.setValue();
            setter.setListener(this);
            bindPreferenceSummaryToValue(preference);
        }
    }

    @Override
    protected int getBackground() {
        // The hint dialog background is a fixed drawable rather than a value from the arguments.
        return R.drawable.bg_round_red;
    }

    @Override
    protected int getCheckBoxBackground() {
        return R.drawable.custom_checkbox;
    }
}
