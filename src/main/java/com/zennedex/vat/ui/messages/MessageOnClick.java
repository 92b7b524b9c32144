/*
 * Event for a button click that tells buttons apart by a string tag; receivers compare getTag()
 * with these constants using equals, as LevelsSelectPresenter does for LEVEL_SELECT_NEXT, and
 * OverlayPresenter posts HIDE_OVERLAY.
 */
package com.zennedex.vat.ui.messages;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Base message-class for buttons.
 * Uses tag to identify which button was clicked
 */
public class MessageOnClick {
	///////////////TAGS///////////////
	@StringDef({RESULTS_DONE, RESULTS_NEXT, TOOLBAR_DONE,
			LEVEL_SELECT_NEXT, RESULTS_CONTINUE, TIMER_TAG,
			TRY_AGAIN_TAG, HOME_BUTTON_TAG, SHOW_OVERLAY,
			HIDE_OVERLAY, VIEW_REPORT, SEND_EMAIL_REPORT})
	@Retention(RetentionPolicy.SOURCE)
	public @interface ButtonTag {}

	/**
	 * ButtonTag lists these values for lint checks only, with source retention; the constructor
	 * parameter is not annotated, so any string is accepted.
	 */
	public static final String TOOLBAR_DONE = "toolbar_done";
	public static final String RESULTS_DONE = "play_results_done";
	public static final String RESULTS_NEXT = "play_results_next";
	public static final String LEVEL_SELECT_NEXT = "level_select_next";
	public static final String RESULTS_CONTINUE = "results_continue";
	public static final String TIMER_TAG = "timer_tag";
	public static final String TRY_AGAIN_TAG = "try_again_tag";
	public static final String HOME_BUTTON_TAG = "home_button_tag";
	public static final String SHOW_OVERLAY = "show_overlay";
	public static final String HIDE_OVERLAY = "hide_overlay";
	/**
	 * Compared by exact string, so this upper-case value has to be used as written.
	 */
	public static final String VIEW_REPORT = "VIEW_REPORT";
	public static final String SEND_EMAIL_REPORT = "send_email_report";

	private String mTag;

	public MessageOnClick(String tag) {
		mTag = tag;
	}

	/**
	 * Returns tag which identify which button was clicked
	 * @return tag
	 */
	public String getTag() {
		return mTag;
	}
}
