package com.zennedex.vat.utils;

import android.app.Activity;
import android.content.Intent;

import com.zennedex.vat.R;
import com.zennedex.vat.VATApplication;
import com.zennedex.vat.model.database.dao.DaoSession;

import java.util.Calendar;

public class EmailUtils {


    /**
     * Launches activity for choosing Emailing app and injects EmailMessage text.
     *
     * @param context   - context.
     * @param dbSession - Session object.
     * @param playMode  - current play mode.
     */
    public static void sendEmailReport(Activity context,
                                       DaoSession dbSession, String playMode) {

        EmailReportBuilder builder = new EmailReportBuilder(context, dbSession, playMode);

        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        // The "message/rfc822" type limits the chooser to apps that handle email rather than any
        // text-sharing target.
        emailIntent.setType("message/rfc822");
        String to = PrefUtil.getEmailResultsTo(context);
        // With no saved address the recipient is left out, so the user fills it in within the mail
        // app.
        if (!to.isEmpty()) {
            // EXTRA_EMAIL takes an array of addresses, even for a single recipient.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        }
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, builder.getEmailSubject());
        emailIntent.putExtra(Intent.EXTRA_TEXT, builder.getEmailBody());
        context.startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }

    /**
     * Launch activity for choosing emailing app and injects EmailMessage text.
     *
     * @param context  - context.
     * @param text     - email text.
     * @param playMode - current play mode.
     */
    public static void sendEmailReport(Activity context, String text,
                                       String playMode) {
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");

        String to = PrefUtil.getEmailResultsTo(context);
        if (!to.isEmpty()) {
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        }
        // Unlike the other overload, the body is sent exactly as given, and only the subject is
        // built from the play mode.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(R.string.email_results_subject, EmailReportBuilder.getPlayMode(playMode)));
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }

    /**
     * @return current year.
     */
    public static String getCurrentYear() {
        // Uses the device's default time zone and calendar.
        return String.valueOf(Calendar.getInstance()
                .get(Calendar.YEAR));
    }

    /**
     * @return Current date in readable format.
     */
    public static String getCurrentDate() {
        return VATApplication.getInstance()
                .getString(R.string.date_format,
                        String.valueOf(Calendar.getInstance()
                                .get(Calendar.YEAR)),
                        // Calendar.MONTH is zero-based
                        parseLength(Calendar.getInstance()
                                .get(Calendar.MONTH) + 1),
                        parseLength(Calendar.getInstance()
                                .get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * @param num - int digital.
     * @return String value of length restricted to 2 letters ( ex. '01'
     * for January).
     */
    private static String parseLength(int num) {
        String dateString = String.valueOf(num);
        // Pads one-digit values to two characters, e.g. 3 becomes "03" and 12 stays "12"; longer
        // values pass through unchanged.
        if (1 == dateString.length()) {
            return "0" + dateString;
        }
        return dateString;
    }
}
