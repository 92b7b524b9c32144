/*
 * Shows a thank-you panel in a borderless dialog that back presses and outside taps do not close,
 * so the done button is the way out. onCreateDialog configures the window before any content
 * exists. onCreateView inflates the layout and wires the done button to dismiss. onResume sizes
 * the window from the same dimension resources the review prompt uses.
 */
package com.zennedex.vat.ui.home.review;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.zennedex.vat.R;

/**
 * Thank-you dialog shown when they want to leave a review, closed with the done button.
 */

public class ReviewThankYou extends DialogFragment {

    private static final String ARG_TITLE = "title";
    //views - need initialising
    View mBtnDone;

    public ReviewThankYou() {

    }

    /**
     * Creates the dialog with an empty argument bundle; no value from it is used.
     */
    public static ReviewThankYou newInstance() {
        ReviewThankYou fragment = new ReviewThankYou();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested here, before any content is set, because window features cannot be requested
        // after that.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with the next line, this keeps back presses and outside taps from closing the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.review_yes, container, false);
        //initialise them
        mBtnDone = mainView.findViewById(R.id.review_done);

        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done only dismisses the dialog; nothing else is opened.
                closeDialog();
            }
        });
        return mainView;
    }

    /**
     * Close the dialog
     */
    private void closeDialog() {
        dismiss();
    }


    @Override
    public void onResume() {
        // The window size comes from the same dimension resources as ReviewDialog, so both dialogs
        // appear at the same size; it is reapplied on each resume.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.height = getResources().getDimensionPixelSize(R.dimen.review_dialog_height);
        params.width = getResources().getDimensionPixelOffset(R.dimen.review_dialog_width);

        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }


}
