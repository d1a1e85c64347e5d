package app.sdk;

import android.content.Context;

import app.crash.DeviceReporter;
import app.store.AppSession;

/**
 * Switches the push SDK on and off, and starts its work once connected.
 */
public final class SdkInitializer {

    private SdkInitializer() {
    }

    /** Called on each connection: reports the device facts when they changed. */
    public static void start(Context context) {
        DeviceReporter.reportDeviceInfo(context);
    }

    public static void setEnabled(Context context, boolean enabled) {
        AppSession.setStopping(context, !enabled);
    }
}
