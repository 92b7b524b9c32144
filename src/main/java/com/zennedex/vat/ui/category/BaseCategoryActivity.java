/*
 * Runs a setup screen with two tabs, settings and categories, and swaps the matching fragment into
 * the setup_fragment container under one shared tag, restyling the tab strip each time through
 * subclass hooks. currentView records the shown tab. It is saved with the instance state, read
 * back in onCreate, replayed through a tab click, and reapplied in onRestart. Next starts play and
 * closes the screen when the subclass reports a selection; otherwise it moves to the categories
 * tab and shows an alert. Subclasses supply the fragments, images, colors, the selection check and
 * the play launch.
 */
package com.zennedex.vat.ui.category;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zennedex.vat.R;
import com.zennedex.vat.ui.base.BaseActivity;
import com.zennedex.vat.ui.dialog.AlertDialogFragment;
import com.zennedex.vat.ui.settings.fragment.BaseSettingsFragment;
import com.zennedex.vat.ui.settings.fragment.SettingsFragment;
import com.zennedex.vat.utils.DeprecatedWrapper;
import com.zennedex.vat.utils.Log;

/**
 * @brief This activity will show Settings and Category Tabs.
 * Can pick levels/categories and adjust settings.
 */
public abstract class BaseCategoryActivity extends BaseActivity
        implements AlertDialogFragment.AlertDialogListener, ChooseCategoryListener {

    /**
     * One tag is shared by both tab fragments, so findFragmentByTag returns whichever one
     * currently fills the container.
     */
    public static final String TAG_FRAGMENT = "TAG_FRAGMENT";
    private static final String KEY_CURRENT_VIEW = "KEY_CURRENT_VIEW";
    /**
     * Values stored in currentView; any other value matches neither tab.
     */
    private static final int SETTINGS_FRAGMENT = 1;
    private static final int CATEGORIES_FRAGMENT = 2;
    /**
     * Passed to getTab1Image and getTab2Image; in ChooseCategoryActivityNew they index two-element
     * arrays, so 0 picks the grey image and 1 the colored one.
     */
    private static final int ACTIVE = 1;
    private static final int FADED = 0;
    protected View mSettingsTab;
    protected View mCategoriesTab;
    protected View mHome;
    protected View mSettingsLine;
    protected View mCategoriesLine;
    protected ImageView mSettingsImage;
    protected ImageView mCategoriesImage;
    protected TextView mSettingsText;
    protected TextView mCategoriesText;
    protected ImageView mPrev;
    protected ImageView mNext;
    protected ImageView mNextFragment;
    protected ImageView mAdvancedSettings;
    protected TextView mTitle;
    protected TextView mLblChoose;
    /**
     * A fresh start with no saved state opens on the settings tab.
     */
    private int currentView = SETTINGS_FRAGMENT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_category_screen);
        bindContentView();
        setOnClickListeners();
        // Full screen is requested only when the tablet_screen resource is false.
        if(!getResources().getBoolean(R.bool.tablet_screen)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // getInt returns 0 when the key is absent, and 0 matches neither constant, so the else
        // branch below would open the categories tab.
        if (savedInstanceState != null) {
            currentView = savedInstanceState.getInt(KEY_CURRENT_VIEW);
        }

        // performClick runs the listener attached in setOnClickListeners, so that call must come
        // first.
        if (currentView == SETTINGS_FRAGMENT) {
            mSettingsTab.performClick();
        } else {
            mCategoriesTab.performClick();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Unlike a tab click, this runs only when currentView holds one of the two constants.
        // onSettingsTab keeps an existing settings fragment, while onCategoriesTab always replaces
        // its fragment.
        if (currentView == SETTINGS_FRAGMENT) {
            onSettingsTab();
        }
        if (currentView == CATEGORIES_FRAGMENT) {
            onCategoriesTab();
        }
    }

    protected void bindContentView() {
        mSettingsTab = findViewById(R.id.settings_tab);
        mCategoriesTab = findViewById(R.id.categories_tab);
        mSettingsImage = findViewById(R.id.image_settings);
        mCategoriesImage = findViewById(R.id.image_categories);
        mSettingsText = findViewById(R.id.text_settings);
        mCategoriesText = findViewById(R.id.text_categories);
        mHome = findViewById(R.id.action_home);
        mNext = findViewById(R.id.nextBtn);
        mSettingsLine = findViewById(R.id.settings_line);
        mCategoriesLine = findViewById(R.id.categories_line);
        mTitle = findViewById(R.id.tv_title);
        // Both separator lines get the same subclass color; only their visibility changes between
        // tabs.
        DeprecatedWrapper.setBackgroundColorForView(mSettingsLine, getLineColor(), this);
        DeprecatedWrapper.setBackgroundColorForView(mCategoriesLine, getLineColor(), this);
        mLblChoose = findViewById(R.id.lbl_choose);
        mAdvancedSettings = findViewById(R.id.advSettingsBtn);
        mPrev = findViewById(R.id.prevBtn);
        mNextFragment = findViewById(R.id.nextFragmentBtn);
        // The subclass hooks run here, inside onCreate, so any subclass fields they read must be
        // set before super.onCreate.
        mAdvancedSettings.setImageResource(getAdvancedSettingsPic());
        mTitle.setText(R.string.setup_your_activity);
        mCategoriesText.setText(getCategoriesText());
        DeprecatedWrapper.setTextColorForTextView(mTitle, getSetupColor(), this);
        mPrev.setImageResource(getPrevPic());
    }

    protected void setOnClickListeners() {
        mSettingsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingsTab();
            }
        });

        mCategoriesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCategoriesTab();
            }
        });

        mHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHomeClick();
            }
        });

        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick();
            }
        });

        mAdvancedSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdvancedSettings();
            }
        });

        mPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrevFragmentBtn();
            }
        });

        mNextFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextFragmentBtn();
            }
        });
    }

    /**
     * Replaces the tagged fragment only when it is missing or is not a BaseSettingsFragment, so an
     * existing settings fragment and its state are kept. The steps after that restyle the tabs so
     * the settings tab looks active.
     */
    void onSettingsTab() {
        currentView = SETTINGS_FRAGMENT;
        final Fragment target = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
        if (null == target || !(target instanceof BaseSettingsFragment)) {
            Log.d("TAG_KEK", "null == target");
            getSupportFragmentManager().beginTransaction().replace
                    (R.id.setup_fragment, getSettingsFragment(), TAG_FRAGMENT).commitAllowingStateLoss();
        }
        mLblChoose.setText(R.string.lbl_choose_settings);
        DeprecatedWrapper.setBackgroundForView(mSettingsTab, getCheckedShape(), this);
        DeprecatedWrapper.setBackgroundForView(mCategoriesTab, getUncheckedShape(), this);
        mCategoriesImage.setImageDrawable(DeprecatedWrapper.getDrawable(getTab2Image(FADED), this));
        mSettingsImage.setImageDrawable(DeprecatedWrapper.getDrawable(getTab1Image(ACTIVE), this));
        DeprecatedWrapper.setTextColorForTextView(mSettingsText, getActiveColor(), this);
        DeprecatedWrapper.setTextColorForTextView(mCategoriesText, getFadedColor(), this);
        // The separator line shows under the inactive tab and is hidden under the active one.
        mCategoriesLine.setVisibility(View.VISIBLE);
        mSettingsLine.setVisibility(View.INVISIBLE);
        mNextFragment.setImageDrawable(DeprecatedWrapper.getDrawable(getNextFragmentImage(), this));
        // There is no earlier step from settings, so the previous button is hidden and the
        // advanced settings button is shown.
        mPrev.setVisibility(View.INVISIBLE);
        mAdvancedSettings.setVisibility(View.VISIBLE);
        removeSupportFragment();
    }

    /**
     * Removes the support fragment under the shared tag unless it is an instance of
     * SettingsFragment; nothing happens when no fragment carries the tag.
     */
    private void removeSupportFragment() {
        final Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
        Log.d("TAG_KEK", "removeSupportFragment class - " + (null == fragmentByTag ? null : fragmentByTag.getClass()));
        if (null != fragmentByTag && !(fragmentByTag instanceof SettingsFragment)) {
            getSupportFragmentManager().beginTransaction()
                    .remove(fragmentByTag)
                    .commitAllowingStateLoss();

        }
    }

    /**
     * Always replaces the container with a new instance from getChooseCategoryFragment, even when
     * the categories tab is already shown.
     */
    protected void onCategoriesTab() {
        currentView = CATEGORIES_FRAGMENT;
        getSupportFragmentManager().beginTransaction().replace
                (R.id.setup_fragment, getChooseCategoryFragment(), TAG_FRAGMENT)
                .commitAllowingStateLoss();
        mLblChoose.setText(getString(getChooseString()));
        mCategoriesImage.setImageDrawable(DeprecatedWrapper.getDrawable(getTab2Image(ACTIVE), this));
        mSettingsImage.setImageDrawable(DeprecatedWrapper.getDrawable(getTab1Image(FADED), this));
        DeprecatedWrapper.setBackgroundForView(mCategoriesTab, getCheckedShape(), this);
        DeprecatedWrapper.setBackgroundForView(mSettingsTab, getUncheckedShape(), this);
        DeprecatedWrapper.setTextColorForTextView(mSettingsText, getFadedColor(), this);
        DeprecatedWrapper.setTextColorForTextView(mCategoriesText, getActiveColor(), this);
        mNextFragment.setImageDrawable(DeprecatedWrapper.getDrawable(getStartHorizontalImage(), this));
        mCategoriesLine.setVisibility(View.INVISIBLE);
        mSettingsLine.setVisibility(View.VISIBLE);
        mPrev.setVisibility(View.VISIBLE);
        mAdvancedSettings.setVisibility(View.INVISIBLE);
        removeFragment();
    }

    /**
     * Uses the framework fragment manager, which is separate from the support manager that holds
     * the tab fragments. The fragment found under the same tag is removed unless its class is
     * exactly BaseCategoryFragment, because the test compares classes rather than using
     * instanceof.
     */
    private void removeFragment() {
        final android.app.Fragment fragmentByTag = getFragmentManager().findFragmentByTag(TAG_FRAGMENT);
        Log.d("TAG_KEK", "removeFragment class - " + (null == fragmentByTag ? null : fragmentByTag.getClass()));
        if (null != fragmentByTag && !fragmentByTag.getClass().equals(BaseCategoryFragment.class)) {
            getFragmentManager().beginTransaction()
                    .remove(fragmentByTag)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Acts only on the categories tab. performClick fires the tab listener, which also calls
     * onSettingsTab.
     */
    void onPrevFragmentBtn() {
        if(currentView == CATEGORIES_FRAGMENT) {
            mSettingsTab.performClick();
            onSettingsTab();
        }
    }

    /**
     * From settings it moves to categories; from categories it behaves like Next. Other values are
     * ignored.
     */
    protected void onNextFragmentBtn() {
        switch(currentView) {
            case SETTINGS_FRAGMENT: {
                mCategoriesTab.performClick();
                onCategoriesTab();
                break;
            }
            case CATEGORIES_FRAGMENT: {
                onNextClick();
                break;
            }
        }
    }

    /**
     * Home closes this screen only, with no confirmation.
     */
    protected void onHomeClick() {
        finish();
    }

    /**
     * The alert callbacks do nothing, so dismissing the empty-selection alert leaves the screen as
     * it is.
     */
    @Override
    public void onDialogCancel(final AlertDialogFragment dialog) {

    }

    @Override
    public void onDialogButtonClick(final AlertDialogFragment dialog) {
    }

    /**
     * Also serves as the ChooseCategoryListener callback. For example, with nothing selected on
     * the settings tab, it switches to categories and shows the getEmptyMessage alert. With a
     * selection, it starts play and finishes this activity.
     */
    @Override
    public void onNextClick() {
        if (hasSelection()) {
            startPlayActivity();
            finish();
        } else {
            if (currentView != CATEGORIES_FRAGMENT) {
                mCategoriesTab.performClick();
                onCategoriesTab();
            }
            // The alert has no title and is shown with a null tag.
            AlertDialogFragment.newInstance(null, getString(getEmptyMessage())).show(getSupportFragmentManager(), null);
        }
    }

    /**
     * True means play may start; onNextClick calls it on every Next.
     */
    protected abstract boolean hasSelection();

    protected abstract void startPlayActivity();

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the tab so that onCreate can reopen it after the activity is recreated.
        outState.putInt(KEY_CURRENT_VIEW, currentView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * param is ACTIVE or FADED; returns a drawable resource id.
     */
    protected abstract int getTab1Image(int param);

    protected abstract int getTab2Image(int param);

    protected abstract void onAdvancedSettings();

    protected abstract int getLineColor();

    protected abstract int getActiveColor();

    protected abstract Fragment getSettingsFragment();

    protected abstract int getCheckedShape();

    protected abstract int getUncheckedShape();

    protected abstract int getNextFragmentImage();

    /**
     * Defaults below are resource ids that subclasses may override.
     */
    protected int getStartHorizontalImage() {
        return R.drawable.ttstartbuttonhorizgreen;
    }

    protected abstract Fragment getChooseCategoryFragment();

    protected int getSetupColor() {
        return R.color.red;
    }

    protected int getPrevPic() {
        return R.drawable.ttlaststepbutton;
    }

    /**
     * Private, so the inactive tab text color cannot be changed by subclasses.
     */
    private int getFadedColor() {
        return R.color.grey_text;
    }

    protected int getAdvancedSettingsPic() {
        return R.drawable.ttadvancedsettingsbutton;
    }

    protected int getEmptyMessage() {
        return R.string.msg_select_levels;
    }

    protected int getCategoriesText() {
        return R.string.lbl_categories;
    }

    protected int getChooseString() {
        return R.string.lbl_choose_your_levels;
    }
}
