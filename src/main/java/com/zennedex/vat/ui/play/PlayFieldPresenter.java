/*
 * Runs one trial on the character grid. FieldBuilder fills the grid when a target message arrives,
 * using the level stored from the last trial message. Each tap on a cell is judged as a correct
 * find, a repeat, or a wrong tap, and each plays a sound. The PlayField and the counters of wrong
 * runs and first-try finds survive recreation through onSaveState and the constructor. Progress
 * and the trial result go out on the event bus as MessageFieldInfo and MessageTrialWin.
 */
package com.zennedex.vat.ui.play;

import android.content.Context;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.zennedex.vat.R;
import com.zennedex.vat.VATApplication;
import com.zennedex.vat.model.Level;
import com.zennedex.vat.model.Target;
import com.zennedex.vat.model.database.dao.DaoSession;
import com.zennedex.vat.ui.base.BasePresenter;
import com.zennedex.vat.ui.messages.MessageDaoSession;
import com.zennedex.vat.ui.messages.MessageFragmentReady;
import com.zennedex.vat.ui.messages.MessageOnClick;
import com.zennedex.vat.ui.play.messages.MessageCharacterTouched;
import com.zennedex.vat.ui.play.messages.MessageFieldInfo;
import com.zennedex.vat.ui.play.messages.MessageSettingsPlay;
import com.zennedex.vat.ui.play.messages.MessageTargetInfo;
import com.zennedex.vat.ui.play.messages.MessageTestResult;
import com.zennedex.vat.ui.play.messages.MessageTrialInfo;
import com.zennedex.vat.ui.play.messages.MessageTrialWin;
import com.zennedex.vat.ui.play.play_field.FieldBuilder;
import com.zennedex.vat.ui.play.play_field.PlayField;
import com.zennedex.vat.ui.view.CrossedFrameLayout;
import com.zennedex.vat.utils.DeprecatedWrapper;
import com.zennedex.vat.utils.Log;
import com.zennedex.vat.utils.PrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayFieldPresenter extends BasePresenter {

  private static final String TAG = "PlayFieldPresenter";

  /**
   * The constructor reads back exactly what onSaveState writes under these keys.
   */
  private static final String ARG_WRONG = "ARG_WRONG";
  private static final String KEY_FIELD = "KEY_FIELD";
  private static final String KEY_FIRST_TRY = "KEY_FIRST_TRY";
  private static final String ARG_IS_WRONG= "ARG_IS_WRONG";

  private Context mContext;
  private Target[] mTargets;

  private Level mCurrentLevel;
  private String mPlayMode;
  private PlayField mPlayField;
  private GridLayout mPlayGrid;
  private DaoSession mDaoSession;

  /**
   * mWrongTargets counts runs of wrong taps rather than single taps. mIsWrong marks that the
   * current run already has a miss, and mFirstTryFound counts targets found with no miss since the
   * previous find.
   */
  private int mWrongTargets;
  private boolean mIsWrong;
  private int mFirstTryFound;

  private SoundPool mSoundPool;
  private int mSoundCorrect;
  private int mSoundIncorrect;
  private int mSoundClick;

  private View.OnClickListener onCharacterClickListener =
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          // In practice mode, taps are ignored once every target is found.
          if (mPlayMode.equals(PrefUtil.PRACTICE)) {
            if (mPlayField.getTargetFound() == mPlayField.getTargetCount()) {
              return;
            }
          }
          //Check if target was found
          sendMessageCharacterTouch();
          // Each cell's TextView carries its grid position as a Point tag, which PlayField uses to
          // identify targets.
          TextView tw = v.findViewById(R.id.tv_character);
          Log.d(TAG,
              "onCharacterClickListener: pos = " + tw.getTag().toString() + ", char = " + tw.getText());

          if (isTarget(tw.getText().toString())) {
            if (mPlayMode.equals(PrefUtil.PRACTICE)) {
              // Practice mode checks taps against getNextTarget. A target tapped out of turn is
              // wrong, with the click sound if it was already found and the incorrect sound if
              // not.
              if (tw.getTag().equals(mPlayField.getNextTarget())) {
                setTargetRight(tw);
              } else {
                setTargetWrong(mPlayField.isTargetFound((Point) tw.getTag()));
              }
            } else {
              setTargetRight(tw);
            }
          } else {
            setTargetWrong(false);
          }
        }
      };

  public PlayFieldPresenter(Context context, String playMode,
      GridLayout playGrid, Bundle savedInstanceState) {

    mContext = context;
    mPlayMode = playMode;
    mPlayGrid = playGrid;

    // SoundPool.Builder exists only from API 21, so older devices use the deprecated constructor.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      createNewSoundPool();
    } else {
      createOldSoundPool();
    }

    initSoundPool();

    // Restores the field and counters written by onSaveState; on a fresh start they stay null or
    // zero until onTargetInfo runs.
    if (savedInstanceState != null) {
      mPlayField = savedInstanceState.getParcelable(KEY_FIELD);
      mFirstTryFound = savedInstanceState.getInt(KEY_FIRST_TRY);
      mWrongTargets = savedInstanceState.getInt(ARG_WRONG);
      mIsWrong = savedInstanceState.getBoolean(ARG_IS_WRONG);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    EventBus.getDefault()
        .post(new MessageFieldInfo(mPlayField.getTargetFound(), mPlayField.getTargetCount(), false));
  }

  @Override
  public void onDestroy() {
    // Frees the pool's native resources, so no sound can play after this.
    mSoundPool.setOnLoadCompleteListener(null);
    mSoundPool.release();
    mSoundPool = null;
  }

  @SuppressWarnings("deprecation")
  protected void createNewSoundPool() {
    Log.d(TAG, "createNewSoundPool: ");
    AudioAttributes attributes =
        new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build();
    mSoundPool =
        new SoundPool.Builder()
            .setAudioAttributes(attributes)
            .build();
  }

  protected void createOldSoundPool() {
    Log.d(TAG, "createOldSoundPool: ");
    // Up to five streams at once on the music stream; the last argument is the sample-rate
    // converter quality.
    mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
  }

  private void initSoundPool() {

    mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
      @Override public void onLoadComplete(SoundPool soundPool, int sample, int status) {
        Log.d(TAG, "onLoadComplete: sample = " + sample + ", status = " + status);
      }
    });

    // load returns the sound ids that play uses later. Loading is asynchronous, and the listener
    // above only logs when it finishes.
    mSoundCorrect = mSoundPool.load(VATApplication.getInstance(), R.raw.vatcorrect, 1);
    mSoundIncorrect = mSoundPool.load(VATApplication.getInstance(), R.raw.vatincorrect, 1);
    mSoundClick = mSoundPool.load(VATApplication.getInstance(), R.raw.click, 1);
  }

  private boolean isTarget(String text) {
    // mTargets is set by onTargetInfo, so taps are judged only after that message.
    for (Target target : mTargets) {
      if (text.equals(target.getTarget())) {
        return true;
      }
    }
    return false;
  }

  private void setTargetRight(TextView tw) {
    // targetFound returns the running number of found targets, or -1 when this position gives no
    // new find; -1 is handled as a repeat tap with the click sound.
    int targetFound = mPlayField.targetFound((Point) tw.getTag());

    if (targetFound == -1) {
      setTargetWrong(true);
      return;
    }

    // Full left and right volume, priority 0, no loop, normal playback rate.
    mSoundPool.play(mSoundCorrect, 1, 1, 0, 0, 1);

    // Example: tapping wrong, wrong, then correct leaves mWrongTargets at 1 and gives no first-try
    // credit; a next correct tap with no miss adds 1 to mFirstTryFound.
    if (!mIsWrong) {
      ++mFirstTryFound;
    }
    mIsWrong = false;
    markFoundTarget(tw);

    sendMessageFieldInfo(targetFound, mPlayField.getTargetCount());

    // Finding the last target ends the trial with the results dialog.
    if (targetFound == mPlayField.getTargetCount()) {
      trialEnd(true);
      Log.d(TAG, "onClick: win!!!");
    }
  }

  @Subscribe public void changeTargetRight(MessageSettingsPlay m) {
    // Reset every found target to its default look, then mark it again with the current setting
    for (Point point : mPlayField.getFoundPositions()) {
      // Cells are looked up by the same Point tag that was set when the field was built.
      TextView tw = mPlayGrid.findViewWithTag(point);
      tw.setAlpha(1.0f);
      ((CrossedFrameLayout) tw.getParent()).uncrossText();
      ((View) tw.getParent()).setBackgroundColor(
          DeprecatedWrapper.getColor(android.R.color.white, mContext));
      tw.setTextColor(DeprecatedWrapper.getColor(android.R.color.black, mContext));
      tw.setVisibility(View.VISIBLE);
      markFoundTarget(tw);
    }
  }

  private void markFoundTarget(TextView tw) {
    // Appearance of a found target depends on the cancelled-targets setting
    switch (PrefUtil.getCancelledTargets(mContext)) {
      // Setting 1 fades the cell, 2 crosses it out, 3 colors the text signalRed, 4 shows white on
      // black, and 5 hides it; any other value leaves the cell unchanged.
      case 1:
        tw.setAlpha(0.3f);
        break;
      case 3:
        tw.setTextColor(DeprecatedWrapper.getColor(R.color.signalRed, mContext));
        break;
      case 4:
        ((View) tw.getParent()).setBackgroundColor(
            DeprecatedWrapper.getColor(android.R.color.black, mContext));
        tw.setTextColor(DeprecatedWrapper.getColor(android.R.color.white, mContext));
        break;
      case 2:
        ((CrossedFrameLayout) tw.getParent()).crossText();
        break;
      case 5:
        tw.setVisibility(View.INVISIBLE);
        break;
    }
  }

  private void setTargetWrong(boolean isTarget) {
    // Only the first miss of a run raises mWrongTargets; mIsWrong stays set until the next correct
    // find clears it.
    mSoundPool.play(isTarget ? mSoundClick : mSoundIncorrect, 1, 1, 0, 0, 1);
    if (!mIsWrong) {
      mIsWrong = true;
      ++mWrongTargets;
    }
  }

  private void trialEnd(boolean showDialog) {
    sendMessageTrialWin(showDialog);
  }

  private void sendMessageFieldInfo(int targetFound, int targetCount) {
    EventBus.getDefault()
        .post(new MessageFieldInfo(targetFound, targetCount, false));
  }

  private void sendMessageTrialWin(boolean showDialog) {
    // Combines the totals from PlayField with this presenter's counters and the flag saying
    // whether the results dialog should be shown.
    MessageTrialWin message =
        new MessageTrialWin(
            mPlayField.getTargetCount(),
            mPlayField.getTargetFound(),
            mPlayField.getMissedTargets(),
            mWrongTargets,
            mFirstTryFound,
            showDialog
        );
    Log.d(TAG, "sendMessageTrialWin: " + message.toString());

    EventBus.getDefault()
        .post(message);
  }

  private void sendMessageCharacterTouch() {
    EventBus.getDefault().post(new MessageCharacterTouched());
  }

  @Subscribe public void onTargetInfo(MessageTargetInfo ev) {
    Log.d(TAG, "onTargetInfo: ");
    mTargets = ev.getTargets();
    FieldBuilder fieldBuilder =
        new FieldBuilder(mContext, mCurrentLevel, mTargets, mPlayGrid, onCharacterClickListener, mPlayMode);
    // The saved field is restored when one exists and this is not a recreate request; otherwise a
    // new field is generated and the counters reset. After a restore, MessageSettingsPlay makes
    // subscribers such as changeTargetRight apply the found-target look again.
    if (mPlayField != null && !ev.isRecreate()) {
      fieldBuilder.restore(mPlayField);
      EventBus.getDefault().post(new MessageSettingsPlay());
    } else {
      mPlayField = fieldBuilder.generatePlayField();
      mWrongTargets = 0;
      mFirstTryFound = 0;
    }
    if (mPlayMode.equals(PrefUtil.PRACTICE)) {
      mPlayField.sortTargetPositions();
    }
    sendMessageFieldInfo(0, mPlayField.getTargetCount());
    // The new or restored field starts with no pending miss.
    mIsWrong = false;
  }

  @Subscribe public void onTrialInfo(MessageTrialInfo ev) {
    Log.d(TAG, "onTrialInfo: ");
    // Kept for the next field build in onTargetInfo.
    mCurrentLevel = ev.getLevel();
  }

  public void onSaveState(Bundle outState) {
    outState.putParcelable(KEY_FIELD, mPlayField);
    outState.putInt(KEY_FIRST_TRY, mFirstTryFound);
    outState.putInt(ARG_WRONG, mWrongTargets);
    outState.putBoolean(ARG_IS_WRONG, mIsWrong);
  }

  /**
   * Each of these tags ends the trial, and only toolbar_done asks for the results dialog.
   */
  @Subscribe public void onClickEvent(MessageOnClick event) {
    // The tags are tested one after another rather than as else-if, so any matching tag calls
    // trialEnd.
    if (event.getTag().equals(MessageOnClick.VIEW_REPORT)) {
      trialEnd(false);
    }
    if (event.getTag().equals(MessageOnClick.TOOLBAR_DONE)) {
      trialEnd(true);
    }
    if (event.getTag().equals(MessageOnClick.SEND_EMAIL_REPORT)) {
      trialEnd(false);
    }
  }

  @Subscribe public void onMessageTestResult(MessageTestResult m) {
    // A test result also ends the trial, with the results dialog requested.
    trialEnd(true);
  }

  @Subscribe public void onDaoSessionMessage(MessageDaoSession message) {
    // Only sessions tagged for the play field fragment are kept.
    if (message.getTag().equals(MessageFragmentReady.PLAY_FIELD_FRAGMENT)) {
      mDaoSession = message.getDaoSession();
    }
  }
}
