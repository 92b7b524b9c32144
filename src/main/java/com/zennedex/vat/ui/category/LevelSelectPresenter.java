/*
 * Drives the level picker for one mode by wiring a ListView to a LevelsAdapter and deciding what a
 * row tap does. In lite builds only one named level can be toggled, and tapping any other row
 * opens the full-version dialog. Selection lives in the adapter and reaches preferences through
 * its saveSelection, which runs on destroy and before the "next" check. That check reads the saved
 * preferences back and posts a MessageSelectionCorrect telling whether any level is on.
 */
package com.zennedex.vat.ui.category;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.zennedex.vat.R;
import com.zennedex.vat.model.Level;
import com.zennedex.vat.ui.base.BasePresenter;
import com.zennedex.vat.ui.dialog.FullVersionOnlyDialog;
import com.zennedex.vat.ui.level_select.messages.MessageSelectAll;
import com.zennedex.vat.ui.level_select.messages.MessageSelectionCorrect;
import com.zennedex.vat.ui.messages.MessageOnClick;
import com.zennedex.vat.utils.LiteUtil;
import com.zennedex.vat.utils.Log;
import com.zennedex.vat.utils.PrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LevelSelectPresenter extends BasePresenter {
    private static final String TAG = "LevelsSelectPresenter";
    /**
     * Computed once from a fixed string when the class loads, so every presenter shares the same
     * lite/full decision.
     */
    private static boolean isLite = "vatLite".toLowerCase().contains("lite");

    private Context mContext;
    private ListView mListView;
    private LevelsAdapter mAdapter;
    private String mMode;

    private FragmentManager fragmentManager;

    public LevelSelectPresenter(Context context, ListView listView, String mode, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;

        mContext = context;
        mListView = listView;
        mMode = mode;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The adapter loads the saved selection for mMode and posts the initial select-all state
        // while it is being built.
        mAdapter = new LevelsAdapter(mContext, R.layout.listitem_level, mMode);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Compares the tapped level's display name with a string resource, so the one
                // level open in lite is matched by its localized label.
                if (isLite && !((Level) mAdapter.getItem(position)).getName().equals(mContext.getString(R.string.lbl_letter_in_letters_and_symbols))) {
                    LiteUtil.showFullOnlyDialog(mContext, fragmentManager, R.string.full_version_level_message, true);
                } else {
                    mAdapter.toggleSelection(position);
                }
            }
        });

        // The 50 ms delay lets the list lay out before scrolling; with nothing selected the
        // adapter returns -1 and that is passed on as the scroll target.
        final Handler uiHandler = new Handler();
        uiHandler.postDelayed(new Runnable() {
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
        // Persists the adapter's current selection; super.onDestroy is not called here.
        mAdapter.saveSelection();
    }

    private Dialog onCreateFullVersionOnlyDialog() {
        // The flag passed on is the negation of the links preference.
        boolean isLink = !PrefUtil.isLinksEnabled(mContext);
        String text = mContext.getString(R.string.full_version_dialog_message);

        return FullVersionOnlyDialog.createDialog(mContext, text, isLink);
    }

    private void checkSelectionCorrect() {
        // Reads the persisted array, not the adapter, so the selection must be saved before this
        // runs.
        boolean[] selected = PrefUtil.getSelectedLevels(mContext, mMode);

        for (boolean b : selected) {
            if (b) {
                sendSelectionCorrectMessage();
                return;
            }
        }

        // Reached when no entry is true, including an empty array.
        sendSelectionIncorrectMessage();
    }

    private void sendSelectionCorrectMessage() {
        EventBus.getDefault().post(new MessageSelectionCorrect(true));
    }

    private void sendSelectionIncorrectMessage() {
        EventBus.getDefault().post(new MessageSelectionCorrect(false));
    }

    @Subscribe
    public void onClickEvent(MessageOnClick message) {
        // Saving before checking is needed because checkSelectionCorrect reads from preferences.
        if (message.getTag().equals(MessageOnClick.LEVEL_SELECT_NEXT)) {
            mAdapter.saveSelection();
            checkSelectionCorrect();
        }
    }

    @Subscribe
    public void onSelectAll(MessageSelectAll message) {
        // Also called directly by VatChooseFragment's checkbox click, with the checkbox's new
        // checked state.
        if (message.isSelected()) {
            mAdapter.selectAll();
        } else {
            mAdapter.deselectAll();
        }
    }

    public int getCount() {
        return mAdapter.getLevelCount();
    }

    public boolean isChildSelected(int position) {
        return mAdapter.isSelected(position);
    }
}
