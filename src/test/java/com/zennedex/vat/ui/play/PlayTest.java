/*
 * Exercises the play screen under Robolectric. Each test opens the screen through play, which
 * resets the click debouncer first. It then splits the grid's cells into targets and others by
 * comparing each cell's character with the shown target, taps them, and checks the counters, the
 * trial rows written to the database, and the dialogs and fragments shown afterwards. Preferences
 * stored before play take effect on the screen it opens, and closeScreens runs after each test.
 * The play, database and cells helpers are package-level so the practice and results menu tests
 * reuse them.
 */
package com.zennedex.vat.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import com.zennedex.vat.R;
import com.zennedex.vat.Screens;
import com.zennedex.vat.model.database.DatabaseHelper;
import com.zennedex.vat.model.database.dao.DaoMaster;
import com.zennedex.vat.model.database.dao.DaoSession;
import com.zennedex.vat.model.database.dao.Trial;
import com.zennedex.vat.ui.play.messages.MessageTimerEvent;
import com.zennedex.vat.ui.settings.SettingsActivityTest;
import com.zennedex.vat.ui.view.CrossedFrameLayout;
import com.zennedex.vat.utils.PrefUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Returns the opened PlayActivity for the given mode extra, after forcing ButterKnife's static
     * click flag back on through reflection.
     */
    static PlayActivity play(String mode) {
        try {
            // ButterKnife's click debouncer is one static flag, re-enabled by a main-looper post
            // that a previous test's looper reset may have dropped.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test at once, rather than letting it run with
            // the flag in an unknown state.
            throw new AssertionError(e);
        }
        return Screens.open(PlayActivity.class, new Intent().putExtra(PlayActivity.ARG_PLAY_MODE, mode));
    }

    /**
     * Each call builds a new helper and session on the app's database, so a test reads the trials
     * the screen stored through the same tables.
     */
    static DaoSession database(Context context) {
        return new DaoMaster(new DatabaseHelper(context).getReadableDatabase()).newSession();
    }

    /**
     * Splits the grid by whether each cell's character equals the text of the first target label.
     * A targets value of true keeps the matches and false keeps the rest, both in grid child
     * order.
     */
    static List<View> cells(PlayActivity activity, boolean targets) {
        GridLayout grid = activity.findViewById(R.id.play_field_grid);
        String target = ((TextView) activity.findViewById(R.id.tv_target1)).getText().toString();
        List<View> result = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView character = grid.getChildAt(i).findViewById(R.id.tv_character);
            // Comparing the equality result with the flag lets one loop serve both selections.
            if (character.getText().toString().equals(target) == targets) {
                result.add(grid.getChildAt(i));
            }
        }
        return result;
    }

    @Test
    public void gridHasTheFieldSizeAndTapsAreCounted() {
        PlayActivity activity = play(PrefUtil.TEST);
        GridLayout grid = activity.findViewById(R.id.play_field_grid);
        // The grid must hold lines times columns children for the test field size; for example, 6
        // lines by 8 columns gives 48 cells.
        assertEquals(PrefUtil.getNumOfLines(activity, PrefUtil.TEST_FIELD_SIZE)
                * PrefUtil.getNumOfColumns(activity, PrefUtil.TEST_FIELD_SIZE), grid.getChildCount());
        List<View> targets = cells(activity, true);
        TextView found = activity.findViewById(R.id.tv_found);
        // The found counter reads found/total, where total is the number of target cells.
        assertEquals("0/" + targets.size(), found.getText().toString());
        targets.get(0).performClick();
        assertEquals("1/" + targets.size(), found.getText().toString());
        // the landscape screen shows the whole toolbar row, Done included
        View done = activity.findViewById(R.id.btn_done);
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible, and a visible
        // width equal to the full width means the button is not clipped.
        assertTrue(done.getGlobalVisibleRect(shown));
        assertEquals(done.getWidth(), shown.width());
    }

    @Test
    public void findingTheLastTargetStoresTheTrialAndShowsResults() {
        PlayActivity activity = play(PrefUtil.TEST);
        List<View> others = cells(activity, false);
        List<View> targets = cells(activity, true);
        // a run of wrong taps counts once, and spoils the first try of the next find only
        others.get(0).performClick();
        others.get(1).performClick();
        targets.get(0).performClick();
        targets.get(1).performClick();
        others.get(2).performClick();
        for (View target : targets.subList(2, targets.size())) {
            target.performClick();
        }
        // Idling runs the work posted at the last find, after which the trial row and the results
        // dialog must exist.
        ShadowLooper.idleMainLooper();
        List<Trial> trials = database(activity).getTrialDao().loadAll();
        assertEquals(1, trials.size());
        Trial trial = trials.get(0);
        assertEquals("Letter in Letters and Symbols", trial.getLevelName());
        assertEquals(targets.size(), (int) trial.getTargetFound());
        // Wrong is 2, because the run of two wrong taps counts once and the single later wrong tap
        // counts once. First tries come to n - 2, as targets 0 and 2 each followed a wrong tap.
        assertEquals(2, (int) trial.getTargetWrong());
        assertEquals(targets.size() - 2, (int) trial.getTargetFirstTry());
        TestResultsDialog results = (TestResultsDialog) activity.getSupportFragmentManager().findFragmentByTag("TestResultsDialog");
        assertNotNull(results);
        // With the default trial count, Next after this trial opens the results menu fragment.
        results.getDialog().findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PlayActivity.TAG_PLAY_RESULTS));
    }

    @Test
    public void signalStripFollowsTheSettings() {
        // Both values are stored before play so that the screen reads them when it starts. The
        // asserts below expect them to show only the left strip, in the signalGreen colour.
        PrefUtil.setStringValue(PrefUtil.SIGNAL_TEST, "0");
        PrefUtil.setStringValue(PrefUtil.SIGNAL_COLOR, "3");
        PlayActivity activity = play(PrefUtil.TEST);
        View left = activity.findViewById(R.id.left_signal);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.right_signal).getVisibility());
        assertEquals(activity.getColor(R.color.signalGreen), ((ColorDrawable) left.getBackground()).getColor());
    }

    @Test
    public void playSettingsChangeTheLookOfFoundTargetsAtOnce() throws Exception {
        PlayActivity activity = play(PrefUtil.TEST);
        View target = cells(activity, true).get(0);
        target.performClick();
        // Under the default cancelled-target setting, a found target's character is dimmed to 0.3
        // alpha.
        assertEquals(0.3f, target.findViewById(R.id.tv_character).getAlpha(), 0.001f);

        activity.findViewById(R.id.btn_settings).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_background).getVisibility());
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container_settings);
        // Picks the second entry of the cancelled-targets list through the settings helper. The
        // already found target must switch to crossed with full alpha while the trial stays open.
        SettingsActivityTest.choose(settings, PrefUtil.CANCELLED_TARGETS, 1);
        // The crossed state is read through reflection from the private field, as the test has no
        // other way to reach it.
        Field crossed = CrossedFrameLayout.class.getDeclaredField("mCrossed");
        crossed.setAccessible(true);
        assertTrue(crossed.getBoolean(target));
        assertEquals(1f, target.findViewById(R.id.tv_character).getAlpha(), 0.001f);

        activity.findViewById(R.id.close_play_settings).performClick();
        // Closing the panel hides the settings background as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.settings_background).getVisibility());
    }

    @Test
    public void timerStartsOnTheFirstTapAndItsTapPausesAndResumesIt() {
        PlayActivity activity = play(PrefUtil.TEST);
        Fragment toolbar = activity.getSupportFragmentManager().findFragmentById(R.id.toolbar_container);
        TextView timer = activity.findViewById(R.id.tv_timer);
        // The timer stays off until the first tap, and a wrong tap is enough to start it.
        assertFalse(isTimerRunning(toolbar));
        cells(activity, false).get(0).performClick();
        assertTrue(isTimerRunning(toolbar));

        timer.performClick();
        // Tapping the timer pauses it. A timer event posted on the default EventBus while paused
        // must leave the shown text as it was.
        assertFalse(isTimerRunning(toolbar));
        String shown = timer.getText().toString();
        EventBus.getDefault().post(new MessageTimerEvent(50));
        assertEquals(shown, timer.getText().toString());

        ShadowLooper.idleMainLooper(); // the click debouncer lets the next click through
        timer.performClick();
        assertTrue(isTimerRunning(toolbar));
    }

    /**
     * Reads the running flag the toolbar fragment writes into its saved-state bundle under
     * KEY_RUNNING; a missing key reads as false.
     */
    private static boolean isTimerRunning(Fragment toolbar) {
        Bundle state = new Bundle();
        toolbar.onSaveInstanceState(state);
        return state.getBoolean("KEY_RUNNING");
    }

    @Test
    public void missedTargetsAreStoredPerQuarter() {
        PlayActivity activity = play(PrefUtil.TEST);
        int columns = PrefUtil.getNumOfColumns(activity, PrefUtil.TEST_FIELD_SIZE);
        int rows = PrefUtil.getNumOfLines(activity, PrefUtil.TEST_FIELD_SIZE);
        int[] missed = new int[4]; // top-left, top-right, bottom-left, bottom-right
        for (View cell : cells(activity, true)) {
            Point p = (Point) cell.findViewById(R.id.tv_character).getTag();
            // Right and bottom start at the rounded-up half, so the middle column of an odd grid
            // counts as left. With 5 columns, (5 + 1) / 2 is 3, so columns 0 to 2 are left.
            boolean right = p.x >= (columns + 1) / 2;
            boolean bottom = p.y >= (rows + 1) / 2;
            // The index adds 2 for bottom and 1 for right, matching the order of the array's
            // comment.
            missed[(bottom ? 2 : 0) + (right ? 1 : 0)]++;
        }
        // Done with no taps ends the trial, so every target is stored as missed in its quarter.
        activity.findViewById(R.id.btn_done).performClick();
        Trial trial = database(activity).getTrialDao().loadAll().get(0);
        assertEquals(0, (int) trial.getTargetFound());
        assertEquals(missed[0], (int) trial.getMissedTL());
        assertEquals(missed[1], (int) trial.getMissedTR());
        assertEquals(missed[2], (int) trial.getMissedBL());
        assertEquals(missed[3], (int) trial.getMissedBR());
    }

    @Test
    public void nextGoesToTheNextTrialUntilTheLast() {
        // Two trials are set before the screen opens, so the trials label starts at 1/2.
        PrefUtil.setStringValue(PrefUtil.TEST_TRIAL_NUMBER, "2");
        PlayActivity activity = play(PrefUtil.TEST);
        TextView trials = activity.findViewById(R.id.tv_trials);
        assertEquals("1/2", trials.getText().toString());
        for (int trial = 1; trial <= 2; trial++) {
            activity.findViewById(R.id.btn_done).performClick();
            ShadowLooper.idleMainLooper();
            // Done shows only the trial's results dialog, and the menu stays absent at this point
            // even for the last trial. The menu appears only after Next on that last trial.
            assertNull(activity.getSupportFragmentManager().findFragmentByTag(PlayActivity.TAG_PLAY_RESULTS));
            TestResultsDialog results = (TestResultsDialog) activity.getSupportFragmentManager().findFragmentByTag("TestResultsDialog");
            results.getDialog().findViewById(R.id.btn_next).performClick();
            ShadowLooper.idleMainLooper();
        }
        // After the second Next the label stays at 2/2, both trials are stored, and the results
        // menu is open.
        assertEquals("2/2", trials.getText().toString());
        assertEquals(2, database(activity).getTrialDao().count());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PlayActivity.TAG_PLAY_RESULTS));
    }

    @Test
    public void recreationKeepsTheTrial() {
        PlayActivity activity = play(PrefUtil.TEST);
        List<View> targets = cells(activity, true);
        targets.get(0).performClick();
        String target = ((TextView) activity.findViewById(R.id.tv_target1)).getText().toString();

        // The returned activity replaces the old one. The target text, the found count and the
        // number of target cells must all survive the recreation.
        activity = Screens.recreate(activity);
        assertEquals(target, ((TextView) activity.findViewById(R.id.tv_target1)).getText().toString());
        assertEquals("1/" + targets.size(), ((TextView) activity.findViewById(R.id.tv_found)).getText().toString());
        assertEquals(targets.size(), cells(activity, true).size());
    }

    @Test
    public void liteTestBackEndsTheTrialAndHomeDoesNothing() {
        PlayActivity activity = play(PrefUtil.TEST);
        // In test mode the home action opens no results menu.
        activity.findViewById(R.id.action_home).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PlayActivity.TAG_PLAY_RESULTS));
        // Back ends the trial, so the results dialog shows and one trial row is stored.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TestResultsDialog"));
        assertEquals(1, database(activity).getTrialDao().count());
    }
}
