/*
 * Presents the end-of-run options as a title-less list that the user must pick from, and forwards
 * the choice to the hosting activity through PlayResultsDialogListener. onCreateView builds
 * parallel lists of labels, icons and action ids, so a clicked list position maps back to its
 * action. onItemClick calls the matching listener method and then dismisses. On dismissal the
 * listener receives two flags recording whether Continue or the full-version item was chosen, and
 * attaching fails unless the activity implements the listener.
 */
package com.zennedex.vat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zennedex.vat.R;

import java.util.ArrayList;
import java.util.List;

public class PlayResultsDialog extends DialogFragment implements AdapterView.OnItemClickListener  {

	/**
	 * These are action ids, not list positions. Which rows exist depends on the continue flag and
	 * on isLite, so positions shift.
	 */
	private static final int ITEM_CONTINUE = 0;
	private static final int ITEM_VIEW_REPORT = 1;
	private static final int ITEM_EMAIL = 2;
	private static final int ITEM_TRY_AGAIN = 3;
	private static final int ITEM_GET_FULL_VERSION = 4;
	private static final int ITEM_DONE = 5;

	private static final String ARG_TITLE = "title";
	private static final String ARG_ALLOW_CONTINUE = "allow_continue";

	private PlayResultsDialogListener mListener;

	private String mTitle;
	private boolean mAllowContinue;
	private PlayResultsAdapter mAdapter;
	/**
	 * Decides, when the list is built, whether the try-again row or the full-version row is added.
	 */
	private boolean isLite = "vatLite".toLowerCase().contains("lite");
	/**
	 * Set only by the Continue item and passed to the listener on dismiss.
	 */
	private boolean isContinue;
	/**
	 * Set only by the full-version item and passed on dismiss as the gotoTemplate argument.
	 */
	private boolean goAway;

	/* List to map position of the item in the ListView to its ID for determining which item has been clicked. */
	private List<Integer> mItemIdArray = new ArrayList<>();

	public interface PlayResultsDialogListener {

		void onPlayResultsContinue();
		void onPlayResultsViewReport();
		void onPlayResultsSendEmail();
		void onPlayResultsTryAgain();
		void onPlayResultsDone();
		void onBuyFull();
		void onDismiss(boolean isContinue, boolean gotoTemplate);
	}

	public static PlayResultsDialog newInstance(String title, boolean allowContinue) {

		PlayResultsDialog dialog = new PlayResultsDialog();

		Bundle bundle = new Bundle();
		bundle.putString(ARG_TITLE, title);
		bundle.putBoolean(ARG_ALLOW_CONTINUE, allowContinue);

		dialog.setArguments(bundle);

		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			mTitle = getArguments().getString(ARG_TITLE);
			mAllowContinue = getArguments().getBoolean(ARG_ALLOW_CONTINUE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.rt_play_dialog, null);

		TextView titleTextView = root.findViewById(R.id.title);
		titleTextView.setText(mTitle);

		ListView listView = root.findViewById(R.id.rt_dialog_list);

		// The title, icon and id lists must be appended in the same order so that index i in each
		// describes the same row. For example, with continue disallowed and isLite set, the rows
		// are view report, email, full version and done at positions 0 to 3.
		List<String> itemTitleArray = new ArrayList<>();
		ArrayList<Integer> mItemIconArray = new ArrayList<>();
		if (mAllowContinue) {
			itemTitleArray.add(getResources()
					.getString(R.string.lbl_continue));
			mItemIdArray.add(ITEM_CONTINUE);

			mItemIconArray.add(R.drawable.vatresultspopupcontinueicon);
		}
		mItemIdArray.add(ITEM_VIEW_REPORT);
		itemTitleArray.add(getResources()
				.getString(R.string.lbl_view_report));

		mItemIconArray.add(R.drawable.vatresultspopupreporticon);

		mItemIdArray.add(ITEM_EMAIL);
		
		mItemIconArray.add(R.drawable.ic_result_email);
		itemTitleArray.add(getResources().getString(
				R.string.lbl_email_results));
		
		if (!isLite){
			mItemIconArray.add(R.drawable.vatresultspopuptryagainicon);
			itemTitleArray.add(getString(R.string.lbl_try_again));
			mItemIdArray.add(ITEM_TRY_AGAIN);
		}
		
		if (isLite) {
			mItemIconArray.add(R.drawable.vatresultspopupfullversionicon);
			mItemIdArray.add(ITEM_GET_FULL_VERSION);
			itemTitleArray.add(getResources().getString(
					R.string.lvl_get_lite_version));
		}
		
		mItemIconArray.add(R.drawable.vatresultspopuphomeicon);
		itemTitleArray.add(getResources().getString(R.string.lbl_done));
		mItemIdArray.add(ITEM_DONE);

		mAdapter = new PlayResultsAdapter(
				getActivity(), R.layout.list_item_result_dialog,
				R.id.results_text_primary, itemTitleArray, mItemIconArray);

		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);

		return root;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		try {
			// The listener is taken from the activity rather than from the passed context, so the
			// activity itself must implement the interface.
			mListener = (PlayResultsDialogListener) getActivity();
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Activity must implement PlayResultsDialogListener.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that a dismissal after detaching does not call into a detached activity;
		// onDismiss checks for null.
		mListener = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The position is translated through mItemIdArray because rows are added conditionally.
		switch (mItemIdArray.get(position)) {
		case ITEM_CONTINUE:
			isContinue = true;
			mListener.onPlayResultsContinue();
			break;

		case ITEM_VIEW_REPORT:
			mListener.onPlayResultsViewReport();
			break;
			
		case ITEM_EMAIL:
			mListener.onPlayResultsSendEmail();
			break;
			
		case ITEM_TRY_AGAIN:
			mListener.onPlayResultsTryAgain();
			break;
			
		case ITEM_GET_FULL_VERSION:
			if (isLite) {
				goAway = true;
				mListener.onBuyFull();
			}else{
				mListener.onPlayResultsDone();
			}
			break;
			
		case ITEM_DONE:
			mListener.onPlayResultsDone();
			break;
		}

		// Every choice closes the dialog, which triggers onDismiss and its report to the listener.
		dismiss();
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// With the Back key and outside taps disabled, the dialog closes only through a list
		// choice or a dismiss call from code.
		dialog.setCancelable(false); //Disable Back button
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (mListener != null) {
			mListener.onDismiss(isContinue, goAway);
		}
	}
}
