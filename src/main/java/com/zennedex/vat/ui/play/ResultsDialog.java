/*
 * Inflates the shared results layout, sets up the one button from the last-trial flag in the
 * arguments, then lets the subclass fill in the results through bindResults.
 */
package com.zennedex.vat.ui.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zennedex.vat.R;
import com.zennedex.vat.ui.messages.MessageOnClick;

import org.greenrobot.eventbus.EventBus;

/**
 * Results of one trial. Its button goes on to the next trial, or after the last trial to the
 * results menu.
 */
abstract class ResultsDialog extends DialogFragment {

    protected static final String ARG_LAST_TRIAL = "ARG_LAST_TRIAL";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_trial_results, container, false);
        final boolean lastTrial = getArguments().getBoolean(ARG_LAST_TRIAL);
        TextView next = view.findViewById(R.id.btn_next);
        // The flag picks both the label and, on click, the message: Done posts RESULTS_DONE, and
        // Next posts RESULTS_NEXT.
        next.setText(lastTrial ? R.string.lbl_done : R.string.lbl_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the click is posted, so subscribers act while it
                // is already closing.
                dismiss();
                EventBus.getDefault().post(new MessageOnClick(
                        lastTrial ? MessageOnClick.RESULTS_DONE : MessageOnClick.RESULTS_NEXT));
            }
        });
        bindResults(view);
        return view;
    }

    protected abstract void bindResults(View view);
}
