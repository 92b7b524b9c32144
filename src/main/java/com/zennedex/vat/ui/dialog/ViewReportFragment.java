/*
 * Shows a report text with a title and a background in a near full-screen dialog, with buttons
 * that hand the text to the host for sharing or finish the results flow. newInstance puts the
 * text, the title and a background resource id into the arguments. onCreateView then binds the
 * views, wires the buttons and fills in the text. The host activity must implement
 * ViewReportListener, and it receives onPlayResultsDone at most once per attach, because each path
 * that reports clears mListener afterwards.
 */
package com.zennedex.vat.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennedex.vat.GlobalConfig;
import com.zennedex.vat.R;
import com.zennedex.vat.VATApplication;
import com.zennedex.vat.utils.AppUtil;
import com.zennedex.vat.utils.DeprecatedWrapper;

/**
 * Extends the framework android.app.DialogFragment rather than the androidx one, so it is shown
 * through the framework fragment manager.
 */
public class ViewReportFragment extends DialogFragment {

    private boolean mIsLite;
    private TextView mEmailText;
    private View doneBtn;
    private View shareBtn;

    private View backgroundView;
    private TextView mTitle;
    private static final String ARG_EMAIL_TEXT = "ARG_EMAIL_TEXT";
    private static final String ARG_BACKGROUND = "ARG_BACKGROUND";
    private static final String ARG_TITLE = "ARG_TITLE";

    private ViewReportListener mListener;

    public interface ViewReportListener {

        void onPlayResultsDone();

        void onShare(String path, String text);
    }

    public static ViewReportFragment newInstance(String emailText, String title, int background) {

        ViewReportFragment fragment = new ViewReportFragment();

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_EMAIL_TEXT, emailText);
        args.putInt(ARG_BACKGROUND, background);
        fragment.setArguments(args);

        return fragment;
    }

    public ViewReportFragment() {
        mIsLite = GlobalConfig.APP_FLAVOR.toLowerCase().contains("Lite");
    }

    @Override
    public void onResume() {
        // The window size is set on every resume rather than at creation. For example, a 1080x1920
        // screen with paddings of 80px and 160px gives a 1000x1760 window.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getDialog().getWindow()
                .getAttributes();
        params.width = metrics.widthPixels
                - getResources().getDimensionPixelOffset(
                R.dimen.view_report_horizontal_padding);
        params.height = metrics.heightPixels
                - getResources().getDimensionPixelOffset(
                R.dimen.view_report_vertical_padding);
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {

        View view = inflater.inflate(R.layout.view_report_fragment, container, false);

        // The views must be bound before loadContent and the setText calls, which use the fields
        // this fills.
        bindContentView(view);
        loadContent();
        mEmailText.setText(getArguments().getString(ARG_EMAIL_TEXT));
        mTitle.setText(getArguments().getString(ARG_TITLE));

        return view;
    }

    private void loadContent() {

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDone();
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShare();
            }
        });

        // The background is a resource id taken from the arguments and is applied with the
        // application context.
        DeprecatedWrapper.setBackgroundForView(backgroundView,
                getArguments().getInt(ARG_BACKGROUND),
                VATApplication.getInstance());
    }

    private void bindContentView(View view) {
        mEmailText = view.findViewById(R.id.email_text);
        mTitle = view.findViewById(R.id.title);
        doneBtn = view.findViewById(R.id.btn_done);
        shareBtn = view.findViewById(R.id.btn_share);
        backgroundView = view.findViewById(R.id.background);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.ViewReportDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_advert);

        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Keeps the activity as the listener; a host that does not implement the interface
            // fails at attach time.
            mListener = (ViewReportListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement ViewReportListener.");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reports done only if no button path has already done so, then drops the listener so that
        // it cannot report again.
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onPlayResultsDone();
        }

        mListener = null;
    }

    void onDone() {
        if (mListener == null) {
            return;
        }
        mListener.onPlayResultsDone();
        // Cleared before dismiss so that the resulting onDismiss does not report done a second
        // time.
        mListener = null;
        dismiss();
    }

    void onShare() {
        if (mListener == null) {
            return;
        }
        // Passes the provider authority constant from AppUtil as the path, together with the
        // report text. The listener is then cleared while the dialog stays open, so later button
        // taps do nothing and closing the dialog reports no done event.
        mListener.onShare(AppUtil.AUTHORITY_PROVIDER, getArguments().getString(ARG_EMAIL_TEXT));
        mListener = null;
    }
}
