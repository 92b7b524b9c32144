/*
 * Shows the grid of characters for one play mode with an optional side signal bar, and hands the
 * grid to a PlayFieldPresenter that fills it. The play mode comes from the arguments set by
 * newInstance. Event bus messages reach the fragment only between onResume and onPause. Settings,
 * click and trial messages restyle the signal or start and stop its flashing, and a target-info
 * message fades the field in again.
 */
package com.zennedex.vat.ui.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennedex.vat.R;
import com.zennedex.vat.ui.base.BaseFragment;
import com.zennedex.vat.ui.base.BasePresenter;
import com.zennedex.vat.ui.messages.MessageFragmentReady;
import com.zennedex.vat.ui.messages.MessageOnClick;
import com.zennedex.vat.ui.play.messages.MessageSettingsPlay;
import com.zennedex.vat.ui.play.messages.MessageTargetInfo;
import com.zennedex.vat.ui.play.messages.MessageTrialWin;
import com.zennedex.vat.utils.AnimationHelper;
import com.zennedex.vat.utils.DeprecatedWrapper;
import com.zennedex.vat.utils.PrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayFieldFragment extends BaseFragment{

  private static final String ARG_PLAY_MODE = "arg_play_mode";

  @BindView(R.id.left_signal)
  View mLeftSignal;
  @BindView(R.id.right_signal)
  View mRightSignal;

  /**
   * Points at whichever signal bar is shown, or is null when the setting hides both; every signal
   * method checks it before use.
   */
  View mCurrentSignal;
  
  @BindView(R.id.play_field_grid)
  GridLayout mPlayFieldGrid;

  @BindView(R.id.root)
  View mRoot;

  private String mPlayMode;
  private AnimationHelper mAnimationHelper;

  public static PlayFieldFragment newInstance(String playMode) {
    PlayFieldFragment fragment = new PlayFieldFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PLAY_MODE, playMode);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflated without a parent, so nothing is attached here; the returned view is what the
    // framework places in the container.
    View root = inflater.inflate(R.layout.fragment_play_field, null);
    ButterKnife.bind(this, root);

    AnimationHelper.startFadeInAnimation(mRoot);
    // createPresenter passes mPlayMode and the bound grid to the presenter, so both are set before
    // onCreateFragment runs.
    mPlayMode = getArguments().getString(ARG_PLAY_MODE);
    onCreateFragment(savedInstanceState);

    initSignal();

    return root;
  }

  @Override
  public void onPause() {
    super.onPause();

    // While paused the fragment gets no bus messages; the isRegistered checks keep repeated pause
    // or resume calls from unregistering or registering twice.
    if (EventBus.getDefault().isRegistered(PlayFieldFragment.this)) {
      EventBus.getDefault().unregister(PlayFieldFragment.this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    if (!EventBus.getDefault().isRegistered(PlayFieldFragment.this)) {
      EventBus.getDefault().register(PlayFieldFragment.this);
    }
  }

  @Override
  protected BasePresenter createPresenter(Bundle savedInstanceState) {
    return new PlayFieldPresenter(getContext(), mPlayMode, mPlayFieldGrid, savedInstanceState);
  }

  @Override
  protected void sendFragmentReadyMessage() {
    EventBus.getDefault().post(new MessageFragmentReady(MessageFragmentReady.PLAY_FIELD_FRAGMENT));
  }

  /**
   * The presenter's field and counters go into the same bundle, and PlayFieldPresenter's
   * constructor reads them back when the fragment is recreated.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    ((PlayFieldPresenter) mPresenter).onSaveState(outState);
  }

  private void initSignal() {
    // Appearance 0 shows the left bar, 1 hides both, and 2 shows the right bar; any other value
    // leaves visibility and mCurrentSignal unchanged.
    switch (PrefUtil.getSignalAppearance(getContext(), mPlayMode)) {
      case 0:
        mLeftSignal.setVisibility(View.VISIBLE);
        mRightSignal.setVisibility(View.INVISIBLE);
        mCurrentSignal = mLeftSignal;
        break;
      case 1:
        mLeftSignal.setVisibility(View.INVISIBLE);
        mRightSignal.setVisibility(View.INVISIBLE);
        mCurrentSignal = null;
        break;
      case 2:
        mLeftSignal.setVisibility(View.INVISIBLE);
        mRightSignal.setVisibility(View.VISIBLE);
        mCurrentSignal = mRightSignal;
        break;
      default:
        break;
    }

    if (mCurrentSignal != null) {
      mCurrentSignal
          .setBackgroundColor(
              DeprecatedWrapper.getColor(PrefUtil.getSignalColorResId(getContext()), getContext()));
    }
    if (mCurrentSignal != null && PrefUtil.isSignalFlashing(getContext())) {
      animateSignal();
    }
  }

  /**
   * Reapplies the color and flashing after a settings change, and unlike initSignal stops the
   * flash when flashing is now off; the bar chosen at creation is kept.
   */
  @Subscribe
  public void changeSignal(MessageSettingsPlay m) {
    if (mCurrentSignal != null) {
      mCurrentSignal
          .setBackgroundColor(
              DeprecatedWrapper.getColor(PrefUtil.getSignalColorResId(getContext()), getContext()));
    }
    if (mCurrentSignal != null && PrefUtil.isSignalFlashing(getContext())) {
      animateSignal();
    } else {
      stopAnimateSignal();
    }
  }

  private void animateSignal() {
    mAnimationHelper = new AnimationHelper(mCurrentSignal);
    mAnimationHelper.startFlashAnimation();
  }

  private void stopAnimateSignal() {
    // Null until the first flash starts, so stopping before then does nothing.
    if (mAnimationHelper != null) {
      mAnimationHelper.stopFlashAnimation();
    }
  }

  /**
   * Going home or showing the overlay stops the flash; continuing, hiding the overlay, moving to
   * the next result or trying again restarts it under the same conditions as initSignal.
   */
  @Subscribe
  public void onClickEvent(MessageOnClick message) {
    if (message.getTag().equals(MessageOnClick.HOME_BUTTON_TAG) || message.getTag().equals(MessageOnClick.SHOW_OVERLAY)) {
      stopAnimateSignal();
    } else if (message.getTag().equals(MessageOnClick.RESULTS_CONTINUE)
        || message.getTag().equals(MessageOnClick.HIDE_OVERLAY)
        || message.getTag().equals(MessageOnClick.RESULTS_NEXT)
        || message.getTag().equals(MessageOnClick.TRY_AGAIN_TAG)) {
      if (mCurrentSignal != null && PrefUtil.isSignalFlashing(getContext())) {
        animateSignal();
      }
    }
  }

  @Subscribe
  public void onMessageTargetInfo(MessageTargetInfo msg) {
    AnimationHelper.startFadeInAnimation(mRoot);
  }

  /**
   * The end of a trial stops the flash, which restarts only on a later click message.
   */
  @Subscribe
  public void onTrialEndMessage(MessageTrialWin m) {
    stopAnimateSignal();
  }
}
