package app.messaging;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import app.channel.ServiceStateManager;

/**
 * One attempt at the push connection, run on ConnectionManager's executor. It reports to the
 * connection handler: 7301 when the connection is lost or cannot be had, then 7307 when done.
 */
public final class ConnectTask implements Runnable {
    /** The open connection, 0 when there is none. */
    public static final AtomicLong connectionId = new AtomicLong(0L);
    public static final AtomicBoolean closing = new AtomicBoolean(false);
    public static final AtomicBoolean running = new AtomicBoolean(false);

    private final Handler handler;

    public ConnectTask(Context context, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        running.set(true);
        closing.set(false);
        // The connection itself is opened by the push core's native layer (cn.jiguang), which
        // is not part of this app, so the attempt ends without one and the manager retries.
        connectionId.set(0L);
        ServiceStateManager.sendMessage(handler.obtainMessage(7301), 0L);
        running.set(false);
        handler.sendEmptyMessage(7307);
    }

    public void stop() {
        closing.set(true);
    }

    public boolean isRunning() {
        return running.get();
    }
}
