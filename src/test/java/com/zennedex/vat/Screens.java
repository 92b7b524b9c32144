package com.zennedex.vat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens activities for the tests and closes them afterwards, so that no presenter or timer of
 * one test stays on the EventBus of the next. EventBus only logs what a subscriber throws: the
 * screens' failures are collected while they are open, and closing them fails the test if any.
 */
public class Screens {

    private static final List<ActivityController<?>> sOpen = new ArrayList<>();
    private static final Screens sFailures = new Screens();
    private final List<String> mFailures = new ArrayList<>();

    @Subscribe
    public void onSubscriberException(SubscriberExceptionEvent event) {
        mFailures.add(event.causingSubscriber.getClass().getSimpleName() + ": " + event.throwable);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (!EventBus.getDefault().isRegistered(sFailures)) {
            EventBus.getDefault().register(sFailures);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        sOpen.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Recreates an open activity, as a rotation does, and returns the new one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : sOpen) {
            if (controller.get() == activity) {
                controller.recreate();
                ShadowLooper.idleMainLooper();
                return (T) controller.get();
            }
        }
        throw new IllegalArgumentException("not open: " + activity);
    }

    public static void closeAll() {
        for (ActivityController<?> controller : sOpen) {
            controller.pause().stop().destroy();
        }
        sOpen.clear();
        EventBus.getDefault().unregister(sFailures);
        List<String> failures = new ArrayList<>(sFailures.mFailures);
        sFailures.mFailures.clear();
        assertEquals(new ArrayList<String>(), failures);
    }
}
