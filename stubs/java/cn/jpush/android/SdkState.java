package cn.jpush.android;

import android.content.Context;

/**
 * Stands in for the JPush SDK's state: ready once JPushInterface.init has run.
 */
public final class SdkState {
    /** The application context JPushInterface.init was given. */
    public static Context appContext;

    private SdkState() {
    }

    public static boolean isReady(Context context) {
        return appContext != null;
    }
}
