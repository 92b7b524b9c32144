/*
 * Runs an exercise session. It reads the play mode from the starting intent, hands it to a
 * PlayActivityPresenter that steps through the trials, and places the play field and toolbar
 * fragments. Everything else travels over the default EventBus: the presenter and fragments post
 * results, last-trial and report messages, which this activity turns into dialogs, and the
 * activity posts click, save-state and active-time messages back. The activity is subscribed only
 * between onResume and onPause, so messages posted while it is paused reach only the other
 * subscribers. Done, share and email report first open the upgrade screen in the lite build, then
 * finish; buy opens the store and finishes.
 */
package com.zennedex.vat.ui.play;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennedex.vat.R;
import com.zennedex.vat.model.database.dao.Trial;
import com.zennedex.vat.ui.base.BaseActivity;
import com.zennedex.vat.ui.base.BasePresenter;
import com.zennedex.vat.ui.dialog.PlayResultsDialog;
import com.zennedex.vat.ui.dialog.ViewReportFragment;
import com.zennedex.vat.ui.messages.MessageOnClick;
import com.zennedex.vat.ui.play.messages.MessageEmailReady;
import com.zennedex.vat.ui.play.messages.MessageLastTrial;
import com.zennedex.vat.ui.play.messages.MessagePlaySettings;
import com.zennedex.vat.ui.play.messages.MessageResumeActiveTime;
import com.zennedex.vat.ui.play.messages.MessageSaveActiveTime;
import com.zennedex.vat.ui.play.messages.MessageSaveState;
import com.zennedex.vat.ui.play.messages.MessageSettingsPlay;
import com.zennedex.vat.ui.play.messages.MessageShowPracticeResult;
import com.zennedex.vat.ui.play.messages.MessageShowTestResults;
import com.zennedex.vat.ui.play.messages.MessageTestResult;
import com.zennedex.vat.ui.play.messages.MessageViewReportReady;
import com.zennedex.vat.ui.settings.fragment.BaseSettingsFragment;
import com.zennedex.vat.ui.settings.fragment.VatGeneralSettings;
import com.zennedex.vat.ui.update.UpgradeActivity;
import com.zennedex.vat.ui.view.overlay.OverlayLayout;
import com.zennedex.vat.utils.AppStoreUtil;
import com.zennedex.vat.utils.EmailReportBuilder;
import com.zennedex.vat.utils.EmailUtils;
import com.zennedex.vat.utils.Log;
import com.zennedex.vat.utils.PrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * PlayActivity shows play view  where user perform all exercises
 */
public class PlayActivity extends BaseActivity implements PlayResultsDialog.PlayResultsDialogListener,
        ViewReportFragment.ViewReportListener, BaseSettingsFragment.OnSettingsChangeListener {

    private static final String TAG = "PlayActivity";
    /**
     * Uses the same key string as PlayActivityPresenter.ARG_PLAY_MODE. The intent must carry a
     * value under it, because the back and home handlers call equals on that value.
     */
    public static final String ARG_PLAY_MODE = "arg_play_mode";

    private static final String SETTINGS_FRAGMENT = "SETTINGS_FRAGMENT";
    /**
     * The What's Next dialog is shown under this tag; looking the tag up first stops a second copy
     * from being stacked on the first.
     */
    public static final String TAG_PLAY_RESULTS  = "TAG_PLAY_RESULTS";
    public static final String TAG_VIEW_REPORT  = "TAG_VIEW_REPORT";
    public static final String TAG_TOOLBAR_FRAGMENT = "toolbar_fragment";
    public static final String TAG_PLAY_FRAGMENT = "play_fragment";

    private FragmentManager mFragmentManager;
    private String mPlayMode;
    private OverlayPresenter mOverlayPresenter;

    private boolean isDialogShowing;
    private String mEmail;

    private String appLauncher = null;
    /**
     * Derived from a fixed literal: lowercasing "vatLite" gives "vatlite", which contains "lite",
     * so the flag is true.
     */
    private boolean isLite = "vatLite".toLowerCase().contains("lite");

    @BindView(R.id.toolbar_container) FrameLayout toolbarContainer;
    @BindView(R.id.play_container) FrameLayout playContainer;
    @BindView(R.id.overlay) OverlayLayout mOverlayLayout;
    @BindView(R.id.settings_background) View mSettingsBackground;

    @Override
    protected BasePresenter createPresenter() {
        // The overlay presenter is built here together with the activity presenter. onCreate wires
        // its layout and the lifecycle methods forward to it, so they rely on this method having
        // run first.
        mOverlayPresenter = new OverlayPresenter(getBaseContext());
        return new PlayActivityPresenter(this, getIntent().getStringExtra(ARG_PLAY_MODE));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        onCreateBase(R.layout.activity_play, savedInstanceState);
        mPlayMode = getIntent().getStringExtra(ARG_PLAY_MODE);

        mOverlayPresenter.setOverlayLayout(mOverlayLayout);
        mFragmentManager = getSupportFragmentManager();
        // On recreation the fragment manager restores the fragments itself, so they are added only
        // on a fresh start to avoid duplicates.
        if(savedInstanceState == null){
            addFragments();
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mOverlayPresenter.onResume();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause: ");
        super.onPause();
        // Unregistering here means no dialog is opened from a bus message while the activity is
        // paused.
        EventBus.getDefault().unregister(this);
        mOverlayPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
        mOverlayPresenter.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In a lite selected-levels test, back posts MessageTestResult instead of opening the
        // dialog. Otherwise the dialog gets the continue flag only in the full build.
        if (mPlayMode.equals("selected_levels_test") && isLite) {
            EventBus.getDefault().post(new MessageTestResult());
        } else {
            onBackPressed(!isLite);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Default EventBus delivery runs subscribers on the posting thread before post returns.
        // The presenter's handler therefore writes the play mode, trial counters, targets and
        // results flag into outState before the framework keeps it, and the presenter unregisters
        // itself there.
        EventBus.getDefault().post(new MessageSaveState(outState));
    }

    @Override
    public void onPlayResultsContinue() {
        sendMessageOnClick(MessageOnClick.RESULTS_CONTINUE);
        // Pairs with the MessageSaveActiveTime posted when the What's Next dialog opened.
        EventBus.getDefault().post(new MessageResumeActiveTime());
    }

    @Override
    public void onPlayResultsViewReport() {
        sendMessageOnClick(MessageOnClick.VIEW_REPORT);
    }

    @Subscribe
    public void onViewReportSessionReady(MessageViewReportReady message){
        // Builds the report body and subject from the session the message carries, then adds a
        // ViewReportFragment through the platform fragment manager and reveals the loading screen.
        EmailReportBuilder emailReportBuilder = new EmailReportBuilder(this, message.getSession(), mPlayMode);
        ViewReportFragment fragment = ViewReportFragment.newInstance(emailReportBuilder.getEmailBody(), emailReportBuilder.getEmailSubject(), R.drawable.bg_round_red);
        getFragmentManager().beginTransaction().add(fragment, TAG_VIEW_REPORT).commit();
        findViewById(R.id.loading_screen).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayResultsTryAgain() {
        PrefUtil.increaseSessions();
        // Restarting with the same intent keeps the play mode extra, so the new instance begins a
        // fresh session in the same mode; the session counter is raised first.
        startActivity(getIntent());
        finish();
    }

    @Override
    public void onPlayResultsSendEmail() {
        sendMessageOnClick(MessageOnClick.SEND_EMAIL_REPORT);
    }

    @Override
    public void onPlayResultsDone() {
        // In the lite build the upgrade screen is started before this activity finishes, so
        // closing the session leads to it.
        if (isLite) startActivity(new Intent(this, UpgradeActivity.class));
        PrefUtil.incrementTimesOnHome(this);
        finish();
    }

    @Override
    public void onShare(String authority, String email) {
        if (isLite) startActivity(new Intent(this, UpgradeActivity.class));
        // Sends the report to the given address for the current mode, then finishes the same way
        // onPlayResultsDone does.
        EmailUtils.sendEmailReport(this, email, mPlayMode);
        PrefUtil.incrementTimesOnHome(this);
        finish();
    }

    @Override
    public void onBuyFull() {
        AppStoreUtil.openStoreForFull(this);
        finish();
    }

    private void addFragments(){
        // Each fragment is added only when its tag lookup finds nothing. The play field goes into
        // playContainer and the toolbar into toolbarContainer, each in its own transaction.
        if(mFragmentManager.findFragmentByTag(TAG_PLAY_FRAGMENT) == null){
            PlayFieldFragment playFieldFragment = PlayFieldFragment.newInstance(mPlayMode);
            mFragmentManager.beginTransaction().add(playContainer.getId(), playFieldFragment).commit();
        }

        if(mFragmentManager.findFragmentByTag(TAG_TOOLBAR_FRAGMENT) == null){
            PlayToolbarFragment toolbarFragment = PlayToolbarFragment.newInstance(mPlayMode);
            mFragmentManager.beginTransaction().add(toolbarContainer.getId(), toolbarFragment).commit();
        }
    }

    /**
     * Shared by the back key, the home button, the Done result and the last-trial message;
     * allowContinue is passed to the dialog as its continue flag.
     */
    private void onBackPressed(boolean allowContinue){
        Log.d(TAG, "onBackPressed: ");
        if (getSupportFragmentManager().findFragmentByTag(TAG_PLAY_RESULTS) == null) {
            PlayResultsDialog playResultsDialog = PlayResultsDialog.newInstance("What's Next?", allowContinue);
            playResultsDialog.setCancelable(false); // prevent to cancel dialog just by tapping outside of it
            playResultsDialog.show(getSupportFragmentManager(), TAG_PLAY_RESULTS);
            isDialogShowing = true;
            // Asks subscribers to save the active time as the dialog opens; onPlayResultsContinue
            // later posts the matching resume message.
            EventBus.getDefault().post(new MessageSaveActiveTime());
        }
    }

    /**
     * A trial with zero targets found and zero wrong counts as skipped. In the full build it posts
     * a next click and no dialog appears; in the lite build the results dialog still opens.
     * Example: found 0, wrong 0 in the full build skips ahead, while found 0, wrong 1 shows the
     * dialog.
     */
    private void showTestResults(Trial trial, boolean lastTrial) {
        // if the trial was skipped
        if(trial.getTargetFound() == 0 && trial.getTargetWrong() == 0 ) {
            // in the full version a skipped trial goes straight on without the results dialog
            if (!isLite) {
                // go to next trial
                sendMessageOnClick("play_results_next");
                return;
            }
        }

        TestResultsDialog testResultsDialog = TestResultsDialog.newInstance(trial, lastTrial);
        testResultsDialog.setCancelable(false); // prevent to cancel dialog just by tapping outside of it
        testResultsDialog.show(getSupportFragmentManager(), "TestResultsDialog");
    }

    private void showPracticeResults(String message, boolean lastTrial) {
        PracticeResultsDialog practiceResultsDialog = PracticeResultsDialog.newInstance(message, lastTrial);
        practiceResultsDialog.setCancelable(false); // prevent to cancel dialog just by tapping outside of it
        practiceResultsDialog.show(getSupportFragmentManager(), "PracticeResultsDialog");
    }

    /**
     * Clicks are broadcast rather than handled directly, so both this activity's onClickEvent and
     * the presenter's onClickMessage receive them.
     */
    private void sendMessageOnClick(String messageTag) {
        EventBus.getDefault().post(new MessageOnClick(messageTag));
    }

    @Subscribe
    public void onClickEvent(MessageOnClick message) {
        // Only the home and done tags are acted on here; tags such as next and try again are left
        // to the presenter. Home does nothing in a lite selected-levels test and otherwise opens
        // the dialog just as the back key does.
        switch (message.getTag()) {
            case MessageOnClick.HOME_BUTTON_TAG:
                if (!mPlayMode.equals("selected_levels_test") || !isLite) {
                    onBackPressed(!isLite);
                }
                break;
            case MessageOnClick.RESULTS_DONE:
                onBackPressed(false);
                break;
        }
    }

    @Subscribe
    public void onEmailReadyMessage(MessageEmailReady message) {
        if (isLite) startActivity(new Intent(this, UpgradeActivity.class));
        // The report is built from the database session carried by the message; the upgrade screen
        // is opened first in the lite build.
        EmailUtils.sendEmailReport(this, message.getDaoSession(), mPlayMode);
        PrefUtil.incrementTimesOnHome(this);
        finish();
    }

    @Subscribe
    public void onLastTrial(MessageLastTrial message) {
        // The presenter posts this when next is pressed on the final trial. No trial remains, so
        // the dialog is opened without the continue flag.
        onBackPressed(false);
    }

    @Subscribe
    public void onShowTestResults(MessageShowTestResults message) {
        // The presenter also receives this message and marks results as shown, a flag it writes
        // into the saved state.
        showTestResults(message.getTrial(), message.isLastTrial());
    }

    @Subscribe
    public void onShowPracticeResults(MessageShowPracticeResult message) {
        showPracticeResults(message.getMessage(), message.isLastTrial());
    }

    @OnClick({R.id.done_button, R.id.settings_background})
    public void onSettingBackground(){
        // Both the Done button and a tap on the dimmed background close the settings: the fragment
        // added under SETTINGS_FRAGMENT is removed and the background hidden. The lookup expects
        // that fragment to be present.
        getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(SETTINGS_FRAGMENT)).commit();
        mSettingsBackground.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSettingChanged() {
        // Every settings change is forwarded as MessageSettingsPlay to the other subscribers.
        EventBus.getDefault().post(new MessageSettingsPlay());
    }

    @Override
    protected boolean isTouchQuick() {
        return false;
    }

    @Override
    public void onDismiss(boolean isContinue, boolean goAway) {}

    @Subscribe
    public void onPlaySettings(MessagePlaySettings message){
        String[] fragments = PrefUtil.getPlayFragments(mPlayMode);
        // A mode with a single settings fragment name counts as short: it gets the short settings
        // XML and the container is cut to one category's height. Example: one name gives the short
        // XML, while two names give the full XML and leave the height untouched.
        boolean isShort = fragments.length == 1;
        VatGeneralSettings settings = VatGeneralSettings.newInstance(
                fragments, // string array with fragments names
                PrefUtil.getPlayTitles(mPlayMode), // actionbar title
                PrefUtil.getPlayTitles(mPlayMode),  // title
                PrefUtil.getSettingPlayImages(mPlayMode), // settings image
                PrefUtil.getSettingPlayMessages(mPlayMode), // setting message
                isShort ? R.xml.vat_play_settings_short : R.xml.vat_play_settings, // settings xml
                true);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container_settings, settings, SETTINGS_FRAGMENT).commit();
        if(isShort)
            findViewById(R.id.container_settings).getLayoutParams().height
                    = getResources().getDimensionPixelOffset(R.dimen.settings_category_height);
        // Showing the background is what lets a tap outside the panel reach onSettingBackground.
        mSettingsBackground.setVisibility(View.VISIBLE);
    }

}
