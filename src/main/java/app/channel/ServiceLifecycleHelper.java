package app.channel;

import app.messaging.ConnectTask;

/**
 * Ends the push connection's work when the service is released.
 */
public final class ServiceLifecycleHelper {

    private ServiceLifecycleHelper() {
    }

    /** Marks the connection as closing, so a running attempt stops. */
    public static void stopAll() {
        ConnectTask.closing.set(true);
    }

    /** Forgets the connection. */
    public static void clearAll() {
        ConnectTask.connectionId.set(0L);
    }
}
