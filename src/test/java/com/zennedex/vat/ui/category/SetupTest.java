/*
 * Robolectric tests of ChooseCategoryActivityNew, the setup screen with a settings tab and a
 * levels tab. Each test opens the screen through openSetup and Screens, and the @After step closes
 * every opened screen so none outlives its test and any subscriber failures fail it. The tests tap
 * views directly, idle the main looper so fragment transactions and dialogs run, then check the
 * top fragment found by shown, the next started activity or the stored preferences.
 */
package com.zennedex.vat.ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennedex.vat.R;
import com.zennedex.vat.Screens;
import com.zennedex.vat.ui.dialog.AlertDialogFragment;
import com.zennedex.vat.ui.dialog.FullVersionOnlyDialog;
import com.zennedex.vat.ui.level_select.HintDialog;
import com.zennedex.vat.ui.play.PlayActivity;
import com.zennedex.vat.ui.settings.SettingsActivity;
import com.zennedex.vat.ui.settings.SettingsActivityTest;
import com.zennedex.vat.ui.settings.base.SettingHintDialog;
import com.zennedex.vat.utils.PrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The setup screen's settings and levels tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Builds the same intent the home screen sends: the play mode string and the matching activity
     * type index.
     */
    static ChooseCategoryActivityNew openSetup(String mode, int type) {
        Intent intent = new Intent().putExtra("arg_play_mode", mode)
                .putExtra(ChooseCategoryActivityNew.ARG_ACTIVITY_TYPE, type);
        return Screens.open(ChooseCategoryActivityNew.class, intent);
    }

    @Test
    public void settingsTabShowsFourRowsWithHintsAndAdvancedSettings() {
        ChooseCategoryActivityNew setup = openSetup(PrefUtil.TEST, PrefUtil.INDEX_TEST);
        Fragment fragment = setup.getSupportFragmentManager().findFragmentByTag(BaseCategoryActivity.TAG_FRAGMENT);
        RecyclerView list = ((PreferenceFragmentCompat) fragment).getListView();
        // In this mode the settings list has four rows; the help icon of the first one opens a
        // SettingHintDialog titled with the signal location label.
        assertEquals(4, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.help_image_view_small).performClick();
        Fragment hint = shown(setup.getSupportFragmentManager());
        assertTrue(hint instanceof SettingHintDialog);
        assertEquals(setup.getString(R.string.lbl_signal_location), hint.getArguments().getString("title"));

        // getNextStartedActivity reads the intent without running SettingsActivity; it must carry
        // the same play mode as the setup screen.
        setup.findViewById(R.id.advSettingsBtn).performClick();
        Intent advanced = shadowOf(setup).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), advanced.getComponent().getClassName());
        assertEquals(PrefUtil.TEST, advanced.getStringExtra("arg_play_mode"));
    }

    @Test
    public void levelsTabShowsTheLevelsHints() {
        ChooseCategoryActivityNew setup = openSetup(PrefUtil.TEST, PrefUtil.INDEX_TEST);
        // Moving to the levels tab replaces the fragment, so the looper is idled before the list
        // is looked up.
        setup.findViewById(R.id.nextFragmentBtn).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = setup.findViewById(R.id.listview);
        // Row index 3 is built straight from the adapter, not taken from the laid-out rows, and
        // its hint must show hint_level_4.
        View row = list.getAdapter().getView(3, null, list);
        row.findViewById(R.id.iv_level_hint).performClick();
        Fragment levels = setup.getSupportFragmentManager().findFragmentByTag(BaseCategoryActivity.TAG_FRAGMENT);
        // Level hints are shown on the levels fragment's child manager, not on the activity's
        // manager.
        HintDialog hint = (HintDialog) shown(levels.getChildFragmentManager());
        assertEquals(R.drawable.hint_level_4, hint.getArguments().getInt("arg_res_id"));
    }

    @Test
    public void nextWithTheLiteLevelStartsPlay() {
        ChooseCategoryActivityNew setup = openSetup(PrefUtil.TEST, PrefUtil.INDEX_TEST);
        setup.findViewById(R.id.categories_tab).performClick();
        ShadowLooper.idleMainLooper();
        ListView levels = setup.findViewById(R.id.listview);
        // With ten levels and the stored selection as it stands, Next starts PlayActivity for test
        // mode.
        assertEquals(10, levels.getAdapter().getCount());
        setup.findViewById(R.id.nextBtn).performClick();
        Intent play = shadowOf(setup).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(PrefUtil.TEST, play.getStringExtra("arg_play_mode"));
    }

    /**
     * Lets pending transactions run first, since a dialog shown through a commit appears only
     * after the looper idles, then returns the last added fragment, or null when there is none.
     */
    private static Fragment shown(FragmentManager manager) {
        ShadowLooper.idleMainLooper();
        return manager.getFragments().isEmpty() ? null : manager.getFragments().get(manager.getFragments().size() - 1);
    }

    @Test
    public void liteLevelsOtherThanTheLiteOneOpenTheFullVersionDialog() {
        ChooseCategoryActivityNew setup = openSetup(PrefUtil.PRACTICE, PrefUtil.INDEX_PRACTICE);
        setup.findViewById(R.id.categories_tab).performClick();
        ShadowLooper.idleMainLooper();
        Fragment levels = setup.getSupportFragmentManager().findFragmentByTag(BaseCategoryActivity.TAG_FRAGMENT);
        ListView list = setup.findViewById(R.id.listview);
        // Item clicks are sent with no row view; position 0 in practice mode is expected to open
        // the full-version dialog, and neither it nor position 5 may become selected.
        list.performItemClick(null, 0, 0);
        assertTrue(shown(levels.getChildFragmentManager()) instanceof FullVersionOnlyDialog);
        list.performItemClick(null, 5, 5);
        boolean[] selected = PrefUtil.getSelectedLevels(setup, PrefUtil.PRACTICE);
        assertFalse(selected[0]);
        assertFalse(selected[5]);
    }

    @Test
    public void nextWithNoLevelSelectedAsksForOne() {
        // Ten false entries are stored before the screen opens, so it starts with no level
        // selected.
        PrefUtil.setSelectedLevels(RuntimeEnvironment.getApplication(), PrefUtil.TEST, new boolean[10]);
        ChooseCategoryActivityNew setup = openSetup(PrefUtil.TEST, PrefUtil.INDEX_TEST);
        setup.findViewById(R.id.nextBtn).performClick();
        // Nothing is started; the alert carries the select-levels message instead.
        assertNull(shadowOf(setup).getNextStartedActivity());
        AlertDialogFragment alert = (AlertDialogFragment) shown(setup.getSupportFragmentManager());
        assertEquals(setup.getString(R.string.msg_select_levels), alert.getArguments().getString("message"));
    }

    @Test
    public void liteLocksTrialAndFieldSizeRowsOnly() {
        ChooseCategoryActivityNew setup = openSetup(PrefUtil.TEST, PrefUtil.INDEX_TEST);
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) setup.getSupportFragmentManager()
                .findFragmentByTag(BaseCategoryActivity.TAG_FRAGMENT);
        RecyclerView rows = settings.getListView();
        // Rows 1 and 3 are the rows expected to be locked.
        for (int row : new int[]{1, 3}) {
            // the landscape screen shows three rows: scroll the list to the one wanted
            rows.scrollToPosition(row);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View view = rows.findViewHolderForAdapterPosition(row).itemView;
            // A touch down and up at point (1, 1) inside the row make one tap on it.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            assertTrue(shown(settings.getChildFragmentManager()) instanceof FullVersionOnlyDialog);
        }
        // Option 1 of the number-of-targets row is accepted, giving 2 targets, while the trial
        // count keeps its value of 1.
        SettingsActivityTest.choose(settings, "NUMBER_OF_TARGETS_TEST", 1);
        assertEquals(2, PrefUtil.getNumberOfTargets(setup, PrefUtil.TEST));
        assertEquals(1, PrefUtil.getNumberOfTrials(setup, PrefUtil.TEST));
    }
}
