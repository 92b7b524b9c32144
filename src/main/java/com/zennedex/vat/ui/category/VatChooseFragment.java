/*
 * Hosts the level selection list for the mode index given in its arguments and keeps the shared
 * select-all checkbox in step with it. The presenter is built in setListeners from the fragment's
 * list view and then created in onCreateView, and the fragment forwards its lifecycle calls to it.
 * EventBus registration spans onCreate/onResume to onPause, during which MessageSelectedAllState
 * updates the checkbox and MessageShowHint opens a hint dialog. Select-all clicks go straight to
 * the presenter rather than through the bus.
 */
package com.zennedex.vat.ui.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.zennedex.vat.R;
import com.zennedex.vat.VATApplication;
import com.zennedex.vat.ui.level_select.HintDialog;
import com.zennedex.vat.ui.level_select.messages.MessageSelectAll;
import com.zennedex.vat.ui.level_select.messages.MessageSelectedAllState;
import com.zennedex.vat.ui.level_select.messages.MessageShowHint;
import com.zennedex.vat.utils.PrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VatChooseFragment extends BaseCategoryFragment {
    public static final String ARG_MODE = "ARG_MODE";

    int mode;
    LevelSelectPresenter mListPresenter;

    public static VatChooseFragment newInstance(int mode) {
        VatChooseFragment fragment = new VatChooseFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // mListPresenter is created in setListeners, so that has to have run inside
        // super.onCreateView before this line.
        mListPresenter.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getArguments().getInt(ARG_MODE);
        // Registering here and checking isRegistered in onResume avoids a second registration,
        // which EventBus rejects.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mListPresenter.onResume();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mListPresenter.onPause();
        // Hint and select-all state messages are ignored while paused.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter saves the current selection here.
        mListPresenter.onDestroy();
    }

    @Override
    protected void updateSelectAllCheckBox() {

    }

    @Override
    protected void onCategoryClick(View view, int position, long id) {
        updateSelectAllCheckBox();
    }

    @Subscribe
    public void onBindSelectAll(MessageSelectedAllState msg) {
        // A checked box stays checked until nothing is selected; an unchecked box checks only when
        // all are selected. With 3 of 5 selected it keeps whatever state it had.
        boolean state = mSelectAllCheckBox.isChecked() ? !msg.isZeroSelected() : msg.isAllSelected();
        mSelectAllCheckBox.setChecked(state);
    }

    @Subscribe
    public void onShowHint(MessageShowHint message) {
        HintDialog.newInstance(message.getResId()).show(getChildFragmentManager(), "HINT_DIALOG");
    }

    @Override
    protected void goToFirstSelected() {

    }

    @Override
    protected boolean isCategorySelectionValid() {
        // True as soon as any level is selected; false for none or zero levels.
        for (int i = 0; i < mListPresenter.getCount(); i++) {
            if (mListPresenter.isChildSelected(i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void setListeners(View view) {
        // Lite builds hide select-all since only one level can be chosen.
        if (mIsLite) {
            mSelectAllCheckBox.setVisibility(View.GONE);
            mSelectAllText.setVisibility(View.GONE);
        }
        mSelectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label acts like tapping the checkbox, so both paths reach the click
                // listener below.
                VatChooseFragment.this.performClick(mSelectAllCheckBox);
            }
        });
        mSelectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSelectAllText.setText(isChecked ? R.string.deselect_all : R.string.select_all);
            }
        });
        mSelectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time the click listener runs the checkbox has already flipped, so
                // isChecked is the desired new state.
                mListPresenter.onSelectAll(new MessageSelectAll(mSelectAllCheckBox.isChecked()));
            }
        });

        // Uses the application context, and PrefUtil turns the integer mode into the string key
        // used for stored selections.
        mListPresenter = new LevelSelectPresenter(VATApplication.getInstance(), mListView, PrefUtil.getMode(mode), getChildFragmentManager());
        updateSelectAllCheckBox();
    }

    @Override
    protected int getListBackground() {
        return R.drawable.bg_round_red;
    }

    @Override
    protected int getSelectAllBg() {
        return R.drawable.custom_checkbox;
    }

    @Override
    protected int getSelectAllTextColor() {
        return android.R.color.black;
    }

}
