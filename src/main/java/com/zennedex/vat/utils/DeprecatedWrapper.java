/*
 * Gives one call per operation whose framework method changed across API levels. Each call uses
 * the newer signature when the running SDK has it and the older one otherwise. Resource lookups
 * pass a null theme on the newer path, and the colour helpers all route through getColor.
 */
package com.zennedex.vat.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

public class DeprecatedWrapper {

  public static Drawable getDrawable(int resId, Context context) {
    // The two-argument getDrawable exists from Lollipop; the theme is passed as null.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
      return context.getResources().getDrawable(resId, null);
    } else {
      return context.getResources().getDrawable(resId);
    }
  }

  public static void setBackgroundForView(View view, int drawable, Context context) {
    // setBackground exists from Jelly Bean; older releases only have setBackgroundDrawable.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
      view.setBackground(DeprecatedWrapper.getDrawable(drawable, context));
    } else {
      view.setBackgroundDrawable(DeprecatedWrapper.getDrawable(drawable, context));
    }
  }

  public static void setBackgroundColorForView(View view, int color, Context context) {
        // No version check is needed here, because getColor already picks the right overload.
        view.setBackgroundColor(getColor(color, context));
  }

  public static Spanned fromHtml(String source){
    Spanned result;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // FROM_HTML_MODE_LEGACY matches the behaviour of the single-argument call used before N, so
      // text renders the same on both paths.
      result = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
    } else {
      result = Html.fromHtml(source);
    }
    return result;
  }

  public static int getColor(int colorId, Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return context.getResources().getColor(colorId, null);
    } else {
      return context.getResources().getColor(colorId);
    }
  }

  public static void setTextColorForTextView(TextView textView, int color, Context context) {
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
      textView.setTextColor(getColor(color, context));
    } else {
      textView.setTextColor(getColor(color, context));
    }
  }
}
