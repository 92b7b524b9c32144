/*
 * Shows a hint popup with a title, body text and a background resource passed as fragment
 * arguments by newInstance. The arguments are read in onCreate and onCreateView, the window is
 * made untitled and transparent in onCreateDialog, and onResume fixes its height; tapping anywhere
 * on the content closes it.
 */
package com.zennedex.vat.ui.settings.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zennedex.vat.R;
import com.zennedex.vat.VATApplication;
import com.zennedex.vat.utils.DeprecatedWrapper;

public class SettingHintDialog extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_BG = "ARG_BG";
    private static final String ARG_MAIN_TEXT = "ARG_MAIN_TEXT";
    TextView mMainText;
    TextView mTitleText;

    private String mTitle;
    private String mMainString;
    private View mBackground;

    public SettingHintDialog() {
        super();
    }

    /**
     * The arguments Bundle keeps the values across recreation; onCreateView reads ARG_BG from it
     * without a null check, so instances should come from this factory.
     */
    public static SettingHintDialog newInstance(final String title, final String string, final int backgroundId) {
        SettingHintDialog settingHintDialog = new SettingHintDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_BG, backgroundId);
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_MAIN_TEXT, string);
        settingHintDialog.setArguments(bundle);
        return settingHintDialog;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_TITLE);
            mMainString = getArguments().getString(ARG_MAIN_TEXT);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Window.requestFeature must run before the dialog's content is set, which the
        // DialogFragment does later, so it belongs here.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window lets the layout's own hint_bg background define the visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View contentFrame = inflater.inflate(R.layout.wt_settings_hint_dialog, container, false);
        mBackground = contentFrame.findViewById(R.id.hint_bg);
        // The background is loaded through the application instance rather than this fragment's
        // context.
        DeprecatedWrapper.setBackgroundForView(mBackground, getArguments().getInt(ARG_BG), VATApplication.getInstance());
        mMainText = contentFrame.findViewById(R.id.main_text);
        mMainText.setTextColor(getResources().getColor(android.R.color.black));
        mTitleText = contentFrame.findViewById(R.id.tv_title);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        };
        mMainText.setText(mMainString);
        mTitleText.setText(mTitle);
        // The listener sits on the root view, so a tap anywhere in the content dismisses the
        // dialog.
        contentFrame.setOnClickListener(listener);
        return contentFrame;
    }

    @Override
    public void onResume() {
        // Applied on every resume to force the dialog height to the dimension value.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The window attributes are edited and written back before super.onResume runs.
        params.height = getResources().getDimensionPixelOffset(R.dimen.setting_dialog_max_height);
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }
}
