/*
 * A single process-wide instance passes named events to the registered EventEntry listeners. Each
 * delivery is posted to the handler given to init, or runs at once on the caller's thread when
 * init has not run. onConnected and onDisconnected flip a volatile flag that sendData checks
 * before it writes through Protocol with ConnectTask's current connection id. onData and
 * onResponse both become postEvent with the name.
 */
package app.messaging;

import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jiguang.service.Protocol;

/**
 * Passes connection events and data to the registered listeners, on the connection's handler
 * thread, and sends data out while connected.
 */
public final class EventDispatcher {
    private static final EventDispatcher instance = new EventDispatcher();

    /**
     * A copy-on-write list lets register and unregister run while postEvent loops; the loop walks
     * the list as it was when it started.
     */
    private final List<EventEntry> entries = new CopyOnWriteArrayList<EventEntry>();
    private Handler handler;
    private volatile boolean connected;

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return instance;
    }

    public void init(Context context, Handler handler) {
        this.handler = handler;
    }

    public void onConnected() {
        connected = true;
    }

    public void onDisconnected() {
        connected = false;
    }

    public void register(EventEntry entry) {
        entries.add(entry);
    }

    public void unregister(EventEntry entry) {
        entries.remove(entry);
    }

    public void postEvent(final String name, final Object data) {
        // Each listener gets its own posted Runnable, so deliveries arrive in registration order
        // on the handler's thread.
        for (final EventEntry entry : entries) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        entry.onEvent(name, data);
                    }
                });
            } else {
                // Before init, listeners run synchronously on whatever thread raised the event.
                entry.onEvent(name, data);
            }
        }
    }

    /** Sends the bytes on the open connection; nothing is sent while disconnected. */
    public void sendData(byte[] data, String name, int timeout) {
        if (connected) {
            Protocol.SendData(ConnectTask.connectionId.get(), data, timeout);
        }
    }

    /**
     * The type argument is ignored; only the name and bytes reach listeners.
     */
    public void onData(byte[] data, String name, int type) {
        postEvent(name, data);
    }

    public void onResponse(long requestId, String name, Object response) {
        postEvent(name, response);
    }
}
