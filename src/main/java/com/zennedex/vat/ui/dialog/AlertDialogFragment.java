/*
 * Shows a one-button alert whose title and message travel in the fragment arguments, so a
 * recreated fragment builds the same dialog. The OK button and a cancel are both reported to the
 * host activity when it implements AlertDialogListener.
 */
package com.zennedex.vat.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.zennedex.vat.R;

/**
 * A plain alert with an optional title, a message and an OK button. The host activity hears of
 * the button and of a cancel when it implements AlertDialogListener.
 */
public class AlertDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    public interface AlertDialogListener {
        void onDialogCancel(AlertDialogFragment dialog);

        void onDialogButtonClick(AlertDialogFragment dialog);
    }

    public static AlertDialogFragment newInstance(String title, String message) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getArguments().getString(ARG_TITLE));
        builder.setMessage(getArguments().getString(ARG_MESSAGE));
        builder.setPositiveButton(R.string.lbl_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getListener() != null) {
                    getListener().onDialogButtonClick(AlertDialogFragment.this);
                }
            }
        });
        return builder.create();
    }

    /**
     * Runs for a back press or a touch outside the dialog, not for OK, which dismisses without
     * cancelling; each path therefore reports through its own method.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (getListener() != null) {
            getListener().onDialogCancel(this);
        }
    }

    /**
     * Read from getActivity on each event instead of kept in a field, so it follows the activity
     * attached now; it is null when detached or when the activity lacks the interface.
     */
    private AlertDialogListener getListener() {
        return getActivity() instanceof AlertDialogListener ? (AlertDialogListener) getActivity() : null;
    }
}
