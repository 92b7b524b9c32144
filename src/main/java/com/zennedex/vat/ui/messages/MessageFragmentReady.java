/*
 * Event saying a play-screen fragment is ready, naming which one by a tag constant.
 */
package com.zennedex.vat.ui.messages;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MessageFragmentReady {
	///////////////TAGS///////////////
	@StringDef({PLAY_TOOLBAR_FRAGMENT, PLAY_FIELD_FRAGMENT})
	@Retention(RetentionPolicy.SOURCE)
	public @interface FragmentTags {}

	/**
	 * The source-retained StringDef only lets lint check annotated uses; the constructor itself
	 * accepts any string.
	 */
	public static final String PLAY_TOOLBAR_FRAGMENT = "play_toolbar_fragment";
	public static final String PLAY_FIELD_FRAGMENT = "play_field_fragment";


	private String tag;

	public MessageFragmentReady(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
}
