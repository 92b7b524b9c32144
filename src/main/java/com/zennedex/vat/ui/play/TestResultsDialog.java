/*
 * Shows one trial's test results as an HTML table inside a WebView, on top of the shared
 * ResultsDialog behaviour. newInstance packs the trial and the last-trial flag into the fragment
 * arguments, which Android keeps when it recreates the fragment. bindResults later reads the trial
 * back from them, makes the table visible and loads the HTML that TableBuilder builds for that
 * trial.
 */
package com.zennedex.vat.ui.play;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zennedex.vat.R;
import com.zennedex.vat.model.database.dao.Trial;
import com.zennedex.vat.utils.TableBuilder;

/**
 * Test results of one trial: the TableBuilder table.
 */
public class TestResultsDialog extends ResultsDialog {

    private static final String ARG_TRIAL = "ARG_TRIAL";

    public static TestResultsDialog newInstance(Trial trial, boolean lastTrial) {
        TestResultsDialog dialog = new TestResultsDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TRIAL, trial);
        args.putBoolean(ARG_LAST_TRIAL, lastTrial);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void bindResults(View view) {
        Trial trial = (Trial) getArguments().getSerializable(ARG_TRIAL);
        WebView table = view.findViewById(R.id.results_table);
        table.setVisibility(View.VISIBLE);
        // With a null base URL the page loads as about:blank, so the table HTML can't pull in
        // relative resources.
        table.loadDataWithBaseURL(null, new TableBuilder(getContext(), trial).buildTestResultTable(),
                "text/html", "utf-8", null);
    }
}
