/*
 * Concrete setup screen for picking levels. It reads a play-mode string and an integer activity
 * type from its launching intent. The integer selects the settings data and builds the levels
 * fragment, while the string keys the saved level selection. Next starts PlayActivity with the
 * same play mode and counts a session. The activity stays registered with EventBus only while
 * resumed.
 */
package com.zennedex.vat.ui.category;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zennedex.vat.R;
import com.zennedex.vat.ui.base.BasePresenter;
import com.zennedex.vat.ui.messages.MessageOnClick;
import com.zennedex.vat.ui.play.PlayActivity;
import com.zennedex.vat.ui.settings.SettingsActivity;
import com.zennedex.vat.ui.settings.fragment.VatSettingsFragment;
import com.zennedex.vat.utils.PrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @brief This activity will show Settings and Category Tabs.
 * Can pick levels and adjust settings.
 */
public class ChooseCategoryActivityNew extends BaseCategoryActivity {

    /**
     * Index 0 (FADED) is the grey tab image and index 1 (ACTIVE) is the colored one.
     */
    private static final int[] TAB1_IMAGES = {R.drawable.vattab1grey, R.drawable.vattab1};
    private static final int[] TAB2_IMAGES = {R.drawable.vattab2grey, R.drawable.vattab2};
    private static final String TAG_COLORBLIND = "TAG_COLORBLIND";
    public static final String ARG_ACTIVITY_TYPE = "arg_activity_type";
    private String id;
    private int mode;

    @Override
    protected BasePresenter createPresenter() {
        return new CategoryPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent extras are read before super.onCreate because the base onCreate replays a tab
        // click, which builds fragments from mode.
        id = getIntent().getStringExtra("arg_play_mode");
        bindMode();
        mPresenter = createPresenter();
        super.onCreate(savedInstanceState);      // onCreate of base
    }

    private void bindMode() {
        // Becomes -1 when the extra is absent. getSettingsFragment uses mode as an array index, so
        // callers must pass a valid index.
        mode = getIntent().getIntExtra(ARG_ACTIVITY_TYPE, -1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The isRegistered checks keep pause and resume balanced, because EventBus throws when an
        // object is registered twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected Fragment getChooseCategoryFragment() {
        return VatChooseFragment.newInstance(mode);
    }

    protected Fragment getSettingsFragment() {
        return VatSettingsFragment.newInstance(PrefUtil.getAllFragments()[mode],
                PrefUtil.getPreferenceLabels(mode),
                PrefUtil.getDialogTitles(mode),
                PrefUtil.getActivityTitles(),
                PrefUtil.getSettingImages(mode),
                PrefUtil.getSettingMessages(mode),
                PrefUtil.getFragmentLayout(mode),
                R.drawable.bg_round_red);
    }

    @Override
    protected boolean hasSelection() {
        // Returns true at the first selected level. An empty or all-false array gives false, so
        // Next shows the empty-selection alert instead.
        for (boolean selected : getSelectedList()) {
            if (selected) {
                return true;
            }
        }
        return false;
    }

    private boolean[] getSelectedList() {
        return PrefUtil.getSelectedLevels(this, id);
    }

    @Override
    protected void startPlayActivity() {
        // Disables Next so a second tap before finish cannot launch play again.
        mNext.setClickable(false);
        final Intent intent = new Intent(this, PlayActivity.class);
        intent.putExtra("arg_play_mode", getIntent().getStringExtra("arg_play_mode"));
        startActivity(intent);
        // The session count is raised after the play screen is started.
        PrefUtil.increaseSessions();
    }

    @Override
    protected int getTab1Image(final int param) {
        return TAB1_IMAGES[param];
    }

    @Override
    protected int getTab2Image(final int param) {
        return TAB2_IMAGES[param];
    }

    protected void onAdvancedSettings() {
        final Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra("arg_play_mode", id);
        intent.putExtra(SettingsActivity.ARG_CLOSE_PREVIOUS, false);
        startActivity(intent);
    }

    @Subscribe
    public void onDisabledItemClick(final MessageOnClick event) {
    }

    @Override
    protected int getActiveColor() {
        return R.color.red;
    }

    @Override
    protected int getCategoriesText() {
        return R.string.lbl_levels;
    }

    @Override
    protected int getCheckedShape() {
        return R.drawable.ct_shape_checked;
    }

    @Override
    protected int getChooseString() {
        return R.string.lbl_choose_your_levels;
    }

    @Override
    protected int getEmptyMessage() {
        return R.string.msg_select_levels;
    }

    @Override
    protected int getLineColor() {
        return R.color.red;
    }

    @Override
    protected int getNextFragmentImage() {
        return R.drawable.vatnextstepbutton;
    }

    @Override
    protected int getUncheckedShape() {
        return R.drawable.ct_shape_unchecked;
    }
}
