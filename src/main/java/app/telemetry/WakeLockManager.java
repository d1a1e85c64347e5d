/*
 * Shares one wake lock reference across the process; it only stores the lock, and its synchronized
 * getter and setter give every thread the latest value.
 */
package app.telemetry;

import android.os.PowerManager;

/**
 * Holds the push code's wake lock between acquire and release.
 */
public final class WakeLockManager {
    private static final WakeLockManager instance = new WakeLockManager();

    private PowerManager.WakeLock wakeLock;

    private WakeLockManager() {
    }

    public static WakeLockManager getInstance() {
        return instance;
    }

    public synchronized PowerManager.WakeLock getWakeLock() {
        return wakeLock;
    }

    public synchronized void setWakeLock(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }
}
