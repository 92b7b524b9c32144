/*
 * Builds one Level row per entry of the level name array and shows a name, a hint icon and a
 * checkbox for each. Selection is kept twice, in each Level and in the parallel selectedItems
 * array loaded from and saved to preferences per mode, and every mutator updates both. Taps and
 * state changes go out as EventBus messages: MessageShowHint for a hint icon and
 * MessageSelectedAllState after init or a single toggle. In lite builds every row except one named
 * level is drawn gray.
 */
package com.zennedex.vat.ui.category;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennedex.vat.R;
import com.zennedex.vat.model.Level;
import com.zennedex.vat.ui.level_select.messages.MessageSelectedAllState;
import com.zennedex.vat.ui.level_select.messages.MessageShowHint;
import com.zennedex.vat.utils.DeprecatedWrapper;
import com.zennedex.vat.utils.Log;
import com.zennedex.vat.utils.PrefUtil;

import org.greenrobot.eventbus.EventBus;

public class LevelsAdapter extends ArrayAdapter<Level> {

    private static final String TAG = "LevelsAdapter";

    /**
     * Fixed at class load, matching the presenter's flag, so row coloring agrees with the
     * presenter's tap rule.
     */
    private static boolean isLite = "vatLite".toLowerCase().contains("lite");

    private Context mContext;
    private int mResourceId;
    /**
     * Indexed by list position; kept the same length as the adapter's items, which the loops and
     * getItem calls below rely on.
     */
    private boolean[] selectedItems;
    private String mMode;

    public LevelsAdapter(Context context, int resourceId, String mode) {
        super(context, resourceId);
        mContext = context;
        mResourceId = resourceId;
        mMode = mode;

        initLevels();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        LevelHolder holder;
        // Recycled rows already carry their holder in the view tag, which saves repeated
        // findViewById calls.
        if (convertView != null) {
            holder = (LevelHolder) convertView.getTag();
        } else {
            view = View.inflate(mContext, mResourceId, null);
            holder = new LevelHolder(view);
            view.setTag(holder);
        }

        Level level = getItem(position);
        // Positions are zero-based, so position 0 with name "A" shows "1) A".
        holder.tvName.setText((position + 1) + ") " + level.getName());
        // The position is stored on the icon at each bind because recycled views are reused for
        // other rows, and the click listener reads it back from the tag.
        holder.ivHint.setTag(position);
        holder.ivHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Level level = getItem((Integer) v.getTag());
                Log.d(TAG, "onClick: position = " + level.getName());
                sendMessageShowHint(level.getHintDrawableId());
            }
        });

        holder.cbSelect.setChecked(level.isSelected());

        // Both branches set a color so a recycled row never keeps the other row's background.
        if (isLite) {
            if (!level.getName().equals(mContext.getString(R.string.lbl_letter_in_letters_and_symbols))) {
                DeprecatedWrapper.setBackgroundColorForView(view, R.color.inactiveGray, mContext);
            } else {
                DeprecatedWrapper.setBackgroundColorForView(view, android.R.color.white, mContext);
            }
        }

        return view;
    }

    private void initLevels() {
        String[] levels = mContext.getResources().getStringArray(R.array.level_names);
        TypedArray hintDrawables = mContext.getResources().obtainTypedArray(R.array.level_hint_drawables);
        // The stored array must be at least as long as the names array, or indexing
        // selectedItems[i] throws.
        selectedItems = PrefUtil.getSelectedLevels(mContext, mMode);

        for (int i = 0; i < levels.length; i++) {
            // A missing hint entry yields -1 as the drawable id.
            Level level = new Level(levels[i], selectedItems[i], hintDrawables.getResourceId(i, -1), i);
            add(level);
        }

        // TypedArray must be recycled after use; the ids were already copied into each Level.
        hintDrawables.recycle();

        checkSelectAll();
    }

    public void toggleSelection(int position) {
        // Flips the Level and the parallel array together so getView and the save see the same
        // state.
        getItem(position).setSelected(!getItem(position).isSelected());
        selectedItems[position] = !selectedItems[position];
        checkSelectAll();
        saveSelection();
        notifyDataSetChanged();
    }

    public void saveSelection() {
        PrefUtil.setSelectedLevels(mContext, mMode, selectedItems);
    }

    /**
     * Example: [true,false,true] gives allSelected false and zeroSelected false; an empty array
     * leaves both true.
     */
    private void checkSelectAll() {
        boolean allSelected = true;
        boolean zeroSelected = true;
        for (boolean s : selectedItems) {
            if (!s) {
                allSelected = false;
            } else {
                zeroSelected = false;
            }
        }
        sendMessageSelectedAllState(allSelected, zeroSelected);
    }

    /**
     * Unlike toggleSelection, this does not post a select-all state message.
     */
    public void selectAll() {
        for (int i = 0; i < selectedItems.length; i++) {
            getItem(i).setSelected(true);
            selectedItems[i] = true;
        }
        saveSelection();
        notifyDataSetChanged();
    }

    public void deselectAll() {
        for (int i = 0; i < selectedItems.length; i++) {
            getItem(i).setSelected(false);
            selectedItems[i] = false;
        }
        saveSelection();
        notifyDataSetChanged();
    }

    public int getFirstSelectedItemPosition() {
        for (int i = 0; i < selectedItems.length; i++) {
            if (selectedItems[i])
                return i;
        }

        // Returned when nothing is selected or the list is empty.
        return -1;
    }

    public int getLevelCount() {
        return selectedItems.length;
    }

    public boolean isSelected(int position) {
        return selectedItems[position];
    }

    /**
     * Returns true for an empty array.
     */
    public boolean isAllSelected() {
        for (boolean b : selectedItems) {
            if (!b) {
                return false;
            }
        }
        return true;
    }

    private void sendMessageShowHint(int resId) {
        EventBus.getDefault().post(new MessageShowHint(resId));
    }

    private void sendMessageSelectedAllState(boolean allSelected, boolean zeroSelected) {
        EventBus.getDefault().post(new MessageSelectedAllState(allSelected, zeroSelected));
    }

    public class LevelHolder {
        ImageView ivHint;
        TextView tvName;
        CheckBox cbSelect;

        LevelHolder(View view) {
            ivHint = view.findViewById(R.id.iv_level_hint);
            tvName = view.findViewById(R.id.tv_level_name);
            cbSelect = view.findViewById(R.id.cb_level_selected);
        }
    }
}
