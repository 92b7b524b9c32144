/*
 * Finds the toolbar fragment's views in an inflated layout, stores them in its fields, and routes
 * clicks on four of them to its handler methods; unbind undoes all of this. The constructor looks
 * up each view by id and casts it to the field's type. For the show-overlay, timer, settings and
 * home views it also keeps the view and attaches a debouncing listener that calls the matching
 * fragment method. Unbind nulls the fragment's fields and detaches those listeners, and it may run
 * only once per binding.
 */
package com.zennedex.vat.ui.play;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennedex.vat.R;
import com.zennedex.vat.ui.view.ImageButton;

public class PlayToolbarFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks the binding as already cleared.
   */
  private PlayToolbarFragment target;

  /**
   * These views are kept only so unbind can detach their listeners; settings and home have no
   * field on the fragment.
   */
  private View viewHome;
  private View viewSettings;
  private View viewShowOverlay;
  private View viewTimer;

  public PlayToolbarFragment_ViewBinding(final PlayToolbarFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.btn_show_overlay, "field 'mBtnShowOverlay' and method 'onShowOverlayClick'");
    target.mBtnShowOverlay = Utils.castView(view, R.id.btn_show_overlay, "field 'mBtnShowOverlay'", ImageButton.class);
    viewShowOverlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowOverlayClick();
      }
    });
    target.mTargetContainer = Utils.findRequiredView(source, R.id.target_container, "field 'mTargetContainer'");
    target.mTarget1 = Utils.findRequiredViewAsType(source, R.id.tv_target1, "field 'mTarget1'", TextView.class);
    target.mTarget2 = Utils.findRequiredViewAsType(source, R.id.tv_target2, "field 'mTarget2'", TextView.class);
    target.mFound = Utils.findRequiredViewAsType(source, R.id.tv_found, "field 'mFound'", TextView.class);
    target.mTrials = Utils.findRequiredViewAsType(source, R.id.tv_trials, "field 'mTrials'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_timer, "field 'mTimer' and method 'onTimerClick'");
    target.mTimer = Utils.castView(view, R.id.tv_timer, "field 'mTimer'", TextView.class);
    viewTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimerClick();
      }
    });
    // The done button gets no listener here, because the fragment sets and swaps its own in
    // bindViews and its message handlers.
    target.mBtnDone = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'mBtnDone'", ImageButton.class);
    target.mCurrentLevel = Utils.findRequiredViewAsType(source, R.id.currentlevel, "field 'mCurrentLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_settings, "method 'onPlaySettings'");
    viewSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlaySettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_home, "method 'onHomeClick'");
    viewHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClick();
      }
    });
  }

  @Override
  public void unbind() {
    PlayToolbarFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnShowOverlay = null;
    target.mTargetContainer = null;
    target.mTarget1 = null;
    target.mTarget2 = null;
    target.mFound = null;
    target.mTrials = null;
    target.mTimer = null;
    target.mBtnDone = null;
    target.mCurrentLevel = null;

    // Each listener holds the fragment, so clearing them stops later clicks from reaching it after
    // unbind.
    viewShowOverlay.setOnClickListener(null);
    viewShowOverlay = null;
    viewTimer.setOnClickListener(null);
    viewTimer = null;
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewHome.setOnClickListener(null);
    viewHome = null;
  }
}
