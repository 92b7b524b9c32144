/*
 * Plays practice mode through PlayTest's helpers in three tests. The first taps targets out of
 * order and then in order, and reads the message in the practice results dialog. The second checks
 * the instructions overlay after its automatic delay and through its button. The third counts the
 * rows of the results menu that the home action opens. closeScreens runs after each test.
 */
package com.zennedex.vat.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.zennedex.vat.R;
import com.zennedex.vat.Screens;
import com.zennedex.vat.ui.view.overlay.OverlayLayout;
import com.zennedex.vat.utils.PrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Practice: targets in reading order, and the instructions overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void targetsMustBeTappedInReadingOrderAndEndWithAMessage() {
        PlayActivity activity = PlayTest.play(PrefUtil.PRACTICE);
        List<View> targets = PlayTest.cells(activity, true);
        TextView found = activity.findViewById(R.id.tv_found);
        // Tapping the second target first is refused. The counter stays at 0, and the closing
        // message counts that tap as the single error.
        targets.get(1).performClick();
        assertEquals("0/" + targets.size(), found.getText().toString());
        targets.get(0).performClick();
        targets.get(1).performClick();
        assertEquals("2/" + targets.size(), found.getText().toString());
        for (View target : targets.subList(2, targets.size())) {
            target.performClick();
        }
        // Idling lets the dialog shown at the last find attach before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        PracticeResultsDialog results = (PracticeResultsDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("PracticeResultsDialog");
        String message = ((TextView) results.getDialog().findViewById(R.id.results_message)).getText().toString();
        assertTrue(message, message.startsWith("You found " + targets.size() + " of " + targets.size() + " targets"));
        assertTrue(message, message.endsWith("Errors: 1"));
    }

    @Test
    public void overlayShowsByItselfHidesOnTapAndCanBeTurnedOff() {
        // flashing on with no signal strip: hiding the overlay leaves the signal alone
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(PrefUtil.SIGNAL_FLASHING, true).commit();
        // The flashing preference is committed before play, so the screen starts with it on.
        PlayActivity activity = PlayTest.play(PrefUtil.PRACTICE);
        OverlayLayout overlay = activity.findViewById(R.id.overlay);
        // The overlay appears only after a delay, so the main looper is advanced 300 ms before it
        // is checked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // the last child is "don't show again", shown on the first launch
        overlay.getChildAt(overlay.getChildCount() - 1).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        // The don't-show-again tap hides the overlay and turns off the automatic overlay
        // preference.
        assertFalse(PrefUtil.isAutoOverlayShowing(activity));

        // The button still shows the overlay on demand, and a tap on the overlay itself hides it
        // again.
        activity.findViewById(R.id.btn_show_overlay).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void homeOpensTheResultsMenuWithoutContinueInLite() {
        PlayActivity activity = PlayTest.play(PrefUtil.PRACTICE);
        activity.findViewById(R.id.action_home).performClick();
        ShadowLooper.idleMainLooper();
        Fragment menu = activity.getSupportFragmentManager().findFragmentByTag(PlayActivity.TAG_PLAY_RESULTS);
        ListView items = menu.getView().findViewById(R.id.rt_dialog_list);
        // Four rows are expected with View report first, and no continue row among them.
        assertEquals(4, items.getCount());
        assertEquals(activity.getString(R.string.lbl_view_report), items.getItemAtPosition(0));
    }
}
