package com.zennedex.vat.ui.base;

import android.os.Bundle;

import com.zennedex.vat.ui.messages.MessageStub;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the presenters. A presenter lives on the default EventBus from onCreate (or its first
 * onResume) until onPause.
 */
public abstract class BasePresenter {

    public void onCreate(Bundle savedState) {
        EventBus.getDefault().register(this);
    }

    public void onPostCreate(Bundle savedState) {
    }

    public void onResume() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onPause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public abstract void onDestroy();

    /**
     * EventBus refuses subscribers without a subscription, so every presenter has this one.
     */
    @Subscribe
    public void onMessageStub(MessageStub message) {
    }
}
