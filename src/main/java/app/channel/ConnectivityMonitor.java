package app.channel;

import android.content.Context;

import app.messaging.ConnectTask;
import app.store.AppSession;
import pushsdk.device.DeviceUtils;

/**
 * Follows the network for the push connection.
 */
public final class ConnectivityMonitor {
    private static final ConnectivityMonitor instance = new ConnectivityMonitor();

    private volatile boolean networkUp = true;

    private ConnectivityMonitor() {
    }

    public static ConnectivityMonitor getInstance() {
        return instance;
    }

    /** Whether the network was up at the last refresh (true before the first). */
    public boolean isEnabled() {
        return networkUp;
    }

    public void refresh(Context context) {
        networkUp = DeviceUtils.isNetworkConnected(context);
    }

    /** The push connection, on while the push SDK is. */
    public boolean isPrimaryChannelEnabled() {
        return AppSession.isEnabled();
    }

    /** The app has no second push channel. */
    public boolean isSecondaryChannelEnabled() {
        return false;
    }

    /** The service may stop once no connection attempt is running. */
    public static boolean isStopAllowed() {
        return !ConnectTask.running.get();
    }
}
