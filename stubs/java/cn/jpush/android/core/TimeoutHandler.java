package cn.jpush.android.core;

import android.content.Context;

/**
 * Stands in for the JPush SDK's request-timeout handling: there are no pending requests.
 */
public final class TimeoutHandler {
    private static TimeoutHandler instance;

    private TimeoutHandler() {
    }

    public static synchronized TimeoutHandler getInstance(Context context) {
        if (instance == null) {
            instance = new TimeoutHandler();
        }
        return instance;
    }

    public void onTimeout(long requestId) {
    }
}
