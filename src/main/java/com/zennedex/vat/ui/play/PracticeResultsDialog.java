/*
 * Shows a practice trial's results as one ready-built message, passed with the last-trial flag in
 * the arguments so both survive recreation.
 */
package com.zennedex.vat.ui.play;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennedex.vat.R;

/**
 * Practice results of one trial: a message built from the trial.
 */
public class PracticeResultsDialog extends ResultsDialog {

    private static final String ARG_MESSAGE = "ARG_MESSAGE";

    public static PracticeResultsDialog newInstance(String message, boolean lastTrial) {
        PracticeResultsDialog dialog = new PracticeResultsDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_LAST_TRIAL, lastTrial);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void bindResults(View view) {
        TextView message = view.findViewById(R.id.results_message);
        // The message view is made visible here; ResultsDialog inflates the same layout for every
        // subclass.
        message.setVisibility(View.VISIBLE);
        message.setText(getArguments().getString(ARG_MESSAGE));
    }
}
