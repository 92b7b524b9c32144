/*
 * Shows one hint image in a dialog with no title and a transparent window, closed by a touch on
 * the image area or outside it. newInstance puts the drawable resource id into the fragment
 * arguments and onCreateView reads it back, so an instance built with the bare constructor has no
 * argument to read.
 */
package com.zennedex.vat.ui.level_select;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.zennedex.vat.R;

/**
 * Hint image dialog
 */

public class HintDialog extends DialogFragment {
    private static final String ARG_RES_ID = "arg_res_id";

    public static HintDialog newInstance(int hintResId) {
        HintDialog dialog = new HintDialog();

        Bundle args = new Bundle();
        args.putInt(ARG_RES_ID, hintResId);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // Inflated with no parent, so root layout params from dialog_hint are not resolved against
        // a container.
        final View v = inflater.inflate(R.layout.dialog_hint, null);
        final ImageView ivHint = v.findViewById(R.id.iv_hint);
        ivHint.setImageResource(this.getArguments().getInt(ARG_RES_ID));

        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Any touch on the root view dismisses; returning false leaves the event
                // unconsumed.
                dismiss();
                return false;
            }
        });

        // Window settings are made here, before the returned view becomes the dialog content,
        // because requestFeature is rejected once content is set.
        Dialog dialog = this.getDialog();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return v;
    }
}
