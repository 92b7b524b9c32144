/*
 * Connects the play screen's views to PlayActivity fields and sends clicks on both the settings
 * background and the close-settings control to the activity's onSettingBackground handler, using
 * debounced listeners. Each lookup is required and fails when its id is absent, so the layout must
 * already be set when the constructor runs. unbind releases the fields and listeners and may be
 * called only once.
 */
package com.zennedex.vat.ui.play;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennedex.vat.R;
import com.zennedex.vat.ui.view.overlay.OverlayLayout;

public class PlayActivity_ViewBinding implements Unbinder {
  private PlayActivity target;

  private View viewSettingsBackground;

  private View viewClosePlaySettings;

  public PlayActivity_ViewBinding(PlayActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public PlayActivity_ViewBinding(final PlayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.settings_background, "field 'mSettingsBackground' and method 'onSettingBackground'");
    target.mSettingsBackground = view;
    viewSettingsBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingBackground();
      }
    });
    target.playContainer = Utils.findRequiredViewAsType(source, R.id.play_container, "field 'playContainer'", FrameLayout.class);
    target.toolbarContainer = Utils.findRequiredViewAsType(source, R.id.toolbar_container, "field 'toolbarContainer'", FrameLayout.class);
    target.mOverlayLayout = Utils.findRequiredViewAsType(source, R.id.overlay, "field 'mOverlayLayout'", OverlayLayout.class);
    // This view gets a listener but no activity field; it is kept here only so unbind can detach
    // that listener.
    view = Utils.findRequiredView(source, R.id.close_play_settings, "method 'onSettingBackground'");
    viewClosePlaySettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingBackground();
      }
    });
  }

  @Override
  public void unbind() {
    PlayActivity target = this.target;
    // A second call finds target already null and throws, so unbinding twice is treated as an
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingsBackground = null;
    target.playContainer = null;
    target.toolbarContainer = null;
    target.mOverlayLayout = null;

    viewSettingsBackground.setOnClickListener(null);
    viewSettingsBackground = null;
    viewClosePlaySettings.setOnClickListener(null);
    viewClosePlaySettings = null;
  }
}
