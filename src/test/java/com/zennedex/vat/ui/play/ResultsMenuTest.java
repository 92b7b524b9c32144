/*
 * Plays one test trial to its end, then drives the results menu list. chooseItem finds a row by
 * its title string, clicks it, and returns the next activity the screen started, or null if none.
 * The tests check the report fragment and its share button, the email results intent, the store
 * link, and the upgrade screen, reading started intents in the order the steps start them. The
 * email address preference is stored just before its row is chosen.
 */
package com.zennedex.vat.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennedex.vat.R;
import com.zennedex.vat.Screens;
import com.zennedex.vat.ui.dialog.ViewReportFragment;
import com.zennedex.vat.ui.update.UpgradeActivity;
import com.zennedex.vat.utils.PrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The results menu after the last trial, and the upgrade screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsMenuTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /** Plays the single Lite test trial to its end and opens the results menu. */
    private static PlayActivity playToResultsMenu() {
        PlayActivity activity = PlayTest.play(PrefUtil.TEST);
        // Tapping every target ends the only trial and shows its results dialog.
        for (View target : PlayTest.cells(activity, true)) {
            target.performClick();
        }
        ShadowLooper.idleMainLooper();
        TestResultsDialog results = (TestResultsDialog) activity.getSupportFragmentManager().findFragmentByTag("TestResultsDialog");
        results.getDialog().findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Matches rows by their resource title rather than by position. If no row has that title, the
     * test fails with the title in the message.
     */
    private static Intent chooseItem(PlayActivity activity, int titleId) {
        ListView menu = activity.getSupportFragmentManager().findFragmentByTag(PlayActivity.TAG_PLAY_RESULTS)
                .getView().findViewById(R.id.rt_dialog_list);
        String title = activity.getString(titleId);
        for (int i = 0; i < menu.getCount(); i++) {
            if (title.equals(menu.getItemAtPosition(i))) {
                // performItemClick with a null view still fires the list's item click listener for
                // row i, and idling runs what that click posts.
                menu.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no item " + title);
    }

    @Test
    public void viewReportShowsTheReportAndSharesIt() {
        PlayActivity activity = playToResultsMenu();
        // View report starts no activity, so the helper returns null. The report fragment is found
        // on the framework fragment manager, not the support one.
        assertEquals(null, chooseItem(activity, R.string.lbl_view_report));
        ViewReportFragment report = (ViewReportFragment) activity.getFragmentManager().findFragmentByTag(PlayActivity.TAG_VIEW_REPORT);
        String text = ((TextView) report.getView().findViewById(R.id.email_text)).getText().toString();
        assertTrue(text, text.contains("LETTER IN LETTERS AND SYMBOLS"));
        // Viewing the report leaves the stored trial count at one.
        assertEquals(1, PlayTest.database(activity).getTrialDao().count());

        report.getView().findViewById(R.id.btn_share).performClick();
        // Share starts two activities in this order: a chooser wrapping the email, then the
        // upgrade screen. After that, the play screen is finishing.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(UpgradeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The shared email body is exactly the report text shown on screen.
        assertEquals(text, email.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emailResultsSendsTheBuiltReport() {
        PlayActivity activity = playToResultsMenu();
        PrefUtil.setStringValue(PrefUtil.EMAIL_RESULTS_TO, "therapist@example.com");
        // The chooser's wrapped intent carries the address from the preference and the built
        // report, which shows zero wrong targets after a clean run.
        Intent email = chooseItem(activity, R.string.lbl_email_results).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(UpgradeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("therapist@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Wrong Target: 0"));
    }

    @Test
    public void getFullVersionOpensTheFullVersionsStorePage() {
        Intent store = chooseItem(playToResultsMenu(), R.string.lvl_get_lite_version);
        // This row opens the store details page through the market scheme.
        assertEquals("market://details?id=com.zennedex.vat", store.getDataString());
    }

    @Test
    public void doneOpensTheUpgradeScreenWhichOpensTheStoreOrCloses() {
        PlayActivity activity = playToResultsMenu();
        Intent upgrade = chooseItem(activity, R.string.lbl_done);
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The captured upgrade intent is reused to open the upgrade screen itself, whose two
        // buttons are then checked.
        UpgradeActivity screen = Screens.open(UpgradeActivity.class, upgrade);
        screen.findViewById(R.id.btn_get_full).performClick();
        assertEquals("market://details?id=com.zennedex.vat", shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.btn_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
