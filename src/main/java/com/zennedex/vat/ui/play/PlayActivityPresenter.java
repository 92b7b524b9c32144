package com.zennedex.vat.ui.play;

import android.content.Context;
import android.os.Bundle;

import com.zennedex.vat.R;
import com.zennedex.vat.model.Level;
import com.zennedex.vat.model.Target;
import com.zennedex.vat.model.database.DatabaseHelper;
import com.zennedex.vat.model.database.dao.DaoMaster;
import com.zennedex.vat.model.database.dao.DaoSession;
import com.zennedex.vat.ui.base.BasePresenter;
import com.zennedex.vat.ui.messages.MessageDaoSession;
import com.zennedex.vat.ui.messages.MessageFragmentReady;
import com.zennedex.vat.ui.messages.MessageOnClick;
import com.zennedex.vat.ui.play.messages.MessageLastTrial;
import com.zennedex.vat.ui.play.messages.MessageSaveState;
import com.zennedex.vat.ui.play.messages.MessageShowPracticeResult;
import com.zennedex.vat.ui.play.messages.MessageShowTestResults;
import com.zennedex.vat.ui.play.messages.MessageTargetInfo;
import com.zennedex.vat.ui.play.messages.MessageTrialInfo;
import com.zennedex.vat.ui.play.play_field.CharacterGenerator;
import com.zennedex.vat.utils.Log;
import com.zennedex.vat.utils.PrefUtil;
import com.zennedex.vat.utils.SessionUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * This is the presenter for play activity
 * It`s used to manage data on the screen and provide the data to play field
 */
public class PlayActivityPresenter extends BasePresenter {

    private static final String TAG = "PlayActivityPresenter";
    public static final String ARG_PLAY_MODE = "arg_play_mode";
    public static final String ARG_TOTAL_TRIALS = "arg_total_trials";
    private static final String ARG_CURRENT_LEVEL = "arg_current_level";
    public static final String ARG_CURRENT_TRIAL = "arg_current_trial";
    public static final String ARG_TARGETS = "arg_targets";
    private static final String ARG_IS_RESULTS_SHOWED = "arg_results_showed";

    private Context mContext;
    private String mPlayMode;
    private int mTotalTrials;
    /**
     * This is a zero-based index across all selected levels, and the UI shows mCurrentTrial + 1.
     */
    private int mCurrentTrial = 0;
    /**
     * This indexes mLevels, not the level's position in level_names.
     */
    private int mCurrentLevel = 0;
    private boolean mResultsShowed = false;

    // collection of selected levels
    private ArrayList<Level> mLevels;
    // the current targets
    private Target[] mTargets;
    // connection to the database
    private DaoSession mDaoSession;
    private DatabaseHelper mDbHelper;

    public PlayActivityPresenter(Context context, String playMode) {
        this.mContext = context;
        this.mPlayMode = playMode;
    }

    /**
     * Levels are loaded on every create. A new session and the first targets are made only on a
     * fresh start, while a restore takes its indices and targets from the bundle written by
     * onSaveStateMessage.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        // opening connection to the database
        openDaoSession();

        // gets info the level options (level name, value)
        loadLevelInfo();

        // if there is no saved state
        if (savedInstanceState == null) {
            Log.d(TAG, "onCreate: create");
            // starting a new session
            SessionUtils.createNewSession(mDaoSession);
            //initializing the total number of trials
            calcTrialCount();
            // generated set of targets for the first trial
            generateTargets();
        }
        // or if the state is being restored
        else {
            Log.d(TAG, "onCreate: restore");
            // Restored values replace the constructor's, but mLevels was already loaded using the
            // constructor's play mode.
            mPlayMode = savedInstanceState.getString(ARG_PLAY_MODE);
            mTotalTrials = savedInstanceState.getInt(ARG_TOTAL_TRIALS);
            mCurrentLevel = savedInstanceState.getInt(ARG_CURRENT_LEVEL);
            mCurrentTrial = savedInstanceState.getInt(ARG_CURRENT_TRIAL);
            mResultsShowed = savedInstanceState.getBoolean(ARG_IS_RESULTS_SHOWED);

            // restores total number of trials
            calcTrialCount();
            // restores targets
            restore(savedInstanceState);
        }
    }

    private void restore(Bundle savedInstanceState) {
        // restores targets
        PrefUtil.getNumberOfTargets(mContext, mPlayMode);
        // Targets come from the bundle as saved, so a restore shows the same characters instead of
        // regenerating them.
        mTargets = (Target[]) savedInstanceState.getSerializable(ARG_TARGETS);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // This runs after both fresh and restored creates, so the play field always receives the
        // current trial and targets, with nextTrial false.
        super.onPostCreate(savedInstanceState);
        // setting up initial state for the first trial
        sendTrialInfoMessage(false);
        sendTargetInfoMessage(false);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // onSaveStateMessage may already have unregistered this instance, so the check avoids a
        // second unregister.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        mDbHelper.close();
    }

    private void generateTargets() {
        int numberOfTargets = PrefUtil.getNumberOfTargets(mContext, mPlayMode);
        Level level = mLevels.get(mCurrentLevel);
        // The array is sized from preferences before a branch fills it, and the non-random branch
        // replaces it with the generator's result. That branch passes the trial index within the
        // level: with 5 trials per level, overall trial 7 on level 1 gives 7 - 1*5 = 2.
        mTargets = new Target[numberOfTargets];
        // if target options are not random =>
        // We get targets from the collection of preset targets
        if (!PrefUtil.isTargetRandom(mContext))
            mTargets = CharacterGenerator.getNotRandomTargets(
                    level,
                    mCurrentLevel == 0 ? mCurrentTrial : mCurrentTrial - (mCurrentLevel * PrefUtil.getNumberOfTrials(mContext, mPlayMode)),
                    mContext,
                    mPlayMode);
            // or, if random
        else {
            // if other options are same as target =>
            if (level.isOtherTheSame())
                // we get number of targets that are completely random differnet from each other
                getRandomTargets(level);
                // if targets are letters and other options are only numbers of symbols or if targets are symbols and other options are only letters =>
            else if (level.isTargetLetter() && !level.isOtherLetters() && level.isOtherSimilar() ||
                    !level.isTargetLetter() && level.isOtherLetters() && !level.isOtherSymbols())
                // we get number of targets that are random but from different possible groups
                getRandomTargets(level);
            else // if targets similar to other numbers/letters/all symbols
                // we get number of targets that are random from the same possible group
                getTargetFromSameGroup(level);
        }
    }

    // randomly generates the set of targets, each from a random group
    private void getRandomTargets(Level level) {
        // With one target only slot 0 is filled. Otherwise slot 1 is rerolled until its character
        // differs from slot 0, so this method fills at most two slots. The reroll loop needs the
        // level to offer more than one distinct character.
        int numberOfTargets = PrefUtil.getNumberOfTargets(mContext, mPlayMode);
        // generating first target, either letter or symbol

        mTargets[0] = getRandomTarget(level);
        if (numberOfTargets == 1) return;

        // generating second target, either letter or symbol
        // should be different from the first target

        Target t2 = getRandomTarget(level);
        while (mTargets[0].getTarget().equals(t2.getTarget()))
            t2 = getRandomTarget(level);
        mTargets[1] = t2;
    }

    // randomly generates the set of targets, all from the same group
    private void getTargetFromSameGroup(Level level) {
        // Both targets share one randomly chosen group, letter or symbol as the level says. The
        // second is rerolled within that group until it differs, so the group must hold at least
        // two characters.
        int numberOfTargets = PrefUtil.getNumberOfTargets(mContext, mPlayMode);
        // generating first target, either letter or symbol

        int targetGroup;
        // if target is letters
        if (level.isTargetLetter()) {
            // generating first target letter, storing the group of the generated letter
            targetGroup = CharacterGenerator.getRandomLetterGroupNumber();
            mTargets[0] = new Target(CharacterGenerator.getRandomLetterFromGroup(targetGroup), level.isTargetLetter(), targetGroup);
            if (numberOfTargets == 1) return;

            // generating second target, either letter or symbol
            // should be different from the first target
            Target t2 = new Target(CharacterGenerator.getRandomLetterFromGroup(targetGroup), level.isTargetLetter(), targetGroup);
            while (mTargets[0].getTarget().equals(t2.getTarget()))
                t2 = new Target(CharacterGenerator.getRandomLetterFromGroup(targetGroup), level.isTargetLetter(), targetGroup);
            mTargets[1] = t2;
        }
        // if targets are symbols
        else {
            int symbolsGroup = CharacterGenerator.getRandomSymbolGroupNumber();
            mTargets[0] = new Target(CharacterGenerator.getRandomSymbolFromGroup(symbolsGroup), level.isTargetLetter(), symbolsGroup);
            if (numberOfTargets == 1) return;

            // generating second target, either letter or symbol
            // should be different from the first target
            Target t2 = new Target(CharacterGenerator.getRandomSymbolFromGroup(symbolsGroup), level.isTargetLetter(), symbolsGroup);
            while (mTargets[0].getTarget().equals(t2.getTarget()))
                t2 = new Target(CharacterGenerator.getRandomSymbolFromGroup(symbolsGroup), level.isTargetLetter(), symbolsGroup);
            mTargets[1] = t2;
        }
    }

    /**
     * Each call picks a fresh group, so two targets from this method may come from different
     * groups.
     */
    private Target getRandomTarget(Level level) {
        // if target is letter
        Target target;
        if (level.isTargetLetter()) {
            int targetGroup = CharacterGenerator.getRandomLetterGroupNumber();
            target = new Target(CharacterGenerator.getRandomLetterFromGroup(targetGroup), level.isTargetLetter(), targetGroup);
        }
        // if target is symbol
        else {
            int symbolsGroup = CharacterGenerator.getRandomSymbolGroupNumber();
            target = new Target(CharacterGenerator.getRandomSymbolFromGroup(symbolsGroup), level.isTargetLetter(), symbolsGroup);
        }
        return target;
    }

    private void calcTrialCount() {
        // This is the total across levels: 3 selected levels with 5 trials each gives 15, so trial
        // indices run from 0 to 14.
        mTotalTrials = mLevels.size() * PrefUtil.getNumberOfTrials(mContext, mPlayMode);
    }

    private void loadLevelInfo() {
        mLevels = new ArrayList<>();
        boolean[] selectedLevels = PrefUtil.getSelectedLevels(mContext, mPlayMode);
        String[] names = mContext.getResources().getStringArray(R.array.level_names);
        String[] values = mContext.getResources().getStringArray(R.array.level_values);
        // selectedLevels is read in parallel with level_names and level_values, so all three must
        // share one order, and selectedLevels needs at least names.length entries. The stored
        // index i is the position in those arrays. At least one level must be selected, because
        // later code reads mLevels.get(mCurrentLevel) without a check.
        for (int i = 0; i < names.length; i++) {
            if (selectedLevels[i]) {
                mLevels.add(new Level(names[i], values[i], i));
            }
        }
    }

    private void openDaoSession() {
        mDbHelper = new DatabaseHelper(mContext);
        DaoMaster daoMaster = new DaoMaster(mDbHelper.getReadableDatabase());
        mDaoSession = daoMaster.newSession();
    }

    /**
     * Method that sends trial info message on the message bus
     */
    private void sendTrialInfoMessage(boolean nextTrial) {
        // This sends the one-based trial number for display.
        EventBus.getDefault().post(new MessageTrialInfo(mTotalTrials, mCurrentTrial + 1, mLevels.get(mCurrentLevel), nextTrial));
    }

    /**
     * Method that sends target info message on the message bus
     */
    private void sendTargetInfoMessage(boolean nextTrial) {
        EventBus.getDefault().post(new MessageTargetInfo(mTargets, nextTrial));
    }

    /**
     * Sends message with the database session for the given tag.
     */
    private void sendDaoSession(String tag) {
        EventBus.getDefault().post(new MessageDaoSession(tag, mDaoSession));
    }

    /**
     * Subscribes to "next" and "try again" tags
     */
    @Subscribe
    public void onClickMessage(MessageOnClick event) {
        if (event.getTag().equals(MessageOnClick.RESULTS_NEXT)) {
            // we check if we've reached current trial count
            if (mCurrentTrial < mTotalTrials - 1) {
                // The level advances when the new index is a multiple of trials per level: with 5
                // per level, index 5 moves to level 1 and index 10 to level 2. This must happen
                // before generateTargets, which reads mLevels.get(mCurrentLevel).
                mCurrentTrial++;
                // moving to the next level after its last trial
                if (mCurrentTrial % PrefUtil.getNumberOfTrials(mContext, mPlayMode) == 0)
                    mCurrentLevel++;
                // generating new targets
                generateTargets();
                sendTrialInfoMessage(true);
                sendTargetInfoMessage(true);
                mResultsShowed = false;
            } else    // if we've done with all trials
                EventBus.getDefault().post(new MessageLastTrial());
        } else if (event.getTag().equals(MessageOnClick.TRY_AGAIN_TAG)) {
            // This restarts at the first trial of the first selected level, with the count
            // recomputed from current preferences.
            mCurrentLevel = 0;
            mCurrentTrial = 0;
            calcTrialCount();
            generateTargets();
            sendTrialInfoMessage(true);
            sendTargetInfoMessage(true);
            mResultsShowed = false;
        }
    }

    /**
     * Subscribes to requests for the database session
     */
    @Subscribe
    public void onFragmentReady(MessageFragmentReady message) {
        // The session is reopened if it was never set, so a requesting fragment always gets one
        // back.
        if (mDaoSession == null)
            openDaoSession();
        sendDaoSession(message.getTag());
    }

    @Subscribe
    public void onShowTestResults(MessageShowTestResults message) {
        // The flag is kept so it can be saved across recreation. The activity subscribes to the
        // same message to show the dialog.
        mResultsShowed = true;
    }

    @Subscribe
    public void onShowPracticeResults(MessageShowPracticeResult message) {
        mResultsShowed = true;
    }

    @Subscribe
    public void onSaveStateMessage(MessageSaveState message) {
        message.getSavedState().putString(ARG_PLAY_MODE, mPlayMode);
        message.getSavedState().putInt(ARG_TOTAL_TRIALS, mTotalTrials);
        message.getSavedState().putInt(ARG_CURRENT_LEVEL, mCurrentLevel);
        message.getSavedState().putInt(ARG_CURRENT_TRIAL, mCurrentTrial);
        message.getSavedState().putSerializable(ARG_TARGETS, mTargets);
        message.getSavedState().putBoolean(ARG_IS_RESULTS_SHOWED, mResultsShowed);
        // After writing its state this instance stops receiving bus messages, unless it is
        // registered again.
        EventBus.getDefault().unregister(this);
    }

    public DaoSession getSession() {
        return mDaoSession;
    }
}
