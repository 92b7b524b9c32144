/*
 * Times one trial and records it. Setup arrives over EventBus: the toolbar's DaoSession, the level
 * and trial numbers, and the targets. The first character touch starts the timer. Each tick adds
 * the timer's count to the seconds held at the last pause, and timer taps or active-time messages
 * pause and resume it. On a win the row is inserted or updated, the session gets only the seconds
 * not yet counted, and a results dialog or a report or email message is posted. State goes into
 * and comes back from a Bundle across recreation.
 */
package com.zennedex.vat.ui.play;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennedex.vat.R;
import com.zennedex.vat.model.Level;
import com.zennedex.vat.model.Target;
import com.zennedex.vat.model.database.dao.DaoSession;
import com.zennedex.vat.model.database.dao.Trial;
import com.zennedex.vat.ui.base.BasePresenter;
import com.zennedex.vat.ui.messages.MessageDaoSession;
import com.zennedex.vat.ui.messages.MessageFragmentReady;
import com.zennedex.vat.ui.messages.MessageOnClick;
import com.zennedex.vat.ui.play.messages.MessageCharacterTouched;
import com.zennedex.vat.ui.play.messages.MessageEmailReady;
import com.zennedex.vat.ui.play.messages.MessageResumeActiveTime;
import com.zennedex.vat.ui.play.messages.MessageSaveActiveTime;
import com.zennedex.vat.ui.play.messages.MessageShowPracticeResult;
import com.zennedex.vat.ui.play.messages.MessageShowTestResults;
import com.zennedex.vat.ui.play.messages.MessageTargetInfo;
import com.zennedex.vat.ui.play.messages.MessageTimerEvent;
import com.zennedex.vat.ui.play.messages.MessageTrialInfo;
import com.zennedex.vat.ui.play.messages.MessageTrialWin;
import com.zennedex.vat.ui.play.messages.MessageUpdateTimerView;
import com.zennedex.vat.ui.play.messages.MessageViewReportReady;
import com.zennedex.vat.utils.PrefUtil;
import com.zennedex.vat.utils.SessionUtils;
import com.zennedex.vat.utils.TimerController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Locale;

/**
 * Presenter of the play toolbar: times the trial and, when it ends, stores it as a Trial row,
 * adds its time to the session and asks for the results.
 */
public class PlayToolbarPresenter extends BasePresenter {

    private static final String KEY_TRIAL_ID = "KEY_TRIAL_ID";
    private static final String KEY_SECONDS = "KEY_SECONDS";
    private static final String KEY_SAVED_SECONDS = "KEY_SAVED_SECONDS";
    private static final String KEY_STARTED = "KEY_STARTED";
    private static final String KEY_ENDED = "KEY_ENDED";
    /**
     * Saved as true for a timer that is running or auto-paused, so either kind is restarted after
     * recreation.
     */
    private static final String KEY_RUNNING = "KEY_RUNNING";

    private final Context mContext;
    private final String mPlayMode;
    private final TimerController mTimer = new TimerController();

    private DaoSession mDaoSession;
    private Level mLevel;
    private Target[] mTargets;
    private int mCurrentTrial;
    private int mTrialCount;

    /** Row of the current trial once it has been stored. */
    private Long mTrialId;
    /** Seconds counted in this trial; the timer's own count restarts at each start. */
    private volatile long mSeconds;
    /**
     * Total seconds at the last pause; each tick sets mSeconds to this value plus the timer's
     * count since its last start.
     */
    private long mPausedSeconds;
    /** Seconds of this trial already added to the session's active time. */
    private long mSavedSeconds;
    private boolean mStarted;
    private boolean mEnded;
    private boolean mResumeTimer;
    /**
     * Last report button clicked, VIEW_REPORT or SEND_EMAIL_REPORT; onTrialWin uses it when no
     * results dialog is asked for.
     */
    private String mEndClick;

    public PlayToolbarPresenter(Context context, String playMode, Bundle savedState) {
        mContext = context;
        mPlayMode = playMode;
        if (savedState != null) {
            // -1 stands for no stored row, since a Bundle cannot hold a null long; onSaveInstance
            // writes it the same way.
            long trialId = savedState.getLong(KEY_TRIAL_ID, -1);
            mTrialId = trialId == -1 ? null : trialId;
            mSeconds = savedState.getLong(KEY_SECONDS);
            // The restored total becomes the pause base, so a restarted timer counting 3 after a
            // save at 40 shows 43.
            mPausedSeconds = mSeconds;
            mSavedSeconds = savedState.getLong(KEY_SAVED_SECONDS);
            mStarted = savedState.getBoolean(KEY_STARTED);
            mEnded = savedState.getBoolean(KEY_ENDED);
            mResumeTimer = savedState.getBoolean(KEY_RUNNING);
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        if (mResumeTimer) {
            mTimer.startTimer();
        }
    }

    public void onSaveInstance(Bundle outState) {
        outState.putLong(KEY_TRIAL_ID, mTrialId == null ? -1 : mTrialId);
        outState.putLong(KEY_SECONDS, mSeconds);
        outState.putLong(KEY_SAVED_SECONDS, mSavedSeconds);
        outState.putBoolean(KEY_STARTED, mStarted);
        outState.putBoolean(KEY_ENDED, mEnded);
        outState.putBoolean(KEY_RUNNING, mTimer.isRunning() || mTimer.isAutoPaused());
    }

    @Override
    public void onDestroy() {
        pauseTimer();
    }

    private void pauseTimer() {
        if (mTimer.isRunning()) {
            mTimer.stopTimer();
            mPausedSeconds = mSeconds;
        }
    }

    /**
     * Used when a trial is recreated: the trial goes back to unstarted, untimed and without a row,
     * so its first end inserts a new Trial.
     */
    private void resetTrial() {
        pauseTimer();
        mTimer.setAutoPaused(false);
        mTrialId = null;
        mSeconds = 0;
        mPausedSeconds = 0;
        mSavedSeconds = 0;
        mStarted = false;
        mEnded = false;
        mEndClick = null;
    }

    static String formatTime(long seconds) {
        // Minutes are not wrapped into hours: 125 gives "02:05" and 3700 gives "61:40".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Subscribe
    public void onDaoSession(MessageDaoSession message) {
        // Other fragments get DaoSession messages too; only the one tagged for the play toolbar is
        // kept.
        if (MessageFragmentReady.PLAY_TOOLBAR_FRAGMENT.equals(message.getTag())) {
            mDaoSession = message.getDaoSession();
        }
    }

    @Subscribe
    public void onTrialInfo(MessageTrialInfo message) {
        mLevel = message.getLevel();
        mCurrentTrial = message.getCurrentTrial();
        mTrialCount = message.getTrialCount();
        if (message.isRecreate()) {
            resetTrial();
        }
    }

    @Subscribe
    public void onTargetInfo(MessageTargetInfo message) {
        mTargets = message.getTargets();
    }

    @Subscribe
    public void onTimerEvent(MessageTimerEvent event) {
        if (mTimer.isRunning()) {
            mSeconds = mPausedSeconds + event.getSeconds();
            EventBus.getDefault().post(new MessageUpdateTimerView(formatTime(mSeconds)));
        }
    }

    @Subscribe
    public void onCharacterTouched(MessageCharacterTouched message) {
        // Only the first touch of a trial starts the timer; touches after the end do nothing.
        if (!mStarted && !mEnded) {
            mStarted = true;
            mTimer.startTimer();
        }
    }

    @Subscribe
    public void onClickEvent(MessageOnClick message) {
        String tag = message.getTag();
        if (MessageOnClick.TIMER_TAG.equals(tag)) {
            if (mTimer.isRunning()) {
                pauseTimer();
            } else if (mStarted && !mEnded) {
                mTimer.startTimer();
            }
        } else if (MessageOnClick.VIEW_REPORT.equals(tag) || MessageOnClick.SEND_EMAIL_REPORT.equals(tag)) {
            mEndClick = tag;
        }
    }

    @Subscribe
    public void onSaveActiveTime(MessageSaveActiveTime message) {
        // Only a running timer is auto-paused, so a timer the user paused stays paused when the
        // active time resumes.
        if (mTimer.isRunning()) {
            pauseTimer();
            mTimer.setAutoPaused(true);
        }
    }

    @Subscribe
    public void onResumeActiveTime(MessageResumeActiveTime message) {
        if (mTimer.isAutoPaused()) {
            mTimer.setAutoPaused(false);
            mTimer.startTimer();
        }
    }

    @Subscribe
    public void onTrialWin(MessageTrialWin message) {
        // The timer stops before anything is saved, so mSeconds, used for the row and for the
        // session time, cannot change meanwhile.
        pauseTimer();
        mTimer.setAutoPaused(false);
        mEnded = true;

        Trial trial = buildTrial(message);
        // A trial ended again (View report or Email after Done) updates its row.
        if (mTrialId == null) {
            // The returned id goes into mTrialId, which buildTrial puts into the next Trial so
            // saveTrial can find the row.
            mTrialId = SessionUtils.addNewTrial(mDaoSession, trial);
        } else {
            SessionUtils.saveTrial(mDaoSession, trial);
        }
        // The session gets only the seconds not yet added, in milliseconds: a first end at 90 s
        // adds 90000, and a second end at 95 s adds 5000.
        SessionUtils.saveSessionTimes(mDaoSession, SessionUtils.getOldSession(mDaoSession),
                (mSeconds - mSavedSeconds) * 1000);
        mSavedSeconds = mSeconds;

        // With 3 trials, trial 3 is the last, so the dialog's button reads Done instead of Next.
        boolean lastTrial = mCurrentTrial >= mTrialCount;
        EventBus bus = EventBus.getDefault();
        // Results are shown only when the message asks for a dialog; otherwise the last report
        // click decides what is posted, and with no click nothing is posted.
        if (message.isShowDialog()) {
            if (PrefUtil.TEST.equals(mPlayMode)) {
                bus.post(new MessageShowTestResults(trial, lastTrial));
            } else {
                bus.post(new MessageShowPracticeResult(buildPracticeMessage(trial), lastTrial));
            }
        } else if (MessageOnClick.VIEW_REPORT.equals(mEndClick)) {
            bus.post(new MessageViewReportReady(mDaoSession));
        } else if (MessageOnClick.SEND_EMAIL_REPORT.equals(mEndClick)) {
            bus.post(new MessageEmailReady(mDaoSession));
        }
    }

    /**
     * PlayField's sectors 0 to 3 are top-left, top-right, bottom-right and bottom-left.
     */
    private Trial buildTrial(MessageTrialWin message) {
        String[] targets = new String[mTargets.length];
        for (int i = 0; i < mTargets.length; i++) {
            targets[i] = mTargets[i].getTarget();
        }
        int[] missed = message.getMissedTarget();
        // Time is stored in milliseconds; a null mTrialId gives a Trial without an id, so the
        // insert takes a new key.
        return new Trial(mTrialId, mLevel.getName(), TextUtils.join(", ", targets), mSeconds * 1000,
                message.getTotalTarget(), message.getFoundTarget(), message.getWrongTarget(),
                message.getFirstTryTargets(), missed[0], missed[1], missed[3], missed[2]);
    }

    private String buildPracticeMessage(Trial trial) {
        // The argument order must follow the string's placeholders: found, total, time as mm:ss,
        // first-try and wrong.
        return mContext.getString(R.string.practice_result_message, trial.getTargetFound(),
                trial.getTargetTotal(), formatTime(mSeconds), trial.getTargetFirstTry(),
                trial.getTargetWrong());
    }
}
