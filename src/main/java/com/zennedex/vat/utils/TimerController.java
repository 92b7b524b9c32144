package com.zennedex.vat.utils;

import com.zennedex.vat.ui.play.messages.MessageTimerEvent;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Utility class responsible for timer controller.
 */

public class TimerController {

    private static final String TAG = "TIMER";

    private static final int TIMER_DELAY = 1000;

    //Timer params
    private boolean mIsRunning;

    private Timer mTimer;

    private TimerTask mTimerTask;

    private long mSeconds;

    private boolean mIsAutoPaused;


    /**
     * Get running status of a timer
     *
     * @return true if timer is running, false if not
     */
    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * Start timer
     */
    public void startTimer() {

        Log.d(TAG, "startTimer: ");
        // A daemon timer thread does not keep the process alive.
        mTimer = new Timer(true);

        mTimerTask = createTimerTask();

        // The count restarts at each start. The first tick comes after one second and posts 1.
        mSeconds = 0;
        //indicate that timer is running
        mIsRunning = true;

        //schedule timer for TIMER_DELAY
        mTimer.schedule(mTimerTask, TIMER_DELAY, TIMER_DELAY);
    }

    /**
     * Stops timer
     */
    public void stopTimer() {
        Log.d(TAG, "stopTimer: ");
        mIsRunning = false;
        mTimerTask.cancel();
        mTimer.cancel();
        mTimer.purge();
        mTimer = null;
    }


    /**
     * Creates TimerTask that posts timer events to the EventBus
     *
     * @return TimerTask
     */
    private TimerTask createTimerTask() {
        return new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "run: " + mSeconds);
                mSeconds++;
                // Posts from the timer thread, not the main thread, so subscribers must switch
                // threads themselves if they touch the UI.
                sendTimerEventMessage();
            }
        };
    }
    private void sendTimerEventMessage() {
        //post message contains events counter
        EventBus.getDefault().post(new MessageTimerEvent(mSeconds));
    }

    public boolean isAutoPaused() {
        return mIsAutoPaused;
    }

    public void setAutoPaused(boolean isAutoPaused) {
        this.mIsAutoPaused = isAutoPaused;
    }

}
