/*
 * Keeps, in one synchronized singleton, the elapsedRealtime at which start was first called in
 * this process.
 */
package com.appbrain.util;

import android.os.SystemClock;

/**
 * When the SDK was started in this process.
 */
public final class SessionInfo {

    private static final SessionInfo instance = new SessionInfo();

    private long launchTime = -1;

    public static SessionInfo getInstance() {
        return instance;
    }

    public synchronized void start() {
        // Repeated calls keep the first time.
        if (launchTime == -1) {
            launchTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * -1 until start has been called.
     */
    public synchronized long getLaunchTime() {
        return launchTime;
    }

    public synchronized long getTimeSinceLaunch() {
        // Before start this gives elapsedRealtime plus one, since launchTime is still -1.
        return SystemClock.elapsedRealtime() - launchTime;
    }
}
