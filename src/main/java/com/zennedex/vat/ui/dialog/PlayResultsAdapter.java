/*
 * Builds menu rows with ArrayAdapter's usual text binding, then puts the icon at the same position
 * to the left of that row's text.
 */
package com.zennedex.vat.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the results menu: each title with its icon at its start. Titles and icons are matched
 * by position.
 */
public class PlayResultsAdapter extends ArrayAdapter<String> {

    private final int mTextViewResourceId;
    private final List<Integer> mIcons;

    /**
     * icons needs at least as many entries as titles; getView for a position beyond icons throws
     * IndexOutOfBoundsException.
     */
    public PlayResultsAdapter(Context context, int resource, int textViewResourceId,
                              List<String> titles, List<Integer> icons) {
        super(context, resource, textViewResourceId, titles);
        mTextViewResourceId = textViewResourceId;
        mIcons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView title = view.findViewById(mTextViewResourceId);
        // Fills the left slot only; the zeros leave top, right and bottom empty, and an icon id of
        // 0 shows nothing.
        title.setCompoundDrawablesWithIntrinsicBounds(mIcons.get(position), 0, 0, 0);
        return view;
    }
}
