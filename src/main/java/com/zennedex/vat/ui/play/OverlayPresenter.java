/*
 * Builds and shows the play-screen instruction overlay. setOverlayLayout must be called first,
 * since every other method uses the stored layout, and it also installs the tap that hides the
 * overlay. A MessageTargetsPositions event stores the targets rectangle, while a
 * MessageTimerPosition event stores the timer rectangle, rebuilds the instruction images and makes
 * the overlay visible. The target hint is placed from the layout's targets edges, so the targets
 * event needs to arrive before the timer event.
 */
package com.zennedex.vat.ui.play;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennedex.vat.R;
import com.zennedex.vat.ui.base.BasePresenter;
import com.zennedex.vat.ui.messages.MessageOnClick;
import com.zennedex.vat.ui.play.messages.MessageTargetsPositions;
import com.zennedex.vat.ui.play.messages.MessageTimerPosition;
import com.zennedex.vat.ui.view.overlay.OverlayLayout;
import com.zennedex.vat.ui.view.overlay.RectangleShape;
import com.zennedex.vat.utils.Log;
import com.zennedex.vat.utils.PrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OverlayPresenter extends BasePresenter {
	private Context mContext;
	private OverlayLayout mOverlayLayout;
	/**
	 * Posts the message before hiding, so every tap that reaches the overlay itself is announced
	 * as HIDE_OVERLAY.
	 */
	View.OnClickListener onOverlayClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			sendMessageOnClick(MessageOnClick.HIDE_OVERLAY);
			hideOverlay();
		}
	};

	public OverlayPresenter(Context context) {
		mContext = context;
	}

	public void setOverlayLayout(OverlayLayout overlayLayout) {
		mOverlayLayout = overlayLayout;
		overlayLayout.setOnClickListener(onOverlayClick);
	}

	public void showOverlay() {
		mOverlayLayout.setVisibility(View.VISIBLE);
	}

	public void hideOverlay() {
		mOverlayLayout.setVisibility(View.GONE);
	}

	public void addInstructions(boolean firstLaunch, String playMode) {
		// Clears earlier images so that each timer event leaves exactly one set of instructions.
		mOverlayLayout.removeAllViews();

		ImageView image = new ImageView(mContext);
		image.setImageResource(R.drawable.ic_instruction_directions);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.instruction_main_width), mContext.getResources().getDimensionPixelOffset(R.dimen.instruction_main_height));
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		mOverlayLayout.addView(image, params);

		image = new ImageView(mContext);
		int numberOfTargets = PrefUtil.getNumberOfTargets(mContext, playMode);

		// Only a count of exactly 1 uses the single-target image; any other count, including 0,
		// uses the two-target image and its own left margin.
		if(numberOfTargets == 1) image.setImageResource(R.drawable.ic_instruction_targets);
		else image.setImageResource(R.drawable.ic_instruction_two_targets);

		params = new FrameLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.instruction_target_width), mContext.getResources().getDimensionPixelOffset(R.dimen.instruction_target_height));
		// Offsets are measured from the layout's targets edges, with the image top raised by the
		// configured margin above the targets' bottom.
		params.topMargin = mOverlayLayout.getTargetsBottom() - mContext.getResources().getDimensionPixelOffset(R.dimen.instruction_target_top_margin);
		if(numberOfTargets == 1) params.leftMargin = mOverlayLayout.getTargetsLeft() + mContext.getResources().getDimensionPixelOffset(R.dimen.instruction_target_left_margin);
		else params.leftMargin = mOverlayLayout.getTargetsLeft() + mContext.getResources().getDimensionPixelOffset(R.dimen.instruction_target_left_margin_two);
		mOverlayLayout.addView(image, params);

		image = new ImageView(mContext);
		image.setImageResource(R.drawable.ic_instruction_timer);
		params = new FrameLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.instruction_timer_width), mContext.getResources().getDimensionPixelOffset(R.dimen.instruction_timer_height));
		params.topMargin = mOverlayLayout.getTimerBottom() - mContext.getResources().getDimensionPixelOffset(R.dimen.instruction_timer_top_margin);
		params.leftMargin = mOverlayLayout.getTimerLeft() - mContext.getResources().getDimensionPixelOffset(R.dimen.instruction_timer_left_margin);
		mOverlayLayout.addView(image, params);

		image = new ImageView(mContext);
		// This image has no click listener of its own, so a tap on it reaches onOverlayClick on
		// the layout.
		image.setImageResource(R.drawable.ic_overlay_exit_button);
		params = new FrameLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.play_show_overlay_size),
										 mContext.getResources().getDimensionPixelOffset(R.dimen.play_show_overlay_size));
		params.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.main_button_padding);
		// Multiplication binds first, so twice the button size is subtracted before dividing by 4;
		// e.g. toolbar 50 px and size 20 px give (50 - 40) / 4 = 2.5, cast to 2, while a size
		// above half the toolbar height gives a negative margin.
		params.topMargin = (int) ((mContext.getResources().getDimensionPixelOffset(R.dimen.play_toolbar_height) - mContext.getResources().getDimensionPixelOffset(R.dimen.play_show_overlay_size) * 2) / 4f);
		params.gravity = Gravity.RIGHT | Gravity.TOP;
		mOverlayLayout.addView(image, params);

		Log.d("OverlayPresenter", "addInstructions: firstLaunch = " + firstLaunch);
		image = new ImageView(mContext);

		// The don't-show button is added only on first launch; its tap turns off automatic overlay
		// display and hides the overlay without posting HIDE_OVERLAY, unlike onOverlayClick.
		if(firstLaunch) {
			Log.d("OverlayPresenter", "addInstructions: draw DontShowAgain = " + firstLaunch);
			image.setImageResource(R.drawable.ic_overlay_dontshow_button);
			params = new FrameLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.overlay_dontshow_width), mContext.getResources().getDimensionPixelOffset(R.dimen.overlay_dontshow_height));
			params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			params.setMargins(0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.overlay_dontshow_margin), mContext.getResources().getDimensionPixelOffset(R.dimen.overlay_dontshow_margin));
			mOverlayLayout.addView(image, params);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PrefUtil.setAutoOverlayShowing(mContext, false);
					hideOverlay();
				}
			});
		}
	}

	public void sendMessageOnClick(String tag) {
		EventBus.getDefault().post(new MessageOnClick(tag));
	}

	@Subscribe
	public void onTargetsPositionEvent(MessageTargetsPositions positions) {
		// RectangleShape takes left, right, top, bottom, not the left, top, right, bottom order of
		// android.graphics.Rect.
		mOverlayLayout.setRectTargets(new RectangleShape(positions.getPosLeft(), positions.getPosRight(), positions.getPosTop(), positions.getPosBottom()));
	}

	@Subscribe
	public void onTimerPositionEvent(MessageTimerPosition position) {
		mOverlayLayout.setRectTimer(new RectangleShape(position.getPosLeft(), position.getPosRight(), position.getPosTop(), position.getPosBottom()));
		// Rebuilding and showing happen only on the timer event; a targets event alone changes the
		// stored geometry without redrawing.
		addInstructions(position.isFirstLaunch(), position.getPlayMode());
		showOverlay();
	}

	@Override
	public void onDestroy() {

	}
}
