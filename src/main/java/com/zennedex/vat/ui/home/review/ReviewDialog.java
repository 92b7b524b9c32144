/*
 * Shows a two-stage review prompt as a borderless dialog and reports the user's choice to the host
 * activity through ReviewListener. onAttach takes the activity as the listener. onCreateView
 * inflates one layout holding both a main panel and a 'no' panel, and wires every button in it.
 * Most buttons dismiss the dialog, but 'no' swaps the main panel for the 'no' panel so the user
 * can still reach the contact page. The title gets a coloured underline through the inner
 * ColoredUnderlineSpan, and the window is sized from dimension resources on each resume.
 */
package com.zennedex.vat.ui.home.review;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zennedex.vat.R;
import com.zennedex.vat.VATApplication;
import com.zennedex.vat.utils.AppUtil;
import com.zennedex.vat.utils.DeprecatedWrapper;

/**
 * Simple dialog to ask for a review - if desired
 */
public class ReviewDialog extends DialogFragment {

    private static final String ARG_TITLE = "title";
    View mBtnContactUs;
    View mBtnNo;
    View mBtnNotNow;
    View mBtnNotNowNo;
    View mBtnYes;
    View mLblNo;
    View mLblYes;
    View mReviewMain;
    View mReviewNo;
    //views - need initialising
    TextView mTitleText;
    /**
     * Host activity that receives the yes, no and not-now choices; it is set in onAttach and
     * cleared in onDetach, so the fragment keeps no activity reference after detaching.
     */
    private ReviewListener listener;

    public ReviewDialog() {
    }

    /**
     * Creates the dialog with an empty argument bundle; nothing in this class reads arguments
     * back.
     */
    public static ReviewDialog newInstance() {
        ReviewDialog fragment = new ReviewDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ReviewListener, otherwise this cast throws
        // ClassCastException while attaching.
        listener = (ReviewListener) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * If the dialog gets cancelled, treat it as 'not now'
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The null check covers a cancel that arrives after onDetach has cleared the listener.
        if (listener != null) {
            listener.onNotNow();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it is done here and not in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background show in place of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //OK, not needed, we have buttons to dismiss
        dialog.setCancelable(false);
        // With setCancelable(false), back presses and outside taps do not close the dialog, so the
        // user closes it with its buttons.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Two layout dialogs are shown, main and 'no' which is shown only if they say no to feedback
     * It gives them the option to leave feedback in other ways
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both panels live in this one layout; handleNo switches between them instead of opening a
        // second dialog.
        View mainView = inflater.inflate(R.layout.review_dialog, container, false);
        mTitleText = mainView.findViewById(R.id.tv_title);
        mReviewMain = mainView.findViewById(R.id.review_main);
        mReviewNo = mainView.findViewById(R.id.review_no);

        mLblYes = mainView.findViewById(R.id.yes_label);
        mLblNo = mainView.findViewById(R.id.no_label);
        mBtnYes = mainView.findViewById(R.id.yesBtn);
        mBtnNo = mainView.findViewById(R.id.noBtn);
        mBtnNotNow = mainView.findViewById(R.id.notNow);

        mBtnNotNowNo = mainView.findViewById(R.id.notNowNo);
        mBtnContactUs = mainView.findViewById(R.id.contact_us);

        //bind them to callbacks
        mBtnContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactUs();
            }
        });

        mBtnNotNowNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNotNowNo();
            }
        });


        // The yes and no labels repeat the yes and no button handlers, so both the text and the
        // button are tap targets.
        mLblYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onYes();
                dismiss();
            }
        });

        mLblNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No is reported to the listener first; the dialog then stays open and shows the
                // 'no' panel instead of dismissing.
                listener.onNo();
                handleNo();
            }
        });

        mBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onYes();
                dismiss();
            }
        });

        mBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNo();
                handleNo();
            }
        });

        mBtnNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not go through onCancel, so onNotNow is reported once, from here.
                listener.onNotNow();
                dismiss();
            }
        });

        String title = getString(R.string.review_title);
        Spannable spannableString = new SpannableString(title);
        // The span covers characters 25 up to but not including 31 of the title, which is six
        // characters. The title string must be at least 31 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        spannableString.setSpan(new ColoredUnderlineSpan(DeprecatedWrapper.getColor(R.color.tl_green, getContext())), 25, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitleText.setText(spannableString);

        return mainView;
    }

    /**
     * Not Now, is also used to dismiss the 'no' view dialog
     */
    private void handleNotNowNo() {
        dismiss();
    }


    /**
     * Open the contact page in the browser and dismiss the dialog
     */
    private void contactUs() {
        // Opens the page with the application context, then closes the dialog without notifying
        // the listener.
        AppUtil.openBrowser("http://www.examplecompany.example/contact", VATApplication.getInstance());
        dismiss();
    }

    //we chose no for a review
    private void handleNo() {
        mReviewNo.setVisibility(View.VISIBLE);
        // INVISIBLE, unlike GONE, keeps the main panel's space in the layout while the 'no' panel
        // shows.
        mReviewMain.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        // The size is reapplied on every resume from dimension resources. getDimensionPixelSize
        // rounds the height, while getDimensionPixelOffset truncates the width.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.height = getResources().getDimensionPixelSize(R.dimen.review_dialog_height);
        params.width = getResources().getDimensionPixelOffset(R.dimen.review_dialog_width);

        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }


    /**
     * Implemented by the host activity, with one method for each of the dialog's three outcomes.
     */
    public interface ReviewListener {
        void onYes();

        void onNo();

        void onNotNow();
    }

    /**
     * An inner class rather than a static one, because updateDrawState reads the underline
     * thickness from the fragment's resources.
     */
    final class ColoredUnderlineSpan extends CharacterStyle implements UpdateAppearance {
        private final int mColor;

        public ColoredUnderlineSpan(final int color) {
            mColor = color;
        }

        @Override
        public void updateDrawState(final TextPaint tp) {
            try {
                //the coloured underline setter is not public API, so call it by reflection
                TextPaint.class.getMethod("setUnderlineText", int.class, float.class)
                        .invoke(tp, mColor, getResources().getDimension(R.dimen.underline_size));
                // Fake bold is applied only when the reflective call succeeds. If the method is
                // missing or throws, the fallback draws a plain underline with no bold.
                tp.setFakeBoldText(true);
            } catch (Exception e) {
                // fall back to method that works on all platforms
                tp.setUnderlineText(true);
            }
        }
    }
}
