/*
 * Holds the app's fixed social, contact and web constants and reads build values from the
 * generated BuildConfig class by reflection. getBuildConfigValue looks up a public static field by
 * name and returns its value. If the class or field cannot be found or read, it prints the stack
 * trace and returns null. APP_FLAVOR and isLogEnabled both get their values this way.
 */
package com.zennedex.vat;

import java.lang.reflect.Field;

/**
 * Constants.
 */
public class GlobalConfig {
	public static final String TWITTER_URL = "http://www.twitter.com/sampleapps";
	public static final String TWITTER_PAGE_NAME = "SampleApps";
	public static final String TWITTER_PACKAGE_NAME = "com.twitter.android";

	public static final String FACEBOOK_URL = "http://www.facebook.com/sampleapps";
	public static final String FACEBOOK_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID";
	public static final String FACEBOOK_PROFILE_PAGE_URL = "fb://page/";
	public static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";
	public static final String PINTEREST_URL = "https://www.pinterest.com/sampleapps";
	public static final String CONTACT_WITH_US_URL = "http://www.vendor.example/contact";
	public static final String NEWS_LETTER_URL = "http://vendor.example/newsletter/";
	public static final String OTHER_APPS_URL = "http://vendor.example/apps";
	public static final String PINTEREST_CLIENT_ID = "YOUR_PINTEREST_CLIENT_ID";
	public static final String WEBSITE_URL = "http://vendor.example/";
	public static final String EMAIL = "support@vendor.example";
	/**
	 * Resolved once, when the class is first loaded. It is null if the lookup fails, because
	 * casting null to String succeeds.
	 */
	public static final String APP_FLAVOR = (String) getBuildConfigValue("FLAVOR");
	public static final String TWITTER_PROFILE_PAGE_URL = "twitter://user?screen_name=";

	/**
	 * Determine whether log is enabled.
	 * @return true if it is enabled.
	 */
	public static boolean isLogEnabled() {
		// A failed lookup gives null, which counts as logging enabled. Otherwise the Boolean is
		// unboxed, so the shown BuildConfig value false gives false.
		Boolean result = (Boolean) getBuildConfigValue("logEnabled");
		if (result == null ) {
			return true;
		}
		return result;
	}

	public static Object getBuildConfigValue(String fieldName) {
		try {
			Class<?> clazz = Class.forName("com.zennedex.vat.BuildConfig");
			// getField finds public fields only, and passing null to get works because every
			// BuildConfig field read here is static.
			Field field = clazz.getField(fieldName);
			return field.get(null);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
    }

    return null;
	}
}
