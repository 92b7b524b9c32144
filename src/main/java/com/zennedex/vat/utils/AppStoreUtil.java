/*
 * Opens store listings: this app's page, the page of its full edition, or the publisher's list of
 * apps. Each request first tries a market: scheme intent. When no activity can take that intent,
 * it falls back to the matching Play web page through AppUtil.openBrowser.
 */
package com.zennedex.vat.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppStoreUtil {

  /**
   * Already URL-encoded, with %20 for spaces, because it is appended directly into query strings.
   */
  public static final String DEVELOPER_ID = "Example%20Developer%20Ltd.";

  public static final String DEVELOPER_ID_AMAZON = "Example%20Developer";

  public static final String GMAIL_PACKAGE_ID = "com.google.android.gm";

  public static final String DEVICE_EMAIL_PACKAGE_ID = "android.email";

  /**
   * openStoreForFull strips this suffix, so a package such as com.example.app.lite is sent to the
   * listing for com.example.app.
   */
  private static final String LITE_SUFFIX = ".lite";

  public static void openStore(Context context){
    openStore(context ,context.getPackageName() );
  }

  private static void openStore(Context context, String marketUrl){
    try {
      context.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("market://details?id=" + marketUrl)));
    } catch (android.content.ActivityNotFoundException anfe) {
      AppUtil.openBrowser("https://play.google.com/store/apps/details?id=" + marketUrl, context);
    }
  }

  public static void openStoreForFull(Context context){
    String packageName = context.getPackageName();
    // Names without the suffix pass through unchanged, so on the full edition this opens its own
    // page.
    if (packageName.endsWith(LITE_SUFFIX)) {
      packageName = packageName.substring(0, packageName.length() - LITE_SUFFIX.length());
    }
    openStore(context , packageName);
  }

  public static void openStoreAllApps(Context context){
    try {
      context.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("market://search?q=pub:" + DEVELOPER_ID)));
    } catch (ActivityNotFoundException anfe) {
      AppUtil.openBrowser("http://play.google.com/store/search?q=pub:" + DEVELOPER_ID, context);
    }
  }

}
