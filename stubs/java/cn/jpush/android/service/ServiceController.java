package cn.jpush.android.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

/**
 * Stands in for the JPush SDK's service controller: bundles, actions and events are ignored.
 */
public final class ServiceController {
    /** The binder the service hands out, made on first request. */
    public static IBinder binder;

    private static ServiceController instance;

    private ServiceController() {
    }

    public static synchronized ServiceController getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceController();
        }
        return instance;
    }

    public static void handleBundle(Bundle bundle) {
    }

    public void runAction(Bundle bundle, Handler handler) {
    }

    public void handleEvent() {
    }
}
