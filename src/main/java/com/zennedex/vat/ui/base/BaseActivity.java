package com.zennedex.vat.ui.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the activities with a presenter: the presenter follows the activity's lifecycle, and a
 * touch that comes sooner than DELAY_TOUCH after the previous one is dropped unless the activity
 * allows quick touches.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected BasePresenter mPresenter;

    protected long DELAY_TOUCH = getDelayTouch();

    private long mLastTouchTime = -1;

    protected abstract BasePresenter createPresenter();

    /**
     * Sets the layout, binds its views and creates the presenter.
     */
    protected void onCreateBase(int layout, Bundle savedInstanceState) {
        setContentView(layout);
        ButterKnife.bind(this);
        mPresenter = createPresenter();
        mPresenter.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onPostCreate(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    protected long getDelayTouch() {
        return 500;
    }

    /**
     * @return true when quick repeated touches are dropped.
     */
    protected boolean isTouchQuick() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isTouchQuick() && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            long now = SystemClock.uptimeMillis();
            if (mLastTouchTime >= 0 && now - mLastTouchTime < DELAY_TOUCH) {
                return true;
            }
            mLastTouchTime = now;
        }
        return super.dispatchTouchEvent(event);
    }
}
