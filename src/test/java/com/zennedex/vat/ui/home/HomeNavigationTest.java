/*
 * Robolectric tests of the home screen's navigation and of what it stops. click taps a button and
 * returns the intent it started without running the target activity. The pulse test reaches
 * private state by reflection, HomeActivity's mSettingsPulse and the scaleDown animator inside it.
 * The last test counts live Volley threads before and after a home screen's whole lifecycle.
 */
package com.zennedex.vat.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.content.Intent;

import com.zennedex.vat.R;
import com.zennedex.vat.ui.category.ChooseCategoryActivityNew;
import com.zennedex.vat.ui.info.InfoActivity;
import com.zennedex.vat.ui.settings.SettingsActivity;
import com.zennedex.vat.utils.AnimationHelper;
import com.zennedex.vat.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The home screen's buttons open the setup, settings and info screens; the settings
 * pulse and the advert requests end with their screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNavigationTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own home screen.
     */
    private final HomeActivity home = Robolectric.setupActivity(HomeActivity.class);

    private Intent click(int id) {
        home.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so successive clicks each see
        // their own.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void testAndPracticeOpenSetupForTheirMode() {
        Intent test = click(R.id.btn_test);
        assertEquals(ChooseCategoryActivityNew.class.getName(), test.getComponent().getClassName());
        assertEquals(PrefUtil.TEST, test.getStringExtra("arg_play_mode"));
        // The default of -1 makes a missing extra fail the comparison.
        assertEquals(PrefUtil.INDEX_TEST, test.getIntExtra(ChooseCategoryActivityNew.ARG_ACTIVITY_TYPE, -1));

        Intent practice = click(R.id.btn_practice);
        assertEquals(PrefUtil.PRACTICE, practice.getStringExtra("arg_play_mode"));
        assertEquals(PrefUtil.INDEX_PRACTICE, practice.getIntExtra(ChooseCategoryActivityNew.ARG_ACTIVITY_TYPE, -1));
    }

    @Test
    public void settingsAndInfoOpenTheirScreens() {
        assertEquals(SettingsActivity.class.getName(), click(R.id.btn_settings).getComponent().getClassName());
        assertEquals(InfoActivity.class.getName(), click(R.id.btn_info).getComponent().getClassName());
    }

    @Test
    public void openingSettingsStopsThePulseForGood() throws Exception {
        // Three recorded visits to the home screen are what make the settings pulse needed, as
        // asserted next.
        for (int i = 0; i < 3; i++) {
            PrefUtil.incrementTimesOnHome(home);
        }
        assertTrue(PrefUtil.isNeedPulsateSettings(home));
        // the next home screen pulses its Settings button; it is tapped while the pulse runs
        HomeActivity pulsing = Robolectric.buildActivity(HomeActivity.class).create().start().resume().get();
        Field helper = HomeActivity.class.getDeclaredField("mSettingsPulse");
        helper.setAccessible(true);
        Field animator = AnimationHelper.class.getDeclaredField("scaleDown");
        animator.setAccessible(true);
        // scaleDown must be running before the tap and stopped after it.
        Animator pulse = (Animator) animator.get(helper.get(pulsing));
        assertTrue(pulse.isStarted());
        pulsing.findViewById(R.id.btn_settings).performClick();
        assertFalse(pulse.isStarted());
        // The flag is read through the first screen, but preferences are shared, so the tap on the
        // other screen cleared it for every later one.
        assertFalse(PrefUtil.isNeedPulsateSettings(home));
    }

    @Test
    public void closingTheHomeScreenEndsItsAdvertRequestThreads() throws InterruptedException {
        // Threads left from earlier work may still be alive, so the count is compared with this
        // starting value.
        int before = volleyThreads();
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        // Up to 100 waits of 10 ms, since the threads may end some time after destroy returns.
        for (int i = 0; i < 100 && volleyThreads() > before; i++) {
            Thread.sleep(10);
        }
        assertEquals(before, volleyThreads());
    }

    private static int volleyThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only live threads whose class sits in the com.android.volley package are counted.
            if (thread.isAlive() && thread.getClass().getName().startsWith("com.android.volley.")) {
                count++;
            }
        }
        return count;
    }
}
