/*
 * Runs a settings screen of collapsible sections, each made of a title row and a SettingsFragment
 * container inside a ConstraintLayout held in a scroll view. Subclasses supply layouts, ids and
 * per-section resources through the abstract getters. onCreate builds or reuses one fragment per
 * fragmentInfo row and wires each title tap to onTitle, which schedules a scroll and then calls
 * onTitleWithoutAnimation to open or close the section by rewriting constraints. The
 * ARG_CLOSE_PREVIOUS extra picks the mode: when true one section is open at a time, tracked in
 * mCurrentFragment; when false several may be open, tracked in mActiveTabs.
 */
package com.zennedex.vat.ui.settings.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zennedex.vat.R;
import com.zennedex.vat.ui.base.BaseActivity;
import com.zennedex.vat.ui.settings.OnButtonPreferenceClick;
import com.zennedex.vat.ui.settings.fragment.SettingsFragment;
import com.zennedex.vat.utils.DeprecatedWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseSettingsActivity extends BaseActivity implements OnButtonPreferenceClick {

    public static final String ARG_CLOSE_PREVIOUS = "ARG_CLOSE_PREVIOUS";
    private static final String TAG_CLOSED = "TAG_CLOSED";
    private static final String TAG_FRAGMENT = "TAG_FRAGMENT";

    private ConstraintLayout mRoot;
    protected ScrollView mScrollView;
    /**
     * Tag of the open section in single-open mode, or TAG_CLOSED after a close; null until the
     * first tap.
     */
    private String mCurrentFragment;
    /**
     * Tags of the sections open in multi-open mode; untouched in single-open mode.
     */
    private Set<String> mActiveTabs = new HashSet<>();
    private FragmentManager manager;
    protected int[] FRAGMENT_CONTAINERS;
    protected int[] activityTitles;
    protected String[][] fragmentInfo;
    private ImageView mHome;
    private boolean isShowPrevious;
    private TextView mTitle;
    protected List<String> LIST_TITLES = new ArrayList<>();
    protected List<Fragment> fragments = new ArrayList<>();
    protected List<View> titles = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayout());
        // fragmentInfo must be set before bindContentView and the loop, and its length sets the
        // number of sections, so FRAGMENT_CONTAINERS and the title tags must cover at least that
        // many indexes.
        fragmentInfo = getFragmentInfo();
        bindContentView();

        manager = getSupportFragmentManager();
        fragments.clear();
        for (int i = 0; i < fragmentInfo.length; i++) {
            LIST_TITLES.add(String.valueOf(i));
            // After recreation the fragment manager already holds fragments tagged TAG_FRAGMENT
            // plus index; reusing them avoids adding a second copy to the same container.
            Fragment fragment = manager.findFragmentByTag(TAG_FRAGMENT + i);
            if (fragment != null) {
                fragments.add(fragment);
            } else {
                Fragment settingsFragment = getSettingsFragment(i);
                fragments.add(settingsFragment);
                manager.beginTransaction().replace(FRAGMENT_CONTAINERS[i], settingsFragment, TAG_FRAGMENT + i).commit();
            }
            // Title rows are found by tag "0", "1", and so on, and the tapped view's tag is parsed
            // back into the container index.
            mRoot.findViewWithTag(String.valueOf(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    String tagNumber = v.getTag().toString();
                    onTitle(v, FRAGMENT_CONTAINERS[Integer.valueOf(tagNumber)], tagNumber);
                }
            });
        }
        mTitle.setText(R.string.lbl_settings);
        DeprecatedWrapper.setTextColorForTextView(mTitle, getMainTitleColor(), this);

        // Defaults to true, the single-open mode.
        this.isShowPrevious = getIntent().getBooleanExtra(ARG_CLOSE_PREVIOUS, true);
        if (!this.isShowPrevious) {
            mHome.setImageResource(R.drawable.ic_leftarrow);
        }

        // Runs only on a fresh start: after 300 ms multi-open mode opens section 1, which needs at
        // least two titles, and 200 ms later section 0 is opened in either mode.
        if (savedInstanceState == null) {
            mTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isShowPrevious) {
                        onTitleWithoutAnimation(titles.get(1), FRAGMENT_CONTAINERS[1], "1");
                    }
                    mTitle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onTitleWithoutAnimation(titles.get(0), FRAGMENT_CONTAINERS[0], "0");
                        }
                    }, 200);
                }
            }, 300);
        }
    }

    /**
     * Packs the subclass resources for one section index into a new SettingsFragment.
     */
    protected Fragment getSettingsFragment(int position) {
        return SettingsFragment.newInstance(fragmentInfo[position], getPreferenceLabels(position), getDialogTitles(position),
                activityTitles, getListImages(position), getListMessages(position), getFragmentLayout(position),
                getCheckbox(), getSettingDialogBg());
    }

    /**
     * mScrollView must already be set before this runs, since it is read here and this class does
     * not assign it.
     */
    protected void bindContentView() {
        FRAGMENT_CONTAINERS = getFragmentContainers();
        activityTitles = getActivityTitles();
        for (int id : activityTitles) {
            titles.add(findViewById(id));
        }
        mHome = findViewById(R.id.action_home);
        mTitle = findViewById(R.id.tv_title);
        mRoot = mScrollView.findViewWithTag("root");
        mHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onHome();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    void onTitleWithoutAnimation(final View title, final int container, final String tagNumber) {
        bindOpenedFragment(tagNumber);
        AppCompatCheckBox checkBoxTitle = title.findViewWithTag("-1");
        if (this.isShowPrevious) {
            setAllCollapsed();
        } else {
            setFragmentCollapsed(checkBoxTitle);
        }
        // In multi-open mode bindOpenedFragment has already toggled the tag, so a tag missing from
        // mActiveTabs was just removed; for example a first tap on "1" adds it and opens, a second
        // removes it and closes.
        if ((tagNumber.equals(mCurrentFragment)
                && this.isShowPrevious)
                || (!isShowPrevious
                && !mActiveTabs.contains(tagNumber))) {
            //if click 2 times on the same fragment on settings' activity we should make it GONE
            mCurrentFragment = TAG_CLOSED;
            applyCloseAnimation(title, container);
        } else {
            mCurrentFragment = tagNumber;
            // android.transition classes exist only from API 19, so older devices take the path
            // that applies the constraints with no transition.
            if (Build.VERSION.SDK_INT >= 19) {
                toggleFilter(title.getId(), container);
            } else {
                toggleOldFilter(title.getId(), container);
            }
            checkBoxTitle.setText("-");
        }
    }

    private void onTitle(final View title, final int container, final String tagNumber) {
        // The delay argument is evaluated before onTitleWithoutAnimation changes state, while the
        // scroll offset is computed inside the runnable, after that change.
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.smoothScrollTo(0, getScrollByTag(tagNumber));
            }
        }, getScrollDelay(tagNumber.equals(mCurrentFragment) && this.isShowPrevious || !isShowPrevious && !mActiveTabs.contains(tagNumber)));
        onTitleWithoutAnimation(title, container, tagNumber);
    }

    private void setFragmentCollapsed(final CheckBox checkBoxTitle) {
        checkBoxTitle.setText("+");
    }

    /**
     * Returns 0 once the section was closed; otherwise the tag's index times the category height,
     * so tag "2" with a 48 px height gives 96. In multi-open mode, with more than one section
     * open, tag "1" adds nine more category heights.
     */
    private int getScrollByTag(final String tagNumber) {
        int scroll = 0;
        if (TAG_CLOSED.equals(mCurrentFragment)) {
            return scroll;
        }
        if (!isShowPrevious) {
            if (mActiveTabs.size() > 1 && tagNumber.equals("1")) {
                scroll += getResources().getDimensionPixelOffset(R.dimen.settings_category_height) * 9;
            }
        }
        scroll += LIST_TITLES.indexOf(tagNumber) * getResources().getDimensionPixelOffset(R.dimen.settings_category_height);
        return scroll;
    }

    /**
     * Returns 575 ms on API 19 and above when the flag is set, otherwise 0.
     */
    private long getScrollDelay(final boolean withClose) {
        if (Build.VERSION.SDK_INT >= 19 && withClose) {
            return 475 + 100;
        } else {
            return 0;
        }
    }

    /**
     * Set all fragments collapsed
     */
    private void setAllCollapsed() {
        for (View title : titles) {
            ((CheckBox) title.findViewWithTag("-1")).setText("+");
        }
    }

    /**
     * Single-open mode puts every container in its closed position, multi-open mode only the
     * tapped one.
     */
    private void applyCloseAnimation(final View title, final int fragmentID) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mRoot);
        if (this.isShowPrevious) {
            //reset all to 4
            resetAllConstraints(constraintSet);
        } else {
            resetConstraints(constraintSet, title.getId(), fragmentID);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            Transition transition = new ChangeBounds();
            transition.setDuration(500);
            // beginDelayedTransition must precede applyTo so the 500 ms ChangeBounds animates the
            // constraint change.
            TransitionManager.beginDelayedTransition(mRoot, transition);
        }
        constraintSet.applyTo(mRoot);
    }

    protected void onHome() {
        finish();
    }

    /**
     * Same constraint change as toggleFilter, applied at once for devices below API 19.
     */
    private void toggleOldFilter(final int titleID, final int fragmentID) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mRoot);
        if (this.isShowPrevious) {
            //reset all to 4
            resetAllConstraints(constraintSet);
        }
        constraintSet.clear(fragmentID, ConstraintSet.BOTTOM);
        constraintSet.connect(fragmentID, ConstraintSet.TOP, titleID, ConstraintSet.BOTTOM);
        constraintSet.applyTo(mRoot);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void toggleFilter(final int titleID, final int fragmentID) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mRoot);
        if (this.isShowPrevious) {
            //reset all to 4
            resetAllConstraints(constraintSet);
        }
        // Dropping the bottom link and hanging the container's top from the title's bottom places
        // the section content below its title.
        constraintSet.clear(fragmentID, ConstraintSet.BOTTOM);
        constraintSet.connect(fragmentID, ConstraintSet.TOP, titleID, ConstraintSet.BOTTOM);
        Transition transition = new ChangeBounds();
        transition.setDuration(500);
        TransitionManager.beginDelayedTransition(mRoot, transition);
        constraintSet.applyTo(mRoot);
    }

    private void resetAllConstraints(final ConstraintSet constraintSet) {
        for (int i = 0; i < FRAGMENT_CONTAINERS.length; i++) {
            View title = mRoot.findViewWithTag(String.valueOf(i));
            int titleId = title.getId();
            resetConstraints(constraintSet, titleId, FRAGMENT_CONTAINERS[i]);
        }
    }

    /**
     * Clearing the top link and aligning the container's bottom with the title's bottom is the
     * closed position that applyCloseAnimation and the open paths reset to.
     */
    private void resetConstraints(final ConstraintSet constraintSet, final int titleId, final int fragmentID) {
        constraintSet.clear(fragmentID, ConstraintSet.TOP);
        constraintSet.connect(fragmentID, ConstraintSet.BOTTOM, titleId, ConstraintSet.BOTTOM);
    }

    private void performClick(final View view) {
        view.dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                        0, 0, 0));
        view.dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                        0, 0, 0));
    }

    /**
     * Only multi-open mode tracks sections here; each call flips the tag's membership in
     * mActiveTabs.
     */
    private void bindOpenedFragment(final String tagNumber) {
        if (isShowPrevious) {
            return;
        }
        if (mActiveTabs.contains(tagNumber)) {
            mActiveTabs.remove(tagNumber);
        } else {
            mActiveTabs.add(tagNumber);
        }
    }

    /**
     * -1 keeps every row. Any other value keeps row 0 plus row mode, which must be a valid
     * index; 0 would repeat row 0.
     */
    protected String[][] bindFragmentInfo(final String[][] allFragmentInfo, final int mode) {
        if (mode == -1) {
            return allFragmentInfo;
        }
        return new String[][]{
            allFragmentInfo[0],
            allFragmentInfo[mode]
        };
    }

    protected void hideSettings() {
        // hide every title after the first two
        for (int index = 2; index < titles.size(); index++) {
            titles.get(index).setVisibility(View.GONE);
        }
    }

    protected abstract int getActivityLayout();

    protected abstract int[] getFragmentContainers();

    protected abstract int[] getDialogTitles(int position);

    protected abstract int[] getPreferenceLabels(int position);

    protected abstract int getSettingDialogBg();

    protected abstract int[] getListMessages(int position);

    protected abstract int[] getListImages(int position);

    protected abstract int getMainTitleColor();

    protected abstract int[] getActivityTitles();

    protected abstract int getCheckbox();

    protected abstract int getFragmentLayout(int position);

    protected abstract String[][] getFragmentInfo();

}
