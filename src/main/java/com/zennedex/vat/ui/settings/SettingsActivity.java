/*
 * Settings screen that shows every settings section or, when launched with a play mode extra, only
 * the section for that mode. The mode read from the intent steers the resource lookups. The
 * overridden getters keep the requested index for the general section (0) and otherwise use the
 * launch mode, so each mode-specific fragment receives that mode's layouts, dialog titles, images
 * and messages from PrefUtil. getSettingsFragment assembles these into a general or a
 * mode-specific fragment.
 */
package com.zennedex.vat.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;

import com.zennedex.vat.R;
import com.zennedex.vat.ui.base.BasePresenter;
import com.zennedex.vat.ui.settings.base.BaseSettingsActivity;
import com.zennedex.vat.ui.settings.fragment.BaseSettingsFragment;
import com.zennedex.vat.ui.settings.fragment.VatGeneralSettings;
import com.zennedex.vat.ui.settings.fragment.VatSettingsFragment;
import com.zennedex.vat.ui.settings.preferences.PreferenceLifecycleListener;
import com.zennedex.vat.utils.Log;
import com.zennedex.vat.utils.PrefUtil;

public class SettingsActivity extends BaseSettingsActivity implements PreferenceLifecycleListener {

    private static final String TAG = "SettingsActivity";

    public static final String TAG_DIALOG_SYLLABLES = "TAG_DIALOG_SYLLABLES";
    private static final String TAG_HINT = "TAG_HINT";
    /**
     * -1 when no known play mode was passed, else PrefUtil.INDEX_TEST or PrefUtil.INDEX_PRACTICE.
     */
    private int mode;

    /**
     * Header image per mode index, lined up with TITLES; hideSettings reads both at the launch
     * mode.
     */
    private static final int[] IMAGES = new int[]{
            R.drawable.vatsettingsheadergeneralicon,
            R.drawable.vatsettingsheadertesticon,
            R.drawable.vatsettingsheaderpracticeicon};

    /**
     * Header title per mode index; slot 0 holds -1 instead of a string resource.
     */
    private static final int[] TITLES = new int[]{
            -1,
            R.string.test,
            R.string.practice};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The mode is set before super.onCreate, so it is already available if the base class
        // calls the overridden getters during its own setup.
        mode = getMode();
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        mPresenter.onCreate(savedInstanceState);
        DELAY_TOUCH = getDelayTouch();
        // With a specific play mode, the other sections are hidden and the header shows that mode.
        if (mode != -1) {
            hideSettings();
        }
    }

    private int getMode() {
        // Any other or missing value gives -1, which means all sections are shown.
        String mode = getIntent().getStringExtra("arg_play_mode");
        if (PrefUtil.TEST.equals(mode)) {
            return PrefUtil.INDEX_TEST;
        } else if (PrefUtil.PRACTICE.equals(mode)) {
            return PrefUtil.INDEX_PRACTICE;
        } else {
            return -1;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new SettingsPresenter();
    }

    @Override
    protected String[][] getFragmentInfo() {
        return bindFragmentInfo(PrefUtil.getAllFragments(), mode);
    }

    /**
     * Section 0 always uses its own index, and other sections use the launch mode when one was
     * given. Launched in practice mode, section 1 therefore gets
     * PrefUtil.getDialogTitles(INDEX_PRACTICE).
     */
    @Override
    protected int[] getDialogTitles(int mode) {
        if (mode == 0) {
            return PrefUtil.getDialogTitles(mode);
        } else {
            if (this.mode != -1) {
                return PrefUtil.getDialogTitles(this.mode);
            } else {
                return PrefUtil.getDialogTitles(mode);
            }
        }
    }

    @Override
    protected void bindContentView() {
        mScrollView = findViewById(R.id.scrollSettings);
        super.bindContentView();
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.vat_activity_settings;
    }

    /**
     * Makes the same choice as getDialogTitles, except that section 0 uses the general preferences
     * XML.
     */
    @Override
    protected int getFragmentLayout(int mode) {
        int res;
        if (mode == 0) {
            res = getGeneralFragmentLayout();
        } else {
            if (this.mode != -1) {
                res = PrefUtil.getFragmentLayout(this.mode);
            } else {
                res = PrefUtil.getFragmentLayout(mode);
            }
        }
        return res;
    }

    @Override
    protected int[] getFragmentContainers() {
        return PrefUtil.getFragmentContainers();
    }

    @Override
    protected int[] getListMessages(int mode) {
        int[] sm;
        if (mode == 0) {
            sm = PrefUtil.getSettingMessages(mode);
        } else {
            if (this.mode != -1) {
                sm = PrefUtil.getSettingMessages(this.mode);
            } else {
                sm = PrefUtil.getSettingMessages(mode);
            }
        }
        return sm;
    }

    @Override
    protected int[] getListImages(int mode) {
        int[] ids;
        if (mode == 0) {
            ids = PrefUtil.getSettingImages(mode);
        } else {
            if (this.mode != -1) {
                ids = PrefUtil.getSettingImages(this.mode);
            } else {
                ids = PrefUtil.getSettingImages(mode);
            }
        }
        return ids;
    }

    @Override
    protected int[] getActivityTitles() {
        return PrefUtil.getActivityTitles();
    }

    /**
     * Uses the requested index directly, without the launch-mode substitution; getSettingsFragment
     * applies that substitution itself before fetching labels.
     */
    @Override
    protected int[] getPreferenceLabels(int mode) {
        return PrefUtil.getPreferenceLabels(mode);
    }

    /**
     * fragmentInfo and activityTitles are inherited. fragmentInfo is indexed by the requested
     * section even when the other resources come from the launch mode. The general fragment
     * receives getDialogTitles(mode) in two argument positions.
     */
    @Override
    protected BaseSettingsFragment getSettingsFragment(int mode) {
        if (mode == 0) {
            return VatGeneralSettings.newInstance(fragmentInfo[mode], getDialogTitles(mode), getDialogTitles(mode), getListImages(mode), getListMessages(mode), getFragmentLayout(mode), false);
        } else {
            int index = (this.mode != -1) ? this.mode: mode;
            return VatSettingsFragment.newInstance(fragmentInfo[mode], PrefUtil.getPreferenceLabels(index), getDialogTitles(mode),
                    activityTitles, getListImages(mode), getListMessages(mode), getFragmentLayout(mode), getSettingDialogBg());
        }
    }

    /**
     * Only logs the clicked preference.
     */
    @Override
    public void onClick(String pref) {
        Log.d("Test", "onBtn: clicked!!! tag = " + pref);
    }

    @Override
    protected void hideSettings() {
        super.hideSettings();
        TextView title = findViewById(R.id.test_text);
        ImageView image = findViewById(R.id.test_image);
        title.setText(TITLES[mode]);
        image.setImageResource(IMAGES[mode]);
    }

    @Override
    public void onPreferenceViewBind(View view, String title, Preference preference) {
    }

    @Override
    protected int getCheckbox() {
        return R.drawable.custom_checkbox;
    }

    protected int getGeneralFragmentLayout() {
        return R.xml.vat_general_settings;
    }

    @Override
    protected int getMainTitleColor() {
        return R.color.mainGray;
    }

    @Override
    protected int getSettingDialogBg() {
        return R.drawable.bg_round_red;
    }
}
