/*
 * Shows a list of selectable categories with a select-all checkbox whose label follows its checked
 * state. onCreateView binds views, attaches listeners, syncs the checkbox with the subclass's
 * selection and scrolls to the first selected row, in that order. Each row tap goes to the
 * subclass's onCategoryClick and then the checkbox is synced again. The host activity is cast to
 * ChooseCategoryListener on attach, and the reference is dropped on detach.
 */
package com.zennedex.vat.ui.category;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import com.zennedex.vat.GlobalConfig;
import com.zennedex.vat.R;
import com.zennedex.vat.VATApplication;
import com.zennedex.vat.utils.DeprecatedWrapper;

/**
 * @brief This fragment will show a list of categories/levels that can
 * be selected
 */
public abstract class BaseCategoryFragment extends Fragment {

    protected View mListBg;
    protected ListView mListView;
    protected TextView mSelectAllText;
    protected AppCompatCheckBox mSelectAllCheckBox;
    /**
     * Fixed at construction from the build flavor string; true when it contains "Lite".
     */
    protected boolean mIsLite = GlobalConfig.APP_FLAVOR.contains("Lite");
    /**
     * Holds a value only between onAttach and onDetach.
     */
    private ChooseCategoryListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(getLayout(), container, false);
        bindContent(root);
        setListeners(root);
        // Runs after setListeners, so any checked state it sets also passes through the checkbox
        // listener and updates the label.
        updateSelectAllCheckBox();
        goToFirstSelected();
        return root;
    }

    protected abstract boolean isCategorySelectionValid();

    protected void setListeners(View root) {
        mSelectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label sends synthetic touches to the checkbox, so it reacts as it
                // would to a real press.
                performClick(mSelectAllCheckBox);
            }
        });

        mSelectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
                // A checked box offers "deselect all"; an unchecked one offers "select all".
                mSelectAllText.setText(isChecked ? R.string.deselect_all : R.string.select_all);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The subclass changes the row's selection first; the checkbox is then resynced to
                // match.
                onCategoryClick(view, position, id);
                updateSelectAllCheckBox();
            }
        });
    }

    protected abstract void onCategoryClick(View view, int position, long id);

    protected void bindContent(final View root) {
        mListView = root.findViewById(R.id.listview);
        mSelectAllText = root.findViewById(R.id.selectAllCheckBoxText);
        mSelectAllCheckBox = root.findViewById(R.id.selectAllCheckBox);
        mListBg = root.findViewById(R.id.listview_bg);
        DeprecatedWrapper.setBackgroundForView(mListBg, getListBackground(), getContext());
        DeprecatedWrapper.setBackgroundForView(mSelectAllCheckBox, getSelectAllBg(), getContext());
        // The text color uses the application context, while the two backgrounds above use the
        // fragment's context.
        DeprecatedWrapper.setTextColorForTextView(mSelectAllText, getSelectAllTextColor(), VATApplication.getInstance());
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement
        // ChooseCategoryListener.
        mListener = (ChooseCategoryListener) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sends ACTION_DOWN and then ACTION_UP at coordinates 0,0 with current uptime timestamps,
     * which the view handles as a tap.
     */
    protected void performClick(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, 0, 0, 0));
    }

    protected abstract int getSelectAllBg();

    protected abstract int getListBackground();

    protected abstract void updateSelectAllCheckBox();

    protected abstract int getSelectAllTextColor();

    /**
     * Subclasses may override this; any layout used must contain every id looked up in
     * bindContent.
     */
    protected int getLayout() {
        return R.layout.categories_fragment;
    }

    protected abstract void goToFirstSelected();
}
