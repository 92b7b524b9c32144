package com.zennedex.vat.ui.play;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennedex.vat.R;
import com.zennedex.vat.model.Target;
import com.zennedex.vat.ui.base.BaseFragment;
import com.zennedex.vat.ui.base.BasePresenter;
import com.zennedex.vat.ui.messages.MessageFragmentReady;
import com.zennedex.vat.ui.messages.MessageOnClick;
import com.zennedex.vat.ui.play.messages.MessageFieldInfo;
import com.zennedex.vat.ui.play.messages.MessagePlaySettings;
import com.zennedex.vat.ui.play.messages.MessageShowTestResults;
import com.zennedex.vat.ui.play.messages.MessageTargetInfo;
import com.zennedex.vat.ui.play.messages.MessageTargetsPositions;
import com.zennedex.vat.ui.play.messages.MessageTimerPosition;
import com.zennedex.vat.ui.play.messages.MessageTrialInfo;
import com.zennedex.vat.ui.play.messages.MessageUpdateTimerView;
import com.zennedex.vat.ui.view.ImageButton;
import com.zennedex.vat.utils.DeprecatedWrapper;
import com.zennedex.vat.utils.Log;
import com.zennedex.vat.utils.PrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link PlayToolbarFragment#newInstance(String)} factory method to create an instance
 * of this fragment.
 */
public class PlayToolbarFragment extends BaseFragment {

  /**
   * Stays true only on a fresh creation until the delayed overlay check in onResume has run. It is
   * also sent with the timer position.
   */
  private static final String TAG = "PlayToolbarFragment";
  private boolean firstLaunch = true;

  private static final String ARG_PLAY_MODE = "arg_play_mode";


  @BindView(R.id.btn_show_overlay) ImageButton mBtnShowOverlay;
  @BindView(R.id.target_container) View mTargetContainer;
  @BindView(R.id.tv_target1) TextView mTarget1;
  @BindView(R.id.tv_target2) TextView mTarget2;


  @BindView(R.id.tv_found) TextView mFound;
  @BindView(R.id.tv_trials) TextView mTrials;

  @BindView(R.id.tv_timer) TextView mTimer;
  @BindView(R.id.btn_done) ImageButton mBtnDone;


  @BindView(R.id.currentlevel) TextView mCurrentLevel;

  private String mPlayMode;
  private final Handler mHandler = new Handler();

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param playMode Play mode
   * @return A new instance of fragment PlayToolbarFragment.
   */
  public static PlayToolbarFragment newInstance(String playMode) {

    PlayToolbarFragment fragment = new PlayToolbarFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PLAY_MODE, playMode);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    Log.d(TAG, "onCreateView: ");

    // createPresenter passes mPlayMode to the presenter, so it must be read before any presenter
    // is created. newInstance must be given a non-null mode, because later code calls equals on
    // it.
    mPlayMode = getArguments().getString(ARG_PLAY_MODE);

    View view = inflater.inflate(R.layout.fragment_play_toolbar, null);
    // Views must be bound before bindViews and before any subscriber method touches them.
    ButterKnife.bind(this, view);

    onCreateFragment(savedInstanceState);

    // Registered after binding so that events arriving at once find the views in place. A view
    // created again while the fragment lives finds it registered already.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault()
          .register(this);
    }
    // After a restore there is no automatic overlay. Only a creation without saved state opens it.
    firstLaunch = savedInstanceState == null;

    bindViews();

    return view;
  }


  @Override
  public void onResume() {
    super.onResume();
    // Registration already happens in onCreateView, and EventBus refuses to register the same
    // subscriber twice, hence the check.
    if (!EventBus.getDefault()
        .isRegistered(this)) {
      EventBus.getDefault()
          .register(this);
    }

    // The overlay opens by itself only in practice mode, only on first launch, and only if the
    // preference allows it.
    if (mPlayMode.equals(PrefUtil.PRACTICE) && firstLaunch) {
      // The overlay is positioned from view bounds that are zero until layout has run, so the
      // check is posted 200 ms later on the main thread.
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (PrefUtil.isAutoOverlayShowing(getContext())) {
            onShowOverlayClick();
          }
          // Cleared whether or not the overlay was shown, so later resumes never reopen it. The
          // timer message sent just before still carries true.
          firstLaunch = false;
        }
      }, 200);
    }

  }

  @Override
  public void onPause() {
    super.onPause();
    // A check still waiting is posted again by the next resume, while firstLaunch holds.
    mHandler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault()
        .unregister(this);
  }

  @Override
  protected BasePresenter createPresenter(Bundle savedState) {
    return new PlayToolbarPresenter(getActivity(), mPlayMode, savedState);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    ((PlayToolbarPresenter) mPresenter).onSaveInstance(outState);
  }

  @Override
  protected void sendFragmentReadyMessage() {
    EventBus.getDefault()
        .post(new MessageFragmentReady(MessageFragmentReady.PLAY_TOOLBAR_FRAGMENT));
  }

  /**
   * Bind view.
   */
  private void bindViews() {

    // In practice mode the overlay button appears and the done button shows the skip icon instead.
    if (mPlayMode.equals(PrefUtil.PRACTICE)) {
      mBtnShowOverlay.setVisibility(View.VISIBLE);
      mBtnDone.setImageResource(R.drawable.ic_skip_button_dark);
    } else {
      mBtnDone.setImageResource(R.drawable.ic_done_button_dark);
    }
    // Set in code rather than by annotation so onShowResults and onClickEvent can swap it.
    mBtnDone.setOnClickListener(onDoneClickListener);
  }

  /**
   * Show the targets with appropriate margins and background.
   * @param targets Targets
   */
  private void bindTargets(Target[] targets) {
    Log.d(TAG, "bindTargets: ");

    final Typeface typeface =
        Typeface.createFromAsset(getContext().getAssets(), "fonts/Menlo-Regular.ttf");

    // Exactly one target uses the single box. Any other length takes the two-target branch and
    // reads targets[1], so only one or two targets work, and items past the second are ignored.
    if (targets.length == 1) {
      DeprecatedWrapper.setBackgroundForView(mTargetContainer, R.drawable.ic_play_screen_targetbox1, getContext());
      mTarget2.setVisibility(View.GONE);

      // Assumes the targets sit directly in a RelativeLayout, or this cast fails.
      RelativeLayout.LayoutParams layoutParams =
          (RelativeLayout.LayoutParams) mTarget1.getLayoutParams();
      layoutParams.rightMargin = getResources().getDimensionPixelOffset(
          R.dimen.one_target_right_margin);
      mTarget1.setLayoutParams(layoutParams);

      mTarget1.setText(targets[0].getTarget());
      mTarget1.setTypeface(typeface);
    } else {
      DeprecatedWrapper.setBackgroundForView(mTargetContainer, R.drawable.ic_play_screen_targetbox2, getContext());
      mTarget2.setVisibility(View.VISIBLE);

      RelativeLayout.LayoutParams layoutParams =
          (RelativeLayout.LayoutParams) mTarget1.getLayoutParams();
      layoutParams.rightMargin = getResources().getDimensionPixelOffset(
          R.dimen.two_target_right_margin1);
      mTarget1.setLayoutParams(layoutParams);

      layoutParams = (RelativeLayout.LayoutParams) mTarget2.getLayoutParams();
      layoutParams.rightMargin = getResources().getDimensionPixelOffset(
          R.dimen.two_target_right_margin2);
      mTarget2.setLayoutParams(layoutParams);

      mTarget1.setText(targets[0].getTarget());
      mTarget2.setText(targets[1].getTarget());
      mTarget1.setTypeface(typeface);
      mTarget2.setTypeface(typeface);
    }

    // setTextAlignment exists from API 17. On older versions the alignment stays as the layout
    // defines it.
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)) {
      mTarget1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
      mTarget2.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    }
  }

  /**
   * Bind the trial's information. Includes the progress of the trial.
   * @param message Field Information
   */
  private void bindTrialProgress(MessageFieldInfo message) {
    mFound.setText(getString(R.string.fraction_template, message.getFound(),
        message.getTargets()));
  }

  private void bindTrials(MessageTrialInfo message) {
    mTrials.setText(
        getString(R.string.fraction_template, message.getCurrentTrial(),
            message.getTrialCount()));
    // Level ids start at zero but are shown from one. For example, id 0 displays as level 1.
    mCurrentLevel.setText(getString(R.string.level_value, message.getLevel().getId() + 1));
  }

  /**
   * Update the timer view.
   * @param time Time
   */
  private void updateTimer(final String time) {
    // EventBus delivers on the posting thread by default, so the text change is moved to the UI
    // thread.
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mTimer.setText(time);
      }
    });
  }

  /**
   * Click Action for Settings button.
   */
  @OnClick(R.id.btn_settings)
  public void onPlaySettings() {
    EventBus.getDefault()
        .post(new MessagePlaySettings());

  }

  /**
   * Click action for Home Button.
   */
  @OnClick(R.id.action_home)
  public void onHomeClick() {
    sendMessageOnClick(MessageOnClick.HOME_BUTTON_TAG);
  }

  /**
   * Click action for the "Show Overlay" button for practice levels.
   */
  @OnClick(R.id.btn_show_overlay)
  public void onShowOverlayClick() {
    sendMessageTargetsPosition();
    sendMessageTimerPosition();
    sendMessageOnClick(MessageOnClick.SHOW_OVERLAY);
  }

  /**
   * Click action for the button under the timer.
   *
   * If timer is paused, unpause, and vise versa.
   */
  @OnClick(R.id.tv_timer)
  public void onTimerClick() {
    sendMessageOnClick(MessageOnClick.TIMER_TAG);
  }

  /**
   * Click action for the "Done" OR "Results/Skip" Button. The behavior depends on where the
   * user is in the play mode, hence the change in listeners.
   */
  private View.OnClickListener onDoneClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      sendMessageOnClick(MessageOnClick.TOOLBAR_DONE);
    }
  };

  /**
   * Send a message indicating that a specific button has been clicked. Depending on the button,
   * certain actions will be taken by the activity.
   * @param tag Button Tag
   */
  public void sendMessageOnClick(String tag) {
    EventBus.getDefault()
        .post(new MessageOnClick(tag));
  }

  /**
   * Send a message with the position and size of the {@link #mTargetContainer}. Typically if the
   * Activity requests it (through the Event Bus).
   */
  public void sendMessageTargetsPosition() {

    // Coordinates are relative to the container's parent. They are zero before the first layout.
    EventBus.getDefault()
        .post(new MessageTargetsPositions(mTargetContainer.getTop(),
            mTargetContainer.getBottom(),
            mTargetContainer.getLeft(),
            mTargetContainer.getRight()));
  }

  /**
   * Send a message with the position and size of the {@link #mTimer}.
   */
  public void sendMessageTimerPosition() {
    EventBus.getDefault()
        .post(new MessageTimerPosition(mTimer.getTop(),
            mTimer.getBottom(),
            mTimer.getLeft(),
            mTimer.getRight(),
            firstLaunch, mPlayMode));
  }

  @Subscribe
  public void onTrialInfo(MessageTrialInfo message) {
    Log.d(TAG, "onTrialInfo: ");
    bindTrials(message);

    // Each new trial resets the timer display to the default label.
    updateTimer(getString(R.string.lbl_default_time));
  }

  @Subscribe
  public void onTargetInfo(MessageTargetInfo message) {
    Log.d(TAG, "onTargetInfo: ");
    bindTargets(message.getTargets());
  }

  @Subscribe
  public void onFieldInfo(MessageFieldInfo message) {
    bindTrialProgress(message);
  }

  @Subscribe
  public void onTimerViewUpdate(MessageUpdateTimerView message) {
    updateTimer(message.getValue());
  }

  @Subscribe
  public void onShowResults(MessageShowTestResults message) {
    // While results are shown, the done button ignores clicks. It is restored by a results done or
    // next click.
    mBtnDone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // nothing to do
      }
    });
  }

  @Subscribe
  public void onClickEvent(MessageOnClick message) {
    // Either results action ends the results screen and gives the done button its normal listener
    // back.
    if (message.getTag()
        .equals(MessageOnClick.RESULTS_DONE) ||
        message.getTag()
            .equals(MessageOnClick.RESULTS_NEXT)) {
      mBtnDone.setOnClickListener(onDoneClickListener);
    }

  }

}
