/*
 * Runs view animations: a static one-shot fade-in and, for the view bound to each instance, a
 * scale pulse driven by an ObjectAnimator and an endlessly repeating alpha flash. Each stop method
 * must follow its matching start, because it reads the animator or view animation that the start
 * created. The pulse listener keeps its run counter in the instance, so restarts are counted
 * across calls.
 */
package com.zennedex.vat.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

public class AnimationHelper {

  public static final long DURATION_FADE_IN = 1250;

  private static final String TAG = "AnimationHelper";

  private View mView;

  public static void startFadeInAnimation(View view){
    Animation fadeIn = new AlphaAnimation(0.0f , 1.0f) ;
    fadeIn.setInterpolator(new AccelerateInterpolator());
    fadeIn.setDuration(DURATION_FADE_IN);

    AnimationSet animation = new AnimationSet(false);
    animation.addAnimation(fadeIn);
    animation.setRepeatCount(0);
    // Fill-after keeps the view at full alpha after the 1250 ms fade instead of snapping back to
    // its pre-animation state.
    animation.setFillAfter(true);
    view.setAnimation(animation);
  }

  public AnimationHelper(View view) {
    mView = view;
  }

  private ObjectAnimator scaleDown;
  private int count = 0;

  public void startPulseAnimation() {
    PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f);
    PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f);
    scaleDown   = ObjectAnimator.ofPropertyValuesHolder(mView, pvhX, pvhY);
    scaleDown.setDuration(1000);

    // Three repeats in REVERSE mode give four 1000 ms passes (up to 1.2, down, up, down), so each
    // run ends back at scale 1 after about 4100 ms including the 100 ms delay.
    scaleDown.setRepeatCount(3);
    scaleDown.setRepeatMode(ObjectAnimator.REVERSE);
    scaleDown.setStartDelay(100);
    scaleDown.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // count is never reset, so across the helper's lifetime one start plus at most two
        // restarts run, each restart 2000 ms after the last, and none after a cancel.
        count++;
        if (count < 3) {
          scaleDown.setStartDelay(2000);
          scaleDown.start();
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        Log.d(TAG, "onAnimationCancel: ");
        // A cancelled pulse ends for good: the end callback that follows must not restart it.
        count = 3;
        animation.end();
        // Cancelling can leave the view mid-pulse, so the scale is put back to 1 explicitly.
        mView.setScaleX(1);
        mView.setScaleY(1);
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    scaleDown.start();
  }

  /**
   * Start flashing animation of the {@link View}
   */
  public void startFlashAnimation() {
      // Drops any earlier view animation, such as a filled-after fade-in, so the flash starts from
      // a clean state.
      mView.clearAnimation();
      final Animation flashAnimation = new AlphaAnimation(0.0f, 1.0f);
      flashAnimation.setInterpolator(new DecelerateInterpolator());
      flashAnimation.setDuration(400);
      flashAnimation.setRepeatMode(Animation.REVERSE);
      // Blinks between invisible and opaque in 400 ms passes, reversing each time, until
      // stopFlashAnimation runs.
      flashAnimation.setRepeatCount(Animation.INFINITE);
    mView.startAnimation(flashAnimation);
  }

  public void stopFlashAnimation() {
    // Needs an animation attached to the view, as left by startFlashAnimation; getAnimation
    // returns null otherwise.
    mView.getAnimation().cancel();
    mView.clearAnimation();
  }

  public void stopPulseAnimation() {
    Log.d(TAG, "stopPulseAnimation: ");
    // Needs scaleDown from an earlier startPulseAnimation; cancelling runs the listener's cancel
    // path, which blocks further restarts and resets the scale.
    scaleDown.cancel();
    mView.clearAnimation();
  }
}
