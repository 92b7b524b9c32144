/*
 * Static helper over the app's default SharedPreferences. Most settings are stored as strings and
 * parsed to ints. A stored 1-based field size plus the screen_size resource pick grid row and
 * column counts, and level selections are kept as "!"-separated 0/1 strings. It also supplies
 * parallel key, label, message and icon arrays for settings pages numbered 0 (general), INDEX_TEST
 * and INDEX_PRACTICE. addDefault and updateFieldSize rewrite older stored forms into the current
 * keys. Several keys are read from string resources through VATApplication.getInstance() when the
 * class initializes, so that instance must exist before the class is first used.
 */
package com.zennedex.vat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.StringDef;

import com.zennedex.vat.R;
import com.zennedex.vat.VATApplication;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PrefUtil {

  /**
   * With the literal as written, lower-casing gives "vatlite", which contains "lite", so this
   * evaluates to true. DEFAULT_TRIAL_COUNT is therefore "1", DEFAULT_SELECTION is the first
   * string, and updateFieldSize returns early.
   */
  private static boolean isLite = "vatLite".toLowerCase().contains("lite");
  private static String DEFAULT_TRIAL_COUNT = (isLite) ? "1" : "3";

  /**
   * Ten level flags joined by SELECTED_SEPARATOR, in the form getSelectedLevels parses. The lite
   * form selects index 5; the other selects index 8.
   */
  public static final String DEFAULT_SELECTION = isLite ?
                                                 "0!0!0!0!0!1!0!0!0!0":
                                                 "0!0!0!0!0!0!0!0!1!0";

  private static final String SHOW_OVERLAY = "auto_show_overlay";

  public static final String DEACTIVATE_LINKS = "deactivate_links";

  public static final String SIGNAL_TEST = "signal_test";

  public static final String NUMBER_TRIALS = "number_trials";

  public static final String NUMBER_OF_TARGETS = "number_of_targets";

  public static final String SIGNAL_PRACTICE = "signal_practice";

  /**
   * Page positions used by the settings helpers below; position 0 is the general page and falls to
   * the default or case-0 branches.
   */
  public static final int INDEX_TEST = 1;

  public static final int INDEX_PRACTICE = 2;

  public static final String CANCELLED_TARGETS = "cancelled_targets";

  public static final String SIGNAL_COLOR = "signal_color";

  /**
   * Used by setSelectedLevels to join flags and by getSelectedLevels to split them, so changing it
   * makes already stored selections unreadable.
   */
  public static final String SELECTED_SEPARATOR = "!";

  /**
   * TEST and PRACTICE serve both as play-mode identifiers and as the preference keys that hold
   * level selections; they equal SELECTED_LEVELS_TEST and SELECTED_LEVELS_PRACTICE.
   */
  public static final String TEST = "selected_levels_test";

  public static final String PRACTICE = "selected_levels_practice";

  public static final String WHATS_NEW_VERSION_KEY = "WHATS_NEW_VERSION";

  public static final int WHATS_NEW_VERSION_VALUE = 0;

  /**
   * addDefault compares this with the stored VERSION; while the stored value is lower it swaps
   * levels 7 and 8 in both modes, then records this number so the swap happens once.
   */
  public static final int SETTINGS_VERSION = 1;

  private static final String TIMES_ON_HOME_SCREEN = "times_on_home";
  private static final String SEEN_SETTINGS_PULSATE = "seen_settings_pulsate";
  private static final String BEEN_ON_SETTINGS = "been_on_settings";

  private static final String DEBUG_MODE = "DEBUG_MODE";

  public static final String SELECTED_LEVELS_PRACTICE = "selected_levels_practice";

  public static final String SELECTED_LEVELS_TEST = "selected_levels_test";

  private static final String VAT_NUMBER_SESSIONS = "VAT_NUMBER_SESSIONS";

  private static final String VAT_REVIEW_SHOWED = "VAT_REVIEW_SHOWED";

  /**
   * Indexed by the stored signal colour minus one, so valid stored values are 1 to 4.
   */
  public static int[] SIGNAL_COLORS = {R.color.signalRed, R.color.signalYellow,
                                       R.color.signalGreen, R.color.signalBlue};

  /**
   * Playing modes for play fragment.
   */
  @Retention(RetentionPolicy.SOURCE)
  @StringDef({PRACTICE, TEST})
  public @interface PlayModes {
  }

  /**
   * Preference keys come from string resources at class load, so they follow the resource text
   * rather than fixed literals.
   */
  public static final String TEST_TRIAL_NUMBER =
      VATApplication.getInstance().getString(R.string.test_number_trials);
  public static final String PRACTICE_TRIAL_NUMBER =
      VATApplication.getInstance().getString(R.string.practice_number_trials);
  public static final String TEST_FIELD_SIZE =
      VATApplication.getInstance().getString(R.string.test_number_targets);
  public static final String PRACTICE_FIELD_SIZE =
      VATApplication.getInstance().getString(R.string.practice_number_targets);
  public static final String VERSION =
      VATApplication.getInstance().getString(R.string.settings_version);

  /**
   * Each table has one inner row of six row counts, one per 0-based field-size index.
   */
  private static final int[][] ROWS_COUNT_TABLET10 = {{3, 6, 6, 8, 8, 12}};

  private static final int[][] ROWS_COUNT_TABLET7 = {{3, 6, 6, 8, 8, 12}};

  private static final int[][] ROWS_COUNT_PHONE = {{2, 4, 4, 6, 6, 7}};

  /**
   * Indexed by the screen_size integer resource: 0 and 1 use the phone table, 2 and 3 the 7-inch
   * table, 4 the 10-inch table.
   */
  private static final int[][][] ROWS_COUNT = {ROWS_COUNT_PHONE, ROWS_COUNT_PHONE,
                                               ROWS_COUNT_TABLET7, ROWS_COUNT_TABLET7,
                                               ROWS_COUNT_TABLET10};

  /**
   * Column counts per 0-based field-size index; COLUMNS_COUNT picks one of these by screen_size,
   * in the same 0 to 4 order as ROWS_COUNT.
   */
  private static final int[] COLUMNS_4 = {8, 8, 13, 13, 19, 19};
  private static final int[] COLUMNS_3 = {8, 8, 13, 13, 19, 19};
  private static final int[] COLUMNS_2 = {8, 8, 13, 13, 19, 19};
  private static final int[] COLUMNS_1 = {9, 9, 13, 13, 16, 16};
  private static final int[] COLUMNS_0 = {9, 9, 13, 13, 16, 16};

  private static final int[][] COLUMNS_COUNT = {COLUMNS_0, COLUMNS_1, COLUMNS_2, COLUMNS_3,
                                                COLUMNS_4};

  /**
   * Written by updateFieldSize; addDefault copies it into the per-mode field-size keys when a
   * legacy trial count exists, then removes it.
   */
  public static final String FIELD_SIZE = "FIELD_SIZE";

  // Legacy grid tables, used only to migrate the old "number_lines"/"spacing" settings.
  private static final int[][] ROWS_COUNT_TABLET10_OLD = {{6, 7, 9, 10},
                                                          {4, 5, 6, 8}, {3, 4, 5, 6}};

  /**
   * Old tables are indexed [spacing][numLines]: three spacing rows of four line counts.
   * COLUMNS_*_OLD gives one column count per spacing.
   */
  private static final int[][] ROWS_COUNT_TABLET7_OLD = {{6, 7, 8, 9}, {4, 5, 6,
                                                                        7},
                                                         {3, 4, 5, 6}};

  private static final int[][] ROWS_COUNT_PHONE_OLD = {{4, 5, 6, 7}, {3, 4, 5,
                                                                      6},
                                                       {2, 3, 4, 5}};

  private static final int[] COLUMNS_4_OLD = {19, 13, 8};
  private static final int[] COLUMNS_3_OLD = {16, 11, 6};
  private static final int[] COLUMNS_2_OLD = {15, 10, 5};
  private static final int[] COLUMNS_1_OLD = {13, 9, 5};
  private static final int[] COLUMNS_0_OLD = {13, 9, 5};

  private static final int[][][] ROWS_COUNT_OLD = {ROWS_COUNT_PHONE_OLD, ROWS_COUNT_PHONE_OLD,
                                                   ROWS_COUNT_TABLET7_OLD, ROWS_COUNT_TABLET7_OLD,
                                                   ROWS_COUNT_TABLET10_OLD};

  private static final int[][] COLUMNS_COUNT_OLD = {COLUMNS_0_OLD, COLUMNS_1_OLD, COLUMNS_2_OLD,
                                                    COLUMNS_3_OLD, COLUMNS_4_OLD};

  private static SharedPreferences getSharedPreferences(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context);
  }

  /**
   * Get number of trial for test mode or practice mode.
   *
   * @param context  The {@link Context}.
   * @param playMode The play mode.
   * @return The number of trial for test or practice mode.
   */
  public static int getNumberOfTrials(Context context, @PlayModes String playMode) {
    // preference stays null when playMode matches neither mode. Values are stored as strings, so a
    // non-numeric stored value makes Integer.valueOf throw NumberFormatException.
    String preference = null;
    if (playMode.equals(PrefUtil.PRACTICE)) {
      preference = PRACTICE_TRIAL_NUMBER;
    }
    if (playMode.equals(PrefUtil.TEST)) {
      preference = TEST_TRIAL_NUMBER;
    }
    final SharedPreferences sharedPreferences = getSharedPreferences(context);
    return Integer.valueOf(sharedPreferences.getString(preference, DEFAULT_TRIAL_COUNT));
  }

  public static String getEmailResultsTo(Context context) {
    SharedPreferences sharedPreferences = getSharedPreferences(context);
    return sharedPreferences
        .getString(EMAIL_RESULTS_TO, "");
  }

  public static boolean isSignalFlashing(Context context) {
    return getSharedPreferences(context)
        .getBoolean(SIGNAL_FLASHING, false);
  }

  public static boolean isFontMaximize(Context context) {
    return getSharedPreferences(context)
        .getBoolean(MAXIMIZE_FONT, false);
  }

  /**
   * Get the field size preference stored under the given key.
   *
   * @param context The {@link Context}.
   * @param mode    Preference key to read.
   * @return The field size preference.
   */
  public static int getFieldSizePreference(Context context, String mode) {
    final SharedPreferences sharedPreferences = getSharedPreferences(context);
    // The stored value is a 1-based field size kept as a string, default "2"; callers subtract one
    // to index the grid tables.
    return Integer.valueOf(sharedPreferences.getString(mode, "2"));
  }

  /**
   * Get the number of Rows for items in the recyclerView grid.
   *
   * @param context  The {@link Context}.
   * @param playMode The play Mode.
   * @return The number of Rows for items in the recyclerView grid.
   */
  public static int getNumOfLines(Context context, String playMode) {
    // playMode is used directly as the preference key. Example: screen_size 0 and stored "2" give
    // index 1, so ROWS_COUNT[0][0][1] is 4 rows. Stored values outside 1 to 6 throw
    // ArrayIndexOutOfBoundsException.
    int fieldSizeIndex = getFieldSizePreference(context, playMode);
    fieldSizeIndex -= 1;//count starts from 0;

    int displaySize = context.getResources().getInteger(R.integer.screen_size);
    return ROWS_COUNT[displaySize][0][fieldSizeIndex];
  }

  /**
   * Always reads the fourth entry of the screen's row table: 6 on phone sizes, 8 on both tablet
   * sizes.
   */
  public static int getMaxLines(Context context) {
    int displaySize = context.getResources().getInteger(R.integer.screen_size);
    return ROWS_COUNT[displaySize][0][3];
  }

  /**
   * Get the number of columns for items in the recyclerView grid.
   *
   * @param context  The {@link Context}.
   * @param playMode The play Mode.
   * @return The number of columns for items in the recyclerView grid.
   */
  public static int getNumOfColumns(Context context, String playMode) {
    // Same 1-based to 0-based conversion as getNumOfLines. Example: screen_size 0 and stored "2"
    // give COLUMNS_0[1], which is 9 columns, so with 4 rows the grid holds 36 cells.
    int fieldSizeIndex = getFieldSizePreference(context, playMode);
    fieldSizeIndex -= 1;//count starts from 0;
    int displaySize = context.getResources().getInteger(R.integer.screen_size);
    return COLUMNS_COUNT[displaySize][fieldSizeIndex];

  }

  public static int getCancelledTargets(Context context) {
    SharedPreferences sharedPreferences = getSharedPreferences(context);
    return Integer.valueOf(sharedPreferences.getString(CANCELLED_TARGETS, "1"));
  }

  public static int getSignalColor(Context context) {
    SharedPreferences sharedPreferences = getSharedPreferences(context);
    return Integer.valueOf(sharedPreferences.getString(SIGNAL_COLOR, "1"));
  }

  public static int getSignalColorResId(Context context) {
    // Example: the default stored "1" maps to index 0, R.color.signalRed. A stored 0 or anything
    // above 4 throws ArrayIndexOutOfBoundsException.
    return SIGNAL_COLORS[getSignalColor(context) - 1];
  }

  /**
   * Reads the per-mode key as a string with default "1"; preference stays null if playMode is
   * neither mode.
   */
  public static int getNumberOfTargets(Context context, @PlayModes String playMode) {
    String preference = null;
    if (playMode.equals(PrefUtil.PRACTICE)) {
      preference = NUMBER_OF_TARGETS_PRACTICE;
    }
    if (playMode.equals(PrefUtil.TEST)) {
      preference = NUMBER_OF_TARGETS_TEST;
    }
    final SharedPreferences sharedPreferences = getSharedPreferences(context);
    return Integer.valueOf(sharedPreferences
        .getString(preference, "1"));
  }

  public static void setNumbersOfTargets(Context context, int value) {
    SharedPreferences sharedPreferences = getSharedPreferences(context);
    // Writes an int, synchronously via commit, under the shared NUMBER_OF_TARGETS key rather than
    // under a per-mode key.
    sharedPreferences.edit().putInt(NUMBER_OF_TARGETS, value).commit();
  }

  public static int getSignalTest(Context context) {
    SharedPreferences sharedPreferences = getSharedPreferences(context);
    return Integer.valueOf(sharedPreferences.getString(SIGNAL_TEST, "1"));
  }

  public static void setSignalTest(Context context, int value) {
    SharedPreferences sharedPreferences = getSharedPreferences(context);
    // Stored as a string because getSignalTest reads it with getString.
    // SharedPreferences.getString throws ClassCastException when the stored value is an Integer,
    // which is why addDefault converts old int values.
    sharedPreferences.edit().putString(SIGNAL_TEST, String.valueOf(value)).commit();
  }

  public static int getSignalPractice(Context context) {
    SharedPreferences sharedPreferences = getSharedPreferences(context);
    return Integer.valueOf(sharedPreferences.getString(SIGNAL_PRACTICE, "1"));
  }

  public static void setSignalPractice(Context context, int value) {
    SharedPreferences sharedPreferences = getSharedPreferences(context);
    sharedPreferences.edit().putString(SIGNAL_PRACTICE, String.valueOf(value)).commit();
  }

  /**
   * Returns 1 for any mode other than TEST or PRACTICE; isSignalAvailable treats 1 as no signal.
   */
  public static int getSignalAppearance(Context context, String play_mode) {
    switch (play_mode) {
      case TEST:
        return getSignalTest(context);
      case PRACTICE:
        return getSignalPractice(context);
      default:
        return 1;
    }
  }

  /**
   * Get the selected Levels for the given mode in the settings activity.
   *
   * @return An boolean arrays of the selected levels.
   */
  public static boolean[] getSelectedLevels(Context context, @PlayModes String mode) {
    SharedPreferences sharedPreferences = getSharedPreferences(context);
    // Example: "0!0!0!0!0!1!0!0!0!0" gives ten flags with only index 5 true. Any entry other than
    // exactly "1" becomes false. String.split drops trailing empty strings, so the trailing "!"
    // written by setSelectedLevels adds no extra entry.
    String selection = sharedPreferences.getString(mode,
                                                   DEFAULT_SELECTION);
    String[] stringArray = selection.split(SELECTED_SEPARATOR);
    boolean[] booleanArray = new boolean[stringArray.length];

    for (int i = 0; i < stringArray.length; i++) {
      booleanArray[i] = stringArray[i].equals("1");
    }

    return booleanArray;
  }

  public static boolean[] getSelectedPracticeLevels(Context context) {
    return getSelectedLevels(context, PRACTICE);
  }

  /**
   * Get the selected Levels for test mode in the settings activity.
   *
   * @return An boolean arrays of the selected levels.
   */
  public static boolean[] getSelectedTestLevels(Context context) {
    return getSelectedLevels(context, TEST);
  }

  public static void setSelectedLevels(Context context, @PlayModes String mode, boolean[] levels) {
    SharedPreferences sharedPreferences = getSharedPreferences(context);
    StringBuilder selection = new StringBuilder();
    // Each flag is followed by the separator, so {true, false} is stored as "1!0!".
    for (int i = 0; i < levels.length; i++) {
      selection.append(levels[i] ? "1" : "0").append(PrefUtil.SELECTED_SEPARATOR);
    }
    sharedPreferences.edit().putString(mode, selection.toString()).commit();
  }

  public static void setSelectedPracticeLevels(Context context, boolean[] levels) {
    setSelectedLevels(context, PRACTICE, levels);
  }

  /**
   * Set selected levels for test mode.
   *
   * @param levels The list of levels.
   */
  public static void setSelectedTestLevels(Context context, boolean[] levels) {
    setSelectedLevels(context, TEST, levels);
  }

  /**
   * Whether the overlay should be shown automatically.
   *
   * @param context used for reading from SharedPreferences.
   * @return whether the overlay is shown automatically.
   */
  public static boolean isAutoOverlayShowing(Context context) {
    SharedPreferences sharedPreferences = getSharedPreferences(context);
    // Defaults to true when the key has never been written.
    return sharedPreferences.getBoolean(SHOW_OVERLAY, true);
  }

  public static void setAutoOverlayShowing(Context context, boolean value) {
    SharedPreferences sharedPreferences = getSharedPreferences(context);
    sharedPreferences.edit().putBoolean(SHOW_OVERLAY, value).commit();
  }

  public static void incrementTimesOnHome(Context context) {
    SharedPreferences sharedPreferences = getSharedPreferences(context);
    int times = sharedPreferences.getInt(TIMES_ON_HOME_SCREEN, 0);
    // Read-then-write of the counter; the pre-increment stores the old count plus one.
    sharedPreferences.edit().putInt(TIMES_ON_HOME_SCREEN, ++times).commit();
  }

  public static void setBeenOnSettings(Context context) {
    SharedPreferences sharedPreferences = getSharedPreferences(context);
    sharedPreferences.edit().putBoolean(BEEN_ON_SETTINGS, true).commit();
  }

  public static void setSeenSettingsPulsate(Context context) {
    SharedPreferences sharedPreferences = getSharedPreferences(context);
    sharedPreferences.edit().putBoolean(SEEN_SETTINGS_PULSATE, true).commit();
  }

  public static boolean isNeedPulsateSettings(Context context) {
    SharedPreferences sharedPreferences = getSharedPreferences(context);

    Log.d("PrefUtils", "isNeedPulsateSettings: "
                       + SEEN_SETTINGS_PULSATE + " = " + sharedPreferences.getBoolean
            (SEEN_SETTINGS_PULSATE, false)
                       + ", " + BEEN_ON_SETTINGS + " = " + sharedPreferences.getBoolean
            (BEEN_ON_SETTINGS, false)
                       + ", " + TIMES_ON_HOME_SCREEN + " = " + sharedPreferences.getInt
            (TIMES_ON_HOME_SCREEN, 0));

    // True only when both flags are unset and the home counter is at least 3. Example: a counter
    // of 2 gives false; setting either flag makes it false permanently.
    return !sharedPreferences.getBoolean(SEEN_SETTINGS_PULSATE, false)
           && !sharedPreferences.getBoolean(BEEN_ON_SETTINGS, false)
           && sharedPreferences.getInt(TIMES_ON_HOME_SCREEN, 0) >= 3;
  }

  /**
   * Set the current version of whats new feature to PrefUtils.
   */
  public static void setWhatsNewVersion(Context context) {
    // Uses apply, so unlike the commit calls elsewhere the write is asynchronous.
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putInt(WHATS_NEW_VERSION_KEY, WHATS_NEW_VERSION_VALUE).apply();
  }

  public static void setDebugMode(boolean isEnabled) {
    PreferenceManager.getDefaultSharedPreferences(VATApplication.getInstance()).edit()
        .putBoolean(DEBUG_MODE, isEnabled)
        .commit();
  }

  public static boolean isDebugModeEnabled() {
    return false;
  }

  /**
   * Converts the legacy "number_lines" and "spacing" settings into a 1-based FIELD_SIZE whose cell
   * count is nearest the old grid.
   */
  public static void updateFieldSize(Context context) {
    SharedPreferences sharedPreferences = getSharedPreferences(context);

    int numLines = Integer.valueOf(sharedPreferences.getString("number_lines", "-1"));
    int spacing = Integer.valueOf(sharedPreferences.getString("spacing", "-1"));
    // Legacy keys are removed before the early-return checks, so the conversion is attempted at
    // most once per stored pair.
    sharedPreferences.edit().remove("number_lines").commit();
    sharedPreferences.edit().remove("spacing").commit();

    // -1 is the default for a missing key; if either key is missing, or isLite is set, nothing is
    // written.
    if (numLines == -1 || spacing == -1 || isLite) {
      return;
    }

    // Stored legacy values are 1-based; spacing must then be 0 to 2 and numLines 0 to 3, or the
    // table lookups throw.
    spacing -= 1;
    numLines -= 1;

    int displaySize = context.getResources().getInteger(R.integer.screen_size);
    Log.d("PrefUtil", "screenSize = " + displaySize + ", spacingOld = " + spacing +
                      ", numLines" + numLines);
    // Example on screen_size 0 with stored spacing "2" and lines "3": indices 1 and 2 give
    // COLUMNS_0_OLD[1] of 9 times ROWS_COUNT_PHONE_OLD[1][2] of 5, so value is 45.
    int value = COLUMNS_COUNT_OLD[displaySize][spacing] * ROWS_COUNT_OLD[displaySize][spacing][numLines];
    Log.d("PrefUtil", "old value = " + value);
    // Pick the new field size whose cell count is closest to the old one.
    int min = Math.abs(value - (COLUMNS_COUNT[displaySize][0] * ROWS_COUNT[displaySize][0][0]));
    int initial = 0;
    // On phone sizes the candidates are 18, 36, 52, 78, 96 and 112 cells. For 45 the distances are
    // 27, 9, 7, 33, 51 and 67, so index 2 wins. The strict less-than keeps the lower index on
    // ties.
    for (int i = 0; i < COLUMNS_0.length; i++) {
      int newMin = Math.abs(value - (COLUMNS_COUNT[displaySize][i] * ROWS_COUNT[displaySize][0][i]));
      if (newMin < min) {
        min = newMin;
        initial = i;
      }
    }
    // Back to 1-based, as getFieldSizePreference expects; the example above stores "3".
    ++initial;
    Log.d("PrefUtil", " new value =" + initial);
    sharedPreferences.edit().putString(FIELD_SIZE, String.valueOf(initial)).commit();
  }

  public static void setStringValue(String key, String value) {
    // Writes through the androidx PreferenceManager, while getStringValue reads through the
    // framework one.
    final SharedPreferences.Editor editor = androidx.preference.PreferenceManager.
        getDefaultSharedPreferences(VATApplication.getInstance()).edit();
    editor.putString(key, value);
    editor.commit();
  }

  public static String getStringValue(String key, String defValue) {
    return PreferenceManager.getDefaultSharedPreferences(VATApplication.getInstance())
        .getString(key, defValue);
  }

  public static boolean isLinksEnabled(Context context) {
    return false;
  }

  public static boolean isTargetRandom(Context context) {
    return true;
  }

  public static boolean getBooleanValue(String key) {
    return PreferenceManager.getDefaultSharedPreferences(VATApplication.getInstance()).
        getBoolean(key, false);
  }

  public static int getIntValue(String key) {
    return PreferenceManager.getDefaultSharedPreferences(VATApplication.getInstance()).
        getInt(key, 0);
  }

  @SuppressWarnings("CommitPrefEdits")
  public static void clearDefaults() {
    final SharedPreferences.Editor editor = androidx.preference.PreferenceManager
        .getDefaultSharedPreferences(VATApplication.getInstance()).edit();

    for (int i = 0; i < 4; i++) {
      editor.remove(String.valueOf(i));
    }
    editor.commit();

  }

  /**
   * Rows follow the page positions (0 general, INDEX_TEST, INDEX_PRACTICE). Each row's four keys
   * are in the same order as the icons, messages and labels the other helpers return for that
   * page.
   */
  public static String[][] getAllFragments() {
    String[][] array = new String[3][];
    String[] array1 = {PrefUtil.EMAIL_RESULTS_TO,
                       CANCELLED_TARGETS,
                       SIGNAL_COLOR,
                       SIGNAL_FLASHING};
    String[] array2 = {SIGNAL_TEST,
                       TEST_TRIAL_NUMBER,
                       NUMBER_OF_TARGETS_TEST,
                       TEST_FIELD_SIZE};

    String[] array3 = {SIGNAL_PRACTICE,
                       PRACTICE_TRIAL_NUMBER,
                       NUMBER_OF_TARGETS_PRACTICE,
                       PRACTICE_FIELD_SIZE};

    array[0] = array1;
    array[1] = array2;
    array[2] = array3;

    return array;
  }

  public static final String EMAIL_RESULTS_TO = "email_results_to";

  public static final String RANDOMIZE_TARGETS = "randomize_targets";

  public static final String SIGNAL_FLASHING = "signal_flashing";

  public static final String NUMBER_OF_TARGETS_PRACTICE = "NUMBER_OF_TARGETS_PRACTICE";

  public static final String NUMBER_OF_TARGETS_TEST = "NUMBER_OF_TARGETS_TEST";

  public static final String MAXIMIZE_FONT = "maximize_font";

  /**
   * Test and practice pages share one icon list; any other position gives an empty array.
   */
  public static int[] getSettingImages(int currentFragment) {
    int[] images;
    switch (currentFragment) {
      case 0:
        images = new int[]{
            R.drawable.settingsemailicon,
            R.drawable.settingstargetsicon,
            R.drawable.settingscolouricon,
            R.drawable.settingsflashingicon};
        break;
      case INDEX_TEST:
      case INDEX_PRACTICE:
        images = new int[]{
            R.drawable.vatsettingssignallocationicon,
            R.drawable.settingstrialsicon,
            R.drawable.vatsettingsnumbertargetsicon,
            R.drawable.settingsfieldsizeicon};
        break;
      default:
        images = new int[]{};
    }
    return images;
  }

  /**
   * Three container ids ordered like the page positions.
   */
  public static int[] getFragmentContainers() {
    return new int[]{R.id.settings_fragment_1, R.id.settings_fragment_2,
                     R.id.settings_fragment_3};
  }

  public static int[] getActivityTitles() {
    return new int[]{R.id.general_title, R.id.test_title, R.id.practice_title};
  }

  public static int[] getSettingMessages(int currentFragment) {
    int[] msgs;
    switch (currentFragment) {
      case 0:
        msgs = new int[]{R.string.msg_email,
                         R.string.msg_cancelled_targets,
                         R.string.msg_signal_color,
                         R.string.msg_signal_flashing};
        break;
      case INDEX_TEST:
      case INDEX_PRACTICE:
        msgs = new int[]{
            R.string.msg_signal,
            R.string.msg_num_trials,
            R.string.msg_number_of_targets,
            R.string.msg_number_targets};
        break;
      default:
        msgs = new int[]{};
    }
    return msgs;
  }

  /**
   * Position 0 reuses getGeneralDialogTitles; unknown positions give an empty array.
   */
  public static int[] getPreferenceLabels(int currentFragment) {
    int[] labels;
    switch (currentFragment) {
      case 0:
        labels = getGeneralDialogTitles();
        break;
      case INDEX_TEST:
      case INDEX_PRACTICE:
        labels = new int[]{R.string.lbl_signal_location,
                           R.string.lbl_number_of_trials,
                           R.string.lbl_number_of_targets,
                           R.string.lbl_number_of_choices};
        break;
      default:
        labels = new int[]{};
    }
    return labels;
  }

  public static int[] getGeneralDialogTitles() {
    return new int[]{R.string.lbl_email_results, R.string.lbl_cancelled_targets,
                     R.string.lbl_signal_color,
                     R.string.lbl_signal_flashing};
  }

  /**
   * Fragments to be used.
   *
   * @return Array of Fragments names.
   */
  public static String[] getPlayFragments(@PlayModes String play_mode) {
    // When the mode's signal setting is anything other than 1, colour and flashing options are
    // offered; otherwise only cancelled targets. getPlayTitles, getSettingPlayImages and
    // getSettingPlayMessages use the same test, so their arrays stay parallel to this one.
    if (isSignalAvailable(play_mode)) {
      return new String[]{CANCELLED_TARGETS,
                          SIGNAL_COLOR,
                          SIGNAL_FLASHING};
    } else {
      return new String[]{CANCELLED_TARGETS};
    }
  }

  private static boolean isSignalAvailable(@PlayModes String play_mode) {
    // Reads through the application instance, so it needs no Context; an unknown mode yields 1 and
    // therefore false.
    return getSignalAppearance(VATApplication.getInstance(), play_mode) != 1;
  }

  /**
   * Titles for the Settings page in Play mode.
   *
   * @param play_mode Current playing mode (test or practice).
   * @return An array of setting titles.
   */
  public static int[] getPlayTitles(@PlayModes String play_mode) {
    if (isSignalAvailable(play_mode)) {
      return new int[]{R.string.lbl_cancelled_targets,
                       R.string.lbl_signal_color,
                       R.string.lbl_signal_flashing};
    } else {
      return new int[]{R.string.lbl_cancelled_targets};
    }
  }

  /**
   * Images for the Settings page in Play mode.
   *
   * @param play_mode Current playing mode (test or practice).
   * @return An array of setting images.
   */
  public static int[] getSettingPlayImages(@PlayModes String play_mode) {
    if (isSignalAvailable(play_mode)) {
      return new int[]{
          R.drawable.settingstargetsicon,
          R.drawable.settingscolouricon,
          R.drawable.settingsflashingicon};
    } else {
      return new int[]{R.drawable.settingstargetsicon};
    }
  }

  /**
   * Messages for the settings page in play mode.
   *
   * @param play_mode Current playing mode (test or practice).
   * @return An array of setting messages.
   */
  public static int[] getSettingPlayMessages(@PlayModes String play_mode) {
    if (isSignalAvailable(play_mode)) {
      return new int[]{
          R.string.msg_cancelled_targets,
          R.string.msg_signal_color,
          R.string.msg_signal_flashing};
    } else {
      return new int[]{R.string.msg_cancelled_targets};
    }
  }

  /**
   * Registers default settings and changes old values to new ones.
   *
   * @param context The Application context.
   * @param isLite  if it lite mode.
   */
  public static void addDefault(Context context, boolean isLite) {

    // readAgain is true, so defaults from R.xml.pref_general are applied on every call; existing
    // values are kept.
    androidx.preference.PreferenceManager.setDefaultValues(context, R.xml.pref_general, true);
    SharedPreferences sharedPreferences =
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = sharedPreferences.edit();

    // swapCategoriesSelection and setVersion commit through their own editors before this method's
    // editor commits.
    if (getVersion() < SETTINGS_VERSION) {
      swapCategoriesSelection(PRACTICE);
      swapCategoriesSelection(TEST);
      setVersion(SETTINGS_VERSION);
    }

    String trialNumber = sharedPreferences.getString(NUMBER_TRIALS, null);
    String field_size = sharedPreferences.getString(FIELD_SIZE, null);

    // getAll is used rather than getString because getString would throw ClassCastException on
    // values stored as Integer by older code.
    Object signal_practice = sharedPreferences.getAll().get(SIGNAL_PRACTICE);
    Object signal_test = sharedPreferences.getAll().get(SIGNAL_TEST);

    if (signal_practice instanceof Integer) {
      editor.remove(SIGNAL_PRACTICE);
      editor.putString(SIGNAL_PRACTICE, String.valueOf(signal_practice));
    }
    if (signal_test instanceof Integer) {
      editor.remove(SIGNAL_TEST);
      editor.putString(SIGNAL_TEST, String.valueOf(signal_test));
    }

    // Legacy shared trial and field-size values are copied into both per-mode keys. If field_size
    // is null, putString with null acts as a removal of that key.
    if (trialNumber != null) {
      editor.putString(TEST_FIELD_SIZE, field_size);
      editor.putString(PRACTICE_FIELD_SIZE, field_size);
      editor.putString(TEST_TRIAL_NUMBER, trialNumber);
      editor.putString(PRACTICE_TRIAL_NUMBER, trialNumber);
    }

    // Legacy keys are dropped after copying, so the copy only happens while they still exist.
    editor.remove(FIELD_SIZE);
    editor.remove(RANDOMIZE_TARGETS);
    editor.remove(NUMBER_TRIALS);
    editor.remove(DEACTIVATE_LINKS);
    editor.commit();
  }

  private static void setVersion(int version) {
    final SharedPreferences.Editor editor = androidx.preference.PreferenceManager
        .getDefaultSharedPreferences(VATApplication.getInstance()).edit();
    // Stored as a string and parsed by getVersion; a missing value reads as "0", which makes
    // addDefault perform the swap.
    editor.putString(VERSION, String.valueOf(version));
    editor.commit();
  }

  /**
   * Exchanges flags 7 and 8 and writes the selection back. Example: the non-lite default with
   * index 8 set ends with index 7 set. A selection shorter than nine entries throws
   * ArrayIndexOutOfBoundsException.
   */
  private static void swapCategoriesSelection(@PlayModes String mode) {
    Context context = VATApplication.getInstance();
    final boolean[] selectedLevels = getSelectedLevels(context, mode);
    boolean level7Selected = selectedLevels[7];
    selectedLevels[7] = selectedLevels[8];
    selectedLevels[8] = level7Selected;
    setSelectedLevels(context, mode, selectedLevels);
  }

  private static int getVersion() {
    String version = getStringValue(VERSION, "0");
    return Integer.valueOf(version);
  }

  /**
   * Same labels as getPreferenceLabels for test and practice, but position 0 and any unknown
   * position get the general titles instead of an empty array.
   */
  public static int[] getDialogTitles(int currentFragment) {
    switch (currentFragment) {
      case PrefUtil.INDEX_TEST:
      case PrefUtil.INDEX_PRACTICE:
        return new int[]{R.string.lbl_signal_location,
                         R.string.lbl_number_of_trials,
                         R.string.lbl_number_of_targets,
                         R.string.lbl_number_of_choices};
      case 0:
      default:
        return getGeneralDialogTitles();
    }
  }

  public static int getVatNumberSessions() {
    return PreferenceManager.getDefaultSharedPreferences(VATApplication.getInstance())
        .getInt(VAT_NUMBER_SESSIONS, 0);
  }

  /**
   * Adds one to the stored session count, starting from 0 when none exists; clearSessions resets
   * it to 0.
   */
  public static void increaseSessions() {
    SharedPreferences sharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(VATApplication.getInstance());
    int sessions = sharedPreferences.getInt(VAT_NUMBER_SESSIONS, 0);
    sharedPreferences.edit().putInt(VAT_NUMBER_SESSIONS, sessions + 1).commit();
  }

  public static boolean getVatReviewShowed() {
    return PreferenceManager.getDefaultSharedPreferences(VATApplication.getInstance())
        .getBoolean(VAT_REVIEW_SHOWED, false);
  }

  public static void setReviewShowed() {
    PreferenceManager.getDefaultSharedPreferences(VATApplication.getInstance()).edit()
        .putBoolean(VAT_REVIEW_SHOWED, true).commit();
  }

  public static void clearSessions() {
    PreferenceManager.getDefaultSharedPreferences(VATApplication.getInstance()).edit()
        .putInt(VAT_NUMBER_SESSIONS, 0).commit();
  }

  /**
   * Only test and practice pages have a layout resource; all other positions return -1.
   */
  public static int getFragmentLayout(int position) {
    switch (position) {
      case INDEX_TEST:
      case INDEX_PRACTICE:
        return R.xml.vat_activity_settings;
      case 0:
      default:
        return -1;
    }
  }

  public static String getMode(int position) {
    // Every position other than INDEX_TEST, including 0, maps to PRACTICE.
    return position == INDEX_TEST ? TEST : PRACTICE;
  }
}
