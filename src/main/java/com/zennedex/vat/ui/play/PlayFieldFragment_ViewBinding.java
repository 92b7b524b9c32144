/*
 * Assigns the fragment's two signal bars, the play grid and the root view from the inflated
 * layout, with each lookup failing when its id is missing; unbind clears them again.
 */
package com.zennedex.vat.ui.play;

import android.view.View;
import android.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennedex.vat.R;

public class PlayFieldFragment_ViewBinding implements Unbinder {
  private PlayFieldFragment target;

  public PlayFieldFragment_ViewBinding(PlayFieldFragment target, View source) {
    this.target = target;

    target.mLeftSignal = Utils.findRequiredView(source, R.id.left_signal, "field 'mLeftSignal'");
    target.mRightSignal = Utils.findRequiredView(source, R.id.right_signal, "field 'mRightSignal'");
    target.mPlayFieldGrid = Utils.findRequiredViewAsType(source, R.id.play_field_grid, "field 'mPlayFieldGrid'", GridLayout.class);
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
  }

  @Override
  public void unbind() {
    PlayFieldFragment target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftSignal = null;
    target.mRightSignal = null;
    target.mPlayFieldGrid = null;
    target.mRoot = null;
  }
}
