/*
 * Settings screen built like SettingsFragment but with a fixed check box drawable, and with a gate
 * for lite builds. In a lite build, the rows for trial counts and field sizes show the
 * full-version dialog when touched instead of responding.
 */
package com.zennedex.vat.ui.settings.fragment;

import android.view.MotionEvent;
import android.view.View;

import androidx.preference.Preference;

import com.zennedex.vat.R;
import com.zennedex.vat.VATApplication;
import com.zennedex.vat.ui.settings.preferences.ClickableListButtonsPreference;
import com.zennedex.vat.utils.LiteUtil;
import com.zennedex.vat.utils.PrefUtil;

public class VatSettingsFragment extends SettingsFragment {

    public static VatSettingsFragment newInstance(String[] targets, int[] title, int[] dialog,
                                                  int[] titles, int[] images, int[] messages, int layout,
                                                  int bg) {

        VatSettingsFragment fragment = new VatSettingsFragment();
        // The caller chooses only the dialog background; the check box drawable is fixed.
        putArguments(fragment, targets, title, dialog, titles, images, messages, layout, R.drawable.custom_checkbox, bg);
        return fragment;
    }

    @Override
    public void onPreferenceViewBind(View view, final String key, Preference preference) {
        super.onPreferenceViewBind(view, key, preference);
        if (isLite) {
            View.OnTouchListener touchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The dialog opens only when the finger lifts, while returning true consumes
                    // every touch event, so the row itself never reacts.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        LiteUtil.showFullOnlyDialog(VATApplication.getInstance(), getChildFragmentManager(), R.string.full_version_dialog_message, true);
                    }
                    return true;
                }
            };

            // This is a substring match, so any key that contains one of these four names is
            // gated.
            if (key.contains(PrefUtil.TEST_TRIAL_NUMBER) || key.contains(PrefUtil.PRACTICE_TRIAL_NUMBER) || key.contains(PrefUtil.PRACTICE_FIELD_SIZE) ||
                    key.contains(PrefUtil.TEST_FIELD_SIZE)) {
                view.setOnTouchListener(touchListener);
            }
        }
    }

    @Override
    protected void bindMultiSelectPreference(ClickableListButtonsPreference preference) {
    }
}
