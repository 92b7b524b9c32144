package com.zennedex.vat.ui.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments with a presenter, which follows the fragment's lifecycle.
 */
public abstract class BaseFragment extends Fragment {

    protected BasePresenter mPresenter;

    /**
     * Creates the presenter, then tells the others that this fragment is ready.
     */
    protected void onCreateFragment(Bundle savedState) {
        mPresenter = createPresenter(savedState);
        mPresenter.onCreate(savedState);
        sendFragmentReadyMessage();
    }

    protected abstract BasePresenter createPresenter(Bundle savedState);

    protected abstract void sendFragmentReadyMessage();

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
