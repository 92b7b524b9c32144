package com.zennedex.vat.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.zennedex.vat.R;
import com.zennedex.vat.VATApplication;
import com.zennedex.vat.model.database.dao.DaoSession;
import com.zennedex.vat.model.database.dao.Session;
import com.zennedex.vat.model.database.dao.Trial;
import com.zennedex.vat.model.database.dao.TrialDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EmailReportBuilder {

  private static final String TAG = "EmailReportBuilder";
  private static final String OR = " or ";

  private Session mSession;
  private ArrayList<Trial> mTrials;
  private StringBuilder emailBody;
  private Context mContext;
  private DaoSession mDaoSession;
  private String mPlayMode;

  private static final String[] SIGNAL_COLOURS = {"red", "yellow", "green", "blue"};
  private static final String[] SIGNAL_POSITIONS = {"left", "none", "right"};
  private static final String[] SPACINGS = {"small", "medium", "large"};


  public EmailReportBuilder(Context context, DaoSession daoSession,  String playMode) {
    mContext = context;
    mDaoSession = daoSession;
    // Requires at least one stored session; only the first returned row is used.
    mSession = daoSession.getSessionDao().loadAll().get(0);
    // Trials keep the order loadAll returns, and that order sets the order of the results table.
    mTrials = (ArrayList<Trial>) daoSession.getTrialDao().loadAll();
    mPlayMode = playMode;
    Log.d(TAG,"EmailReportBuilder: trials count = " + mTrials.size());
  }

  public String getEmailSubject() {
    return mContext.getString(R.string.email_results_subject, getPlayMode(mPlayMode));
  }

  public static String getPlayMode(String playMode){
    // playMode must be non-null; any value other than the two modes yields null.
    if (playMode.equals(PrefUtil.PRACTICE)) {
      return VATApplication.getInstance().getString(R.string.practice);
    } else if (playMode.equals(PrefUtil.TEST)) {
      return VATApplication.getInstance().getString(R.string.test);
    }
    return null;
  }

  public String getEmailBody() {
    // A fresh builder on each call, so repeated calls return the same text instead of appending to
    // it.
    emailBody = new StringBuilder();

    // 1st part of e-mail body
     emailBody.append(mContext.getString(
         mPlayMode.equals(PrefUtil.PRACTICE) ? R.string.email_results_body1_practice : R.string.email_results_body1_test,
        getTimeString(mSession.getTimeStart()), //start time
         getTimeString(mSession.getTimeEnd()), // end time
         getActiveTimeString(mSession.getActiveTime()), //Active time
        getDateString(mSession.getTimeStart()), // date
        mContext.getString(R.string.app_email)
    )).append(" ");

    //2nd part
     int signalAppearance = PrefUtil.getSignalAppearance(mContext, mPlayMode);
     // Appearance 1 maps to "none" in SIGNAL_POSITIONS, so signal details are left out when no
     // signal position is set.
     if (signalAppearance != 1) {
      addSignalInfo();
    }

    // 3rd part, target, characters

    List<Trial> trials = new ArrayList<>(mDaoSession.getTrialDao().queryRaw(
        "WHERE " + TrialDao.Properties.TargetFound.columnName + " !=0 OR "+
            TrialDao.Properties.TargetWrong.columnName + " !=0 GROUP BY " +
    TrialDao.Properties.TargetTotal.columnName + " ORDER BY " + TrialDao.Properties.TargetTotal.columnName));
    // The query returns one trial per distinct target total among trials with any found or wrong
    // answer, ordered by total; if none qualifies, the first trial's total is used so the list is
    // never empty.
    if (trials.isEmpty()) {
      trials.add(mTrials.get(0));
    }
    StringBuilder stringBuilder = new StringBuilder();
    for (Trial trial : trials) {
      stringBuilder.append(trial.getTargetTotal());
      stringBuilder.append(OR);
    }
    // Drops the trailing separator: totals 3 and 5 build "3 or 5 or " and end as "3 or 5". The
    // list is never empty, so the delete never starts below zero.
    stringBuilder.delete(stringBuilder.length() - OR.length(), stringBuilder.length());

    if (mPlayMode.equals(PrefUtil.PRACTICE)) {
      emailBody.append(mContext.getString(R.string.email_results_body4_practice,
          stringBuilder.toString(),
          getTotalCharacters()));
      emailBody.append(mContext.getString(R.string.email_results_body5_practice));
    } else {
      emailBody.append(mContext.getString(R.string.email_results_body4_test,
          stringBuilder.toString(),
          getTotalCharacters()));
      emailBody.append(mContext.getString(R.string.email_results_body5_test));
    }

    emailBody.append("\n\n\n");
    //Add trial results
    formResultsTable();

    emailBody.append(mContext.getString(R.string.email_copyright, EmailUtils.getCurrentYear()));

    return emailBody.toString();
  }

  /**
   * Form results table: each level name in upper case, followed by the results
   * of its trials.
   */
  private void formResultsTable() {
    // A level header is written before the first of that level's trials that passes
    // needAddTrialInfo. The check searches the whole body built so far for the upper-cased name,
    // so the header is also skipped when that text already appears earlier, including in the
    // intro.
    for(Trial trial : mTrials) {
      String levelName = trial.getLevelName();
      //check if level already has been add to table
      if (emailBody.indexOf( levelName.toUpperCase() ) == -1) {
        //verify if trial need to be add
        if (needAddTrialInfo(trial)) {
          emailBody.append(levelName.toUpperCase()).append("\n\n");
        }
      }
      formTableForTrial(trial);
    }
  }

  /**
   * Practice trials qualify once any target was found or wrong; test trials also qualify when a
   * time was recorded, so a timed test with no answers still gets an entry.
   */
  private boolean needAddTrialInfo(Trial trial) {
    if (mPlayMode.equals(PrefUtil.PRACTICE)) {
      if (trial.getTargetFound() !=0 || trial.getTargetWrong() !=0) {
        return true;
      }
    } else {
      if (trial.getTargetFound() !=0 || trial.getTargetWrong() !=0 || trial.getTime()  != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Add trial results according to play mode
   * @param trial - trial information data
   */
  private void formTableForTrial(Trial trial) {
    // Both modes filter with needAddTrialInfo, so trials without results add nothing to the table.
    if (mPlayMode.equals(PrefUtil.PRACTICE)) {
      if (needAddTrialInfo(trial)) {
        formTrialPractice(trial);
      }
    } else {
      if (needAddTrialInfo(trial)) {
        formTrialTest(trial);
      }
    }
  }

  /**
   * Item result of practice trial in form:
   * Target:
   * Time:
   * Correct on First Try:
   * Num Errors:
   * @param trial - trial information data
   */
  private void formTrialPractice(Trial trial) {
    // The singular or plural label follows the configured target count for the mode, not this
    // trial.
    emailBody.append(PrefUtil.getNumberOfTargets(mContext, mPlayMode) == 1 ? "Target: " : "Targets: ")
        .append(trial.getTarget()).append("\n");
    emailBody.append("Time: ").append( getActiveTimeString(trial.getTime())).append("\n");
    emailBody.append("Correct on First Try: ").append(getFirstTry(trial)).append("\n");
    emailBody.append("Num Errors: ").append(trial.getTargetWrong());

    emailBody.append("\n\n");
  }

  /**
   * Item result of test trial in form:
   * Targets:
   * Time:
   * Found:
   * Wrong Target:
   * Location of missed targets, sectors sorted by number of missed targets
   * @param trial - trial information data
   */
  private void formTrialTest(Trial trial) {
    emailBody.append(PrefUtil.getNumberOfTargets(mContext, mPlayMode) == 1 ? "Target: " : "Targets: ")
        .append(trial.getTarget()).append("\n");
    emailBody.append("Time: ").append(getActiveTimeString(trial.getTime())).append("\n");
    emailBody.append("Found: ").append(getFoundTargets(trial)).append("\n");
    emailBody.append("Wrong Target: ").append(trial.getTargetWrong()).append("\n");
    // Test entries add the four quadrant miss counts after the totals.
    addMissedTargetInfo(trial);
    emailBody.append("\n");
  }

  /**
   * Truncated percentage: 3 first-try hits of 4 give "3 (75%)" and 2 of 3 give "2 (66%)"; with a
   * total of zero, 0/0 is NaN, which the cast turns into 0.
   */
  private String getFirstTry(Trial trial) {
    int first = trial.getTargetFirstTry();
    int total = trial.getTargetTotal();
    return first + " (" + (int) ((float) first / total * 100) + "%)";
  }

  /**
   * Same truncation as getFirstTry: 4 of 5 found gives "4/5 (80%)".
   */
  private String getFoundTargets(Trial trial) {
    int found = trial.getTargetFound();
    int total = trial.getTargetTotal();
    return found + "/" + total + " (" + (int) ((float) found / total * 100) + "%)";
  }

  /**
   * Keeps only two values, the first trial's total and the last total that differs from it: totals
   * 3, 5, 3 give "3 or 5", totals 3, 5, 7 give "3 or 7", and one shared total gives just that
   * number.
   */
  private String getTargetCount() {
    int[] targetCounts = new int[2];

    targetCounts[0] = mTrials.get(0).getTargetTotal();

    for (Trial t : mTrials) {
      if (targetCounts[0] != t.getTargetTotal()) {
        targetCounts[1] = t.getTargetTotal();
      }
    }

    return targetCounts[1] == 0 ? String.valueOf(targetCounts[0]) : targetCounts[0] + " or " + targetCounts[1];
  }

  /**
   * Lines times columns from the mode's field-size preference, so 6 lines by 8 columns gives "48".
   */
  private String getTotalCharacters() {
    String prefField = null;
    if (mPlayMode.equals(PrefUtil.PRACTICE)) {
      prefField = PrefUtil.PRACTICE_FIELD_SIZE;
    }
    if (mPlayMode.equals(PrefUtil.TEST)) {
      prefField = PrefUtil.TEST_FIELD_SIZE;
    }
    return String.valueOf(PrefUtil.getNumOfLines(mContext, prefField) * PrefUtil.getNumOfColumns(mContext, prefField));
  }


  private void addSignalInfo() {
    // The colour preference is 1-based, so 1 selects SIGNAL_COLOURS[0], red; the appearance value
    // 0 to 2 selects left, none or right, and the colour word carries a trailing space.
    emailBody.append(mContext.getString(R.string.email_results_body2,
        SIGNAL_COLOURS[PrefUtil.getSignalColor(mContext)-1] + " ",
        PrefUtil.isSignalFlashing(mContext) ? "flashing" : "",
        SIGNAL_POSITIONS[PrefUtil.getSignalAppearance(mContext ,mPlayMode)])).append(" ");
  }


  /**
   * Pairs a sector label with its miss count for sorting; equals compares counts only, so two
   * sectors with the same count are equal whatever their labels.
   */
  private class MissedTargets {
    private int mMissedTargets;
    private String mSector;

    public MissedTargets(String sector, int missedTargets) {
      mMissedTargets = missedTargets;
      mSector = sector;
    }

    public int getMissedTargets() {
      return mMissedTargets;
    }

    public void setMissedTargets(int missedTargets) {
      mMissedTargets = missedTargets;
    }

    public String getSector() {
      return mSector;
    }

    public void setSector(String sector) {
      mSector = sector;
    }

    @Override
    public boolean equals(Object obj) {
      if (obj == null) {
        return false;
      } else if (!(obj instanceof MissedTargets)) {
        return false;
      } else {
        MissedTargets targets = (MissedTargets) obj;
        return (targets.getMissedTargets() == this.getMissedTargets());
      }
    }
  }

  private void addMissedTargetInfo(Trial trial) {
    emailBody.append("Location of Missed Targets").append("\n");
    ArrayList<MissedTargets> sectors = new ArrayList<>();
    sectors.add(new MissedTargets("Top Right: ", trial.getMissedTR()));
    sectors.add(new MissedTargets("Top Left: ", trial.getMissedTL()));
    sectors.add(new MissedTargets("Bottom Left: ", trial.getMissedBL()));
    sectors.add(new MissedTargets("Bottom Right: ", trial.getMissedBR()));

    // sort sectors by number of missed targets, descending
    for (int i = 0; i < sectors.size() - 1; i++) {
      // Each outer pass swaps the largest remaining count into slot i; ties can change places,
      // e.g. TR 1, TL 2, BL 2, BR 0 ends as TL, BL, TR, BR.
      for (int j = i + 1; j < sectors.size(); j++) {
        if (sectors.get(i).getMissedTargets() < sectors.get(j).getMissedTargets()) {
          MissedTargets temp = sectors.get(i);
          sectors.set(i, sectors.get(j));
          sectors.set(j, temp);
        }
      }
    }

    // Each line is the label, which already ends in ": ", followed by the count.
    for (MissedTargets s : sectors) {
      emailBody.append(s.getSector()).append(s.getMissedTargets()).append("\n");
    }

  }

  private String getTimeString(long timeInMillis) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(timeInMillis);
    SimpleDateFormat timeFormat;
    // Follows the device's 24-hour setting, giving 14:05 or 02:05 PM with English AM/PM markers.
    if (DateFormat.is24HourFormat(VATApplication.getInstance())) {
      timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    } else {
      timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    }
    return timeFormat.format(calendar.getTime());
  }

  /**
   * Formats a duration as hours, then zero-padded minutes and seconds: 3,723,000 ms gives
   * "1:02:03" and -61,000 ms gives "-0:01:01". Hours are neither padded nor wrapped at 24.
   */
  protected StringBuilder getParsedTime(long timeInMillis) {
    StringBuilder text = new StringBuilder(20);
    String prefix = "";
    if (timeInMillis < 0) {
      timeInMillis = Math.abs(timeInMillis);
      prefix = "-";
    }
    append(text, prefix, 0, (timeInMillis / (1000 * 60 * 60)));
    append(text, ":", 2, (timeInMillis % (1000 * 60 * 60)) / (60 * 1000));
    append(text, ":", 2, (timeInMillis % (60 * 1000)) / 1000);

    return text;
  }

  /**
   * Appends the prefix and the value, padded with leading zeros to at least max digits
   */
  protected void append(StringBuilder text, String prefix,
                        int max, long value) {
    text.append(prefix);
    // Counts digits up to max and pads the shortfall with zeros: value 5 with max 2 gives "05",
    // 123 stays "123", and a max below 2 skips padding.
    if (max > 1) {
      int digits = 1;
      for (long i = value; i > 9 && digits < max; i /= 10) {
        digits++;
      }
      for (int i = digits; i < max; i++) {
        text.append('0');
      }
    }
    text.append(value);
  }

  private String getActiveTimeString(long timeInMillis) {
      return getParsedTime(timeInMillis).toString();
  }

  private String getDateString(long timeInMillis) {

    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(timeInMillis);
    SimpleDateFormat dateFormat;
    // Day, full English month name and four-digit year, whatever the device locale.
    dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
    return dateFormat.format(calendar.getTime());

  }
}
