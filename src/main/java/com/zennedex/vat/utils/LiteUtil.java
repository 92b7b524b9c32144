/*
 * Shows a dialog that tells the user a feature is only in the full version, using a message from a
 * string resource.
 */
package com.zennedex.vat.utils;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.zennedex.vat.ui.dialog.FullVersionOnlyDialog;

public class LiteUtil {

    public static void showFullOnlyDialog(Context context, FragmentManager fragmentManager, int messageId, boolean isNav) {
        // The message id is turned into text before the dialog is built, and isNav is passed
        // through unchanged.
        FullVersionOnlyDialog.newInstance(context.getString(messageId), isNav).show(fragmentManager, null);
    }
}
