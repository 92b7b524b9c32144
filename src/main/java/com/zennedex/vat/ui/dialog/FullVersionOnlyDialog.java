/*
 * Tells the user that a feature needs the full version, using an AlertDialog with an OK button
 * and, on request, a buy button that opens the store page for the full app. newInstance stores the
 * message and the flag in the arguments, onCreate reads them back, and onCreateDialog passes them
 * to the static createDialog. Callers can also use createDialog directly with any Context.
 */
package com.zennedex.vat.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.zennedex.vat.R;
import com.zennedex.vat.utils.AppStoreUtil;

public class FullVersionOnlyDialog extends DialogFragment {

	private static final String ARG_MESSAGE = "message";
	private static final String ARG_BUY_LINK = "buy_link";

	private String mMessage;
	private boolean mBuyLink;

	public static FullVersionOnlyDialog newInstance(String message, boolean buy) {
		FullVersionOnlyDialog dialog = new FullVersionOnlyDialog();

		Bundle bundle = new Bundle();
		bundle.putString(ARG_MESSAGE, message);
		bundle.putBoolean(ARG_BUY_LINK, buy);

		dialog.setArguments(bundle);

		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments the message stays null and the buy flag stays false, so only the title
		// and OK appear.
		if (getArguments() != null) {
			mMessage = getArguments().getString(ARG_MESSAGE);
			mBuyLink = getArguments().getBoolean(ARG_BUY_LINK);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		return createDialog(getActivity(), mMessage, mBuyLink);
	}

	public static Dialog createDialog(final Context context, String message,
			boolean buyLink) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.full_version_dialog_title);
		builder.setMessage(message);
		// A null listener still closes the dialog when OK is pressed.
		builder.setPositiveButton(R.string.lbl_ok, null);
		if (buyLink) {
			builder.setNegativeButton(R.string.full_version_dialog_buy,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppStoreUtil.openStoreForFull(context);
						}
					});
		}

		return builder.create();
	}
}
