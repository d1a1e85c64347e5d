package cn.jpush.android.service;

import android.content.Context;

/**
 * Stands in for the JPush SDK's service switches: the push service is never suspended or stopped.
 */
public final class ServiceInterface {

    private ServiceInterface() {
    }

    public static boolean isSuspended(Context context) {
        return false;
    }

    public static boolean isStopped(Context context) {
        return false;
    }
}
