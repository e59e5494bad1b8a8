/*
 * Runs a one-time config update once both a device id and an install id are available, either
 * passed in by a caller or found on the core by a timer task that polls every 100 ms. The
 * synchronized check and set of configUpdated lets the update body run at most once through
 * onConfigUpdate; later valid calls and later timer ticks cancel the timer and task instead. The
 * timer runs on its own thread, so the flag is shared across threads.
 */
package com.tt.ug.share.game;

import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.PolarisSdk;
import com.czl.sys.ces.out.StcSDKFactory;

import java.util.Timer;
import java.util.TimerTask;

public final class ConfigUpdateManager {
    private static final long TIMER_PERIOD_MS = 100;
    public Timer timer;
    public TimerTask timerTask;
    /**
     * Written under the lock in onConfigUpdate but read by PollTask on the timer thread without
     * it, hence volatile.
     */
    volatile boolean configUpdated;

    private ConfigUpdateManager() {
    }

    private static ConfigUpdateManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private void startTimer() {
        timer = new Timer();
        timerTask = new PollTask(this);
        // A delay of 0 runs the first poll at once, then repeats every TIMER_PERIOD_MS.
        timer.schedule(timerTask, 0, TIMER_PERIOD_MS);
    }

    public final synchronized void onConfigUpdate(String did, String iid) {
        // When either id is empty the flag stays false, so polling keeps going until both ids
        // appear.
        if (TextUtils.isEmpty(did) || TextUtils.isEmpty(iid)) {
            return;
        }
        if (configUpdated) {
            stopTimer();
            return;
        }
        // The flag is set before the SDK calls, so an exception from them still blocks any second
        // attempt.
        configUpdated = true;
        Logger.debug("luckycat", "ConfigUpdateManager onConfigUpdate");
        SecuritySdkInitializer.InstanceHolder.getInstance().init();
        StcSDKFactory.getInstance().setParams(did, iid);
        Logger.debug("luckycat", "ConfigUpdateManager init sec ok");
        Logger.debug("luckycat", "ConfigUpdateManager init red dot ok");
        PolarisSdk.onConfigUpdate(did, iid);
    }

    /**
     * Cancels and clears both the timer and the task; the null checks make later calls do nothing.
     */
    final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /** Polls for the device and install ids until the config update has run. */
    public static final class PollTask extends TimerTask {
        final ConfigUpdateManager manager;

        public PollTask(ConfigUpdateManager manager) {
            this.manager = manager;
        }

        @Override
        public final void run() {
            // The first successful update does not stop the timer itself, so the next tick that
            // sees the flag is what cancels it.
            if (manager.configUpdated) {
                manager.stopTimer();
                return;
            }
            LuckyCatCore core = LuckyCatCore.InstanceHolder.getInstance();
            String did = core.getDeviceId();
            String iid = core.getInstallId();

            // This call comes from the timer thread; the synchronized onConfigUpdate keeps it from
            // racing a caller on another thread.
            if (!TextUtils.isEmpty(did) && !TextUtils.isEmpty(iid)) {
                Logger.debug("luckycat", "ConfigUpdateManager onConfigUpdate from self");
                manager.onConfigUpdate(did, iid);
            }
        }
    }

    public static final class InstanceHolder {
        private static ConfigUpdateManager instance = new ConfigUpdateManager();

        private InstanceHolder() {
        }

        public static ConfigUpdateManager getInstance() {
            return instance;
        }
    }
}
