package pushsdk.device;

import android.content.Context;

import app.home.Logger;

/**
 * Works out the device id off the caller's thread, for a notification that could not be shown.
 */
public final class IdFetchThread extends Thread {
    private final Context context;
    private final String message;

    public IdFetchThread(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        String deviceId = DeviceUtils.getDeviceUniqueId(context);
        Logger.debug("IdFetchThread", "device id " + deviceId + " for: " + message);
    }
}
