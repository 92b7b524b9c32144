/*
 * Opens the settings screen with an intent and lets a second of main-looper time pass. It then
 * works the screen's sections, which are preference fragments tagged TAG_FRAGMENT plus an index.
 * The choose helper, which PlayTest also uses, clicks a list preference, finds its dialog on the
 * parent fragment manager under the androidx dialog tag, and picks a row. Stored values are read
 * back through PrefUtil.
 */
package com.zennedex.vat.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.zennedex.vat.R;
import com.zennedex.vat.Screens;
import com.zennedex.vat.utils.PrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The settings screen's collapsible sections and their stored values.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    static SettingsActivity open(Intent intent) {
        SettingsActivity settings = Screens.open(SettingsActivity.class, intent);
        // One second of looper time lets the work posted when the screen opens run before any
        // section is looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return settings;
    }

    static PreferenceFragmentCompat section(SettingsActivity settings, int index) {
        // findFragmentByTag returns null when no fragment carries that tag, so a wrong index shows
        // up later as a null section.
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT" + index);
    }

    /** Clicks a list row and picks the entry at position in its dialog. */
    public static void choose(PreferenceFragmentCompat fragment, String key, int position) {
        fragment.findPreference(key).performClick();
        ShadowLooper.idleMainLooper();
        // The list preference shows its choices in a DialogFragment under this androidx tag, added
        // to the fragment's parent manager.
        Fragment dialog = fragment.getParentFragmentManager().findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        AlertDialog alert = (AlertDialog) ((DialogFragment) dialog).getDialog();
        // The row is clicked by position, and idling runs what the click posts before the stored
        // value is read.
        alert.getListView().performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sectionsOpenOneAtATimeAndStoreTheirValues() {
        SettingsActivity settings = open(new Intent());
        View general = settings.findViewById(R.id.general_title);
        View test = settings.findViewById(R.id.test_title);
        // Each header holds a TextView tagged -1 that reads - when its section is open and + when
        // it is collapsed; General starts open.
        assertEquals("-", ((TextView) general.findViewWithTag("-1")).getText().toString());

        test.performClick();
        // Opening Test collapses General, so only one section is open at a time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("+", ((TextView) general.findViewWithTag("-1")).getText().toString());
        assertEquals("-", ((TextView) test.findViewWithTag("-1")).getText().toString());

        choose(section(settings, 0), PrefUtil.SIGNAL_COLOR, 2);
        // Positions and stored values differ from list to list: row 2 of the colour list reads
        // back as 3, while row 2 of the test signal list reads back as 2.
        assertEquals(3, PrefUtil.getSignalColor(settings));
        choose(section(settings, 1), PrefUtil.SIGNAL_TEST, 2);
        assertEquals(2, PrefUtil.getSignalAppearance(settings, PrefUtil.TEST));
        choose(section(settings, 2), "NUMBER_OF_TARGETS_PRACTICE", 1);
        assertEquals(2, PrefUtil.getNumberOfTargets(settings, PrefUtil.PRACTICE));
    }

    @Test
    public void fromSetupItShowsGeneralAndThatModeOnly() {
        // With a play mode and ARG_CLOSE_PREVIOUS false, the Practice header is hidden and the
        // Test header's text reads Practice instead.
        SettingsActivity settings = open(new Intent().putExtra("arg_play_mode", PrefUtil.PRACTICE)
                .putExtra(SettingsActivity.ARG_CLOSE_PREVIOUS, false));
        assertEquals(View.GONE, settings.findViewById(R.id.practice_title).getVisibility());
        assertEquals(settings.getString(R.string.practice), ((TextView) settings.findViewById(R.id.test_text)).getText().toString());
        // Section 1 then holds the practice signal preference.
        Preference signal = section(settings, 1).findPreference(PrefUtil.SIGNAL_PRACTICE);
        assertTrue(signal != null);
    }
}
