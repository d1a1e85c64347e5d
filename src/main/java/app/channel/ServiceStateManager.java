package app.channel;

import android.content.Context;
import android.os.Message;

import app.messaging.ConnectionAction;
import app.store.AppSession;

/**
 * Keeps the push connection's state and posts connection messages to its handler.
 */
public final class ServiceStateManager {
    /** The Bundle key of the connection id in posted messages. */
    public static final String KEY_CONNECTION_ID = "connection_id";

    private static volatile ConnectionAction state;

    private ServiceStateManager() {
    }

    public static void setState(Context context, ConnectionAction action) {
        state = action;
    }

    /** Sets the state only while none is known yet. */
    public static void updateState(Context context, ConnectionAction action) {
        if (state == null) {
            state = action;
        }
    }

    /** Paused while the push SDK is switched off. */
    public static boolean isPaused() {
        return !AppSession.isEnabled();
    }

    /** Posts the message to its handler with the connection id in its data. */
    public static void sendMessage(Message message, long connId) {
        message.getData().putLong(KEY_CONNECTION_ID, connId);
        message.sendToTarget();
    }
}
