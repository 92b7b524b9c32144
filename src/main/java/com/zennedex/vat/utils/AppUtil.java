/*
 * Holds helpers that hand work to other apps through intents: checking whether a package is
 * installed, opening social pages, opening a link in a browser, and building content URIs for PDFs
 * kept in the app's private pdf folder. When the target app is missing, each opener either catches
 * the failure and logs it or skips the launch, so the result is no action rather than an
 * exception.
 */
package com.zennedex.vat.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.zennedex.vat.GlobalConfig;
import com.zennedex.vat.VATApplication;

import java.io.File;

public class AppUtil {

  public static final String RECORDINGS_FILE = "Recordings.zip";

  /**
   * Built by lower-casing the flavour name and deleting "play" and "amazon"; a flavour named
   * FullPlay would give full.FileProvider. It must match a FileProvider authority declared for the
   * app, or getUriForFile throws.
   */
  public static final String AUTHORITY_PROVIDER =
      GlobalConfig.APP_FLAVOR.toLowerCase().replace("play", "").replace("amazon", "")+".FileProvider";

  private static final String TAG = "AppUtil";

  public static boolean isAppInstalled(String packageName, Context context) {
    PackageManager pm = context.getPackageManager();
    boolean installed;
    try {
      // Only the thrown NameNotFoundException signals absence; the returned package info is not
      // used.
      pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
      installed = true;
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, "App is not installed: "+ packageName,e );
      installed = false;
    }
    return installed;
  }

  public static void openTwitterApp(Context context){
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=ExampleDeveloper"));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Log.e(TAG, "Failed Twitter app opening", e);
    }
  }

  public static void openFacebookApp(Context context){
    Log.d(TAG, "Open Facebook");
    try {
      // Throws NameNotFoundException when the app is missing, which the catch turns into a logged
      // no-op before any intent is built.
      context.getPackageManager()
          .getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed.
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")); //Trys to make intent with FB's URI
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception e) {
      Log.e(TAG, "Failed Facebook app opening", e);
    }
  }

  public static void openBrowser(final String linkURL, Context context){
    Log.d(TAG, "Open  browser: "+ linkURL);
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkURL));
    // Does nothing when no installed activity can handle the URL, so a link that cannot be opened
    // has no visible effect.
    if (browserIntent.resolveActivity(context.getPackageManager()) != null) {
      browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(browserIntent);
    }
  }

  public static Uri getPdfUri(String fileName, String authorityProvider){
    // The name is resolved inside the folder from getPdfFolder, which creates that folder when
    // needed.
    File pdf = new File(AppUtil.getPdfFolder() + "/" + fileName);
  return  FileProvider.getUriForFile(VATApplication.getInstance(),
      authorityProvider, pdf);
  }

  public static File getPdfFolder() {
    File pdfFolder = new File(VATApplication.getInstance().getFilesDir(), "pdf");
    // Created on first use under the app's internal files directory.
    if (!pdfFolder.exists()) {
      pdfFolder.mkdir();
    }
    return pdfFolder;
  }


}
