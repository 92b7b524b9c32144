/*
 * Drives the level selection list: onCreate fills the ListView through LevelsAdapter, toggles a
 * level on tap and scrolls to the first selected level shortly after. In the lite case only the
 * letters level can be toggled, and any other tap opens the full-version dialog. Selections are
 * saved through the adapter on the next-button click and on destroy; after the click the flags are
 * read from PrefUtil and a MessageSelectionCorrect reports whether at least one level is chosen.
 * Select-all events select or clear every item.
 */
package com.zennedex.vat.ui.level_select;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennedex.vat.R;
import com.zennedex.vat.model.Level;
import com.zennedex.vat.ui.base.BasePresenter;
import com.zennedex.vat.ui.category.LevelsAdapter;
import com.zennedex.vat.ui.dialog.FullVersionOnlyDialog;
import com.zennedex.vat.ui.level_select.messages.MessageSelectAll;
import com.zennedex.vat.ui.level_select.messages.MessageSelectionCorrect;
import com.zennedex.vat.ui.messages.MessageOnClick;
import com.zennedex.vat.utils.Log;
import com.zennedex.vat.utils.PrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LevelsSelectPresenter extends BasePresenter {
	private static final String TAG = "LevelsSelectPresenter";
	private static boolean isLite;
	private Context mContext;
	private String mMode;
	private ListView mListView;
	private LevelsAdapter mAdapter;

	static {
		// Evaluated once when the class loads, from a fixed literal that contains "lite", so the
		// flag is true whenever this code runs.
		isLite = "vatLite".toLowerCase().contains("lite");
	}

	public LevelsSelectPresenter(final Context context, final ListView listView, final String mode) {
		mContext = context;
		mListView = listView;
		mMode = mode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAdapter = new LevelsAdapter(mContext, R.layout.listitem_level, mMode);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// if selected level is not letters for lite version - show dialog
				Level level = (Level) mAdapter.getItem(position);
				// The free level is matched by its localized display name, so the comparison
				// depends on that string resource.
				if(isLite && !level.getName().equals(mContext.getString(R.string.lbl_letter_in_letters_and_symbols))) {
					onCreateFullVersionOnlyDialog().show();
				} else {
					mAdapter.toggleSelection(position);
				}
			}
		});

		// Handler() binds to the calling thread's looper; the 50 ms delay runs the scroll after
		// onCreate has returned rather than during it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "onCreate: firstSelectedItem = " + mAdapter.getFirstSelectedItemPosition());
				mListView.smoothScrollToPosition(mAdapter.getFirstSelectedItemPosition());
			}
		}, 50);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		mAdapter.saveSelection();
	}

	private Dialog onCreateFullVersionOnlyDialog() {
		boolean isLinksDisabled = !PrefUtil.isLinksEnabled(mContext);
		String dialogMessage = mContext.getString(R.string.full_version_dialog_message);
		return FullVersionOnlyDialog.createDialog(mContext, dialogMessage, isLinksDisabled);
	}

	/**
	 * Reads the stored flags rather than the adapter, so saveSelection must run first, as
	 * onClickEvent does; an empty or all-false array posts false, while the first true posts true
	 * and stops the loop.
	 */
	private void checkSelectionCorrect() {
		boolean levelIsSelected = false;
		for (boolean checkedLevel : PrefUtil.getSelectedLevels(mContext, mMode)) {
			if (checkedLevel) {
				levelIsSelected = true;
				sendSelectionCorrectMessage();
				break;
			}
		}

		if (!levelIsSelected) sendSelectionIncorrectMessage();
	}

	private void sendSelectionCorrectMessage() {
		EventBus.getDefault().post(new MessageSelectionCorrect(true));
	}

	private void sendSelectionIncorrectMessage() {
		EventBus.getDefault().post(new MessageSelectionCorrect(false));
	}

	/**
	 * Both handlers run only while this object is registered with the default EventBus.
	 */
	@Subscribe
	public void onClickEvent(final MessageOnClick messageOnClick) {
		if (messageOnClick.getTag().equals(MessageOnClick.LEVEL_SELECT_NEXT)) {
			mAdapter.saveSelection();
			checkSelectionCorrect();
		}
	}

	@Subscribe
	public void onSelectAll(MessageSelectAll messageSelectAll) {
		if(messageSelectAll.isSelected()) mAdapter.selectAll();
		else mAdapter.deselectAll();
	}
}
