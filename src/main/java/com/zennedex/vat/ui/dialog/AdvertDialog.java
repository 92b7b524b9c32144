/*
 * Shows an advert in a title-less dialog with a transparent window. Tapping the image opens the
 * advert link in a browser, one button opens the store listing of all apps, and another button
 * only closes the dialog. The arguments must carry a bitmap under ARG_IMAGE and a link under
 * ARG_ADVERT_LINK, and each of the three actions ends by dismissing the dialog.
 */
package com.zennedex.vat.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.zennedex.vat.R;
import com.zennedex.vat.utils.AppStoreUtil;
import com.zennedex.vat.utils.AppUtil;

public class AdvertDialog extends DialogFragment {

	public static final String ARG_IMAGE = "image";
	public static final String ARG_ADVERT_LINK = "ad_link";

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog);
		// The title feature has to be requested before setContentView, because a window rejects
		// feature requests once content has been added.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_advert); 
		ImageView imageView = dialog.findViewById(R.id.image);
		// getArguments() is not null-checked here, so the fragment must be created with an
		// arguments bundle.
		imageView.setImageBitmap(getArguments().getParcelable(ARG_IMAGE));
		
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil.openBrowser(getArguments().getString(ARG_ADVERT_LINK), getActivity());
				dismiss();
			}
		});
		
		dialog.findViewById(R.id.otherAppsButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppStoreUtil.openStoreAllApps(getActivity());
				dismiss();
			}
		});
		
		dialog.findViewById(R.id.doneButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		 
		return dialog;
	}
}
