/*
 * Sets up process-wide services when the app process starts. It configures the shared image loader
 * and records itself as the static instance. It then writes default preferences, depending on
 * whether the flavor name contains "lite". Finally it starts or stops the TestFairy session.
 */
package com.zennedex.vat;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zennedex.vat.utils.PrefUtil;
import com.testfairy.TestFairy;

public class VATApplication extends Application {
	/**
	 * Computed when the instance is constructed, before onCreate. For the shown flavor, "vatLite"
	 * lowercases to "vatlite", which contains "lite", so this is true.
	 */
	protected boolean mIsLite = GlobalConfig.APP_FLAVOR.toLowerCase().contains("lite");
	private static VATApplication sInstance;

	/**
	 * Returns null until onCreate has assigned the instance.
	 */
	public static VATApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(this);

		// Assigned before the preference and TestFairy steps, so code they reach can already use
		// getInstance.
		sInstance = this;
		setDefaultSettings();
		checkTestFairyLaunch();
	}

	private void setDefaultSettings() {
		PrefUtil.addDefault(this, mIsLite);
	}

	/**
	 * Initializes universal image loader for caching and optimal image showing
	 * @param context - application context
	 */
	private void initImageLoader(Context context) {
		context.getResources().getDisplayMetrics();
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.considerExifParams(true)
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(defaultOptions)
				.build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * Launches TestFairy service if it is enabled, stops it otherwise.
	 */
	public void checkTestFairyLaunch() {
		// Either flag turns TestFairy on. isLogEnabled is also true when the BuildConfig lookup
		// fails, so a missing field starts the session as well.
		if (GlobalConfig.isLogEnabled() || PrefUtil.isDebugModeEnabled()) {
			TestFairy.begin(this, getString(R.string.testfairy_app_token));
		} else {
			TestFairy.stop();
		}
	}
}
