/*
 * Keeps one process-wide snapshot of device facts: collect refills model, system version, screen
 * resolution and network type from Build and DeviceUtils, and toString joins them with commas.
 * Both methods are synchronized on the instance, so a reader never sees a half-refilled snapshot.
 */
package app.telemetry;

import android.content.Context;
import android.os.Build;

import pushsdk.device.DeviceUtils;

/**
 * The device facts last collected: model, system version, screen and network.
 */
public final class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();

    private String model;
    private String osVersion;
    private String resolution;
    private String network;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    public synchronized void collect(Context context) {
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        resolution = DeviceUtils.getScreenResolution(context);
        network = DeviceUtils.getNetworkType(context);
    }

    @Override
    public synchronized String toString() {
        // Before the first collect every part prints as null, giving "null,null,null,null".
        return model + "," + osVersion + "," + resolution + "," + network;
    }
}
