/*
 * Runs one long-lived connection as a singleton: init starts a background HandlerThread with its
 * MessageHandler, and connect runs a ConnectTask on a single-thread executor. The connection
 * identity is read from ConnectTask.connectionId, and session activity is kept in the static
 * sessionActive flag. onConnected sets that flag, and connectNow and cleanup clear it. The static
 * methods that take a manager update retryCount and failCount, and these counts decide whether to
 * wait, recheck through delayed handler messages, or tear down and reconnect with exponential
 * backoff. init must run before any other instance method, because context and handler are only
 * set there.
 */
package app.messaging;

import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import app.bytes.PacketBuilder;
import app.channel.PacketDispatcher;
import app.channel.ServiceLifecycleHelper;
import app.channel.ServiceStateManager;
import app.channel.ConnectivityMonitor;
import app.home.Logger;
import app.protocol.message.PayloadDecoder;
import app.sdk.SdkInitializer;
import app.storage.Packet;
import app.store.AppSession;
import app.telemetry.TaskExecutor;
import packets.ResponseHeader;
import pushsdk.device.DeviceUtils;
import app.util.StringUtils;

import cn.jiguang.service.Protocol;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class ConnectionManager {
    /**
     * Text table filled by the static initializer. Index 2 is the first argument of every Logger
     * call in this class.
     */
    private static final String[] strings;

    /**
     * Static and shared by all callers. onConnected sets it, while connectNow and cleanup clear
     * it. isConnectedIdle, handleRetry, reconnect and sendHeartbeat each branch on it.
     */
    private static boolean sessionActive;
    private static Object lock;
    private static ConnectionManager instance;
    private Context context;
    private MessageHandler handler;
    private HandlerThread handlerThread;
    private WeakReference<Service> serviceRef;
    /**
     * Set from outside through setStatus; when it equals 102, connect refuses to start.
     */
    private int status;
    /**
     * Exponent of the reconnect backoff. connectNow increments it after scheduling, and
     * onConnected and cleanup reset it.
     */
    private int retryCount = 0;
    /**
     * handleRetry increments it; a matching heartbeat ack, onConnected, connectNow and cleanup
     * reset it to zero.
     */
    private int failCount = 0;
    private int mode;
    /**
     * Only a matching heartbeat ack sets this. Its starting value of 0 means the first unforced
     * heartbeat is never throttled.
     */
    private long lastActiveTime;
    private ExecutorService executor;
    private boolean initialized = false;
    private ConnectTask connectTask;

    private ConnectionManager() {
    }

    public static long getConnId() {
        return ConnectTask.connectionId.get();
    }

    /**
     * True from the second handleRetry call since the last reset onward.
     */
    private boolean hasFailedTooOften() {
        return failCount > 1;
    }

    /**
     * True when a connection id exists but onConnected has not marked the session active.
     */
    private static boolean isConnectedIdle() {
        if (ConnectTask.connectionId.get() != 0L && !sessionActive) {
            return true;
        }
        return false;
    }

    private void scheduleReconnect() {
        Logger.info(strings[2], strings[17] + retryCount);

        // Nothing is scheduled while the network is down or the service state is paused, and
        // retryCount is left as it is.
        if (DeviceUtils.isNetworkConnected(context.getApplicationContext())
                && !ServiceStateManager.isPaused()) {

            final String level = DeviceUtils.getNetworkType(context
                    .getApplicationContext());
            // The delay doubles from 3 s per retry. retryCount 0 gives 3000 ms and retryCount 3
            // gives 24000 ms. With a 240 s heartbeat interval the cap is 120000 ms, so retryCount
            // 6 (192000 ms) is cut to 120000.
            int delay = (int) (Math.pow(2.0, retryCount) * 3.0 * 1000.0);
            int baseInterval = AppSession.getHeartbeatInterval() * 1000;
            int maxDelay = baseInterval / 2;
            if (delay > maxDelay) {
                delay = maxDelay;
            }

            // After five retries, a network type other than "WIFI" stops further scheduling here;
            // only a later reset of retryCount allows it again.
            if (retryCount >= 5 && !"WIFI".equals(level)) {
                Logger.detail(strings[2], strings[15]);
            } else if (!handler.hasMessages(1011)) {
                Logger.info(strings[2], strings[16] + delay);
                handler.sendEmptyMessageDelayed(1011, delay);
            } else {
                Logger.detail(strings[2], strings[14]);
            }
        }
    }

    public static Context getContext(ConnectionManager manager) {
        return manager.context;
    }

    /**
     * lock is created in the static initializer, which runs before this method can be called, so
     * synchronizing on it is always possible.
     */
    public static ConnectionManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ConnectionManager();
            }
        }
        return instance;
    }

    public static void onConnected(ConnectionManager manager, long connId) {
        Logger.info(strings[2], strings[12] + connId);

        // Both counters reset so that backoff and failure checks start fresh for the new
        // connection.
        sessionActive = true;
        manager.retryCount = 0;
        manager.failCount = 0;

        ServiceStateManager.setState(manager.context.getApplicationContext(),
                ConnectionAction.CONNECTED);

        // Schedules the first 1005 check 15 s after connecting and a 1032 message 2 s after.
        // PacketDispatcher is then told of state 1 for this connection.
        manager.handler.sendEmptyMessageDelayed(1005, 15000L);

        EventDispatcher.getInstance().onConnected();

        manager.handler.sendEmptyMessageDelayed(1032, 2000L);

        SdkInitializer.start(manager.context);

        PacketDispatcher.getInstance();
        PacketDispatcher.onStateChanged(manager.context, connId, 1);
    }

    public static void logConnectState(ConnectionManager manager, long connId, int state) {
        Logger.info(strings[2], strings[21] + connId + strings[20] + state);
    }

    public static void shutdownExecutor(ConnectionManager manager, ExecutorService executor) {
        manager.stopExecutor(executor);
    }

    private void stopExecutor(ExecutorService executor) {
        Logger.debug(strings[2], strings[30]);

        if (executor == null) {
            return;
        }

        // The current task is stopped whichever executor is passed in, so a task is never left
        // running on a pool that is being shut down.
        if (connectTask != null) {
            connectTask.stop();
        }

        executor.shutdown();

        try {
            // Two-stage shutdown: a graceful wait of up to 100 ms, then shutdownNow and another
            // 100 ms. The caller blocks for about 200 ms at most.
            if (!executor.awaitTermination(100, TimeUnit.MILLISECONDS)) {
                executor.shutdownNow();

                if (!executor.awaitTermination(100, TimeUnit.MILLISECONDS)) {
                    Logger.debug(strings[2], strings[28]);
                }
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();

            Logger.debug(strings[2], strings[31]);

            // Restores the interrupt flag that awaitTermination cleared, so code further up can
            // still see the interruption.
            Thread.currentThread().interrupt();
        }

        Logger.debug(strings[2], strings[29]);
    }

    public static void sendHeartbeat(ConnectionManager manager, boolean force) {
        // Unless forced, a heartbeat within 30 s of the last matching ack is skipped. For example,
        // an ack 10 s ago returns here.
        boolean isTooSoon = System.currentTimeMillis() - manager.lastActiveTime < 30000L;
        if (!force && isTooSoon) {
            Logger.debug(strings[2], strings[50]);
            return;
        }

        Logger.info(strings[2], strings[51]);

        // Any pending 1005 is dropped before the closing and session checks, so an early return
        // below also leaves no queued check.
        manager.handler.removeMessages(1005);

        boolean invalid = ConnectTask.closing.get();
        if (invalid || !sessionActive) {
            Logger.debug(strings[2], strings[52]);
            return;
        }

        Long token = AppSession.getToken();
        int appKey = AppSession.getAppKey();
        long timestamp = AppSession.getTimestamp();

        Logger.detail(strings[2], strings[53] + timestamp + strings[49]);

        // A zero placeholder goes first and is overwritten at offset 0 with builder.size() once
        // the body is written. This makes the leading field carry the packet's own length.
        PacketBuilder builder = new PacketBuilder(20480);
        builder.writeShort(0);
        builder.writeByte(4);
        builder.writeByte(2);
        builder.writeLong(token.longValue());
        builder.writeInt(appKey);
        builder.writeLong(timestamp);
        builder.writeByte(1);
        builder.writeShortAt(builder.size(), 0);

        // If encoding yields null nothing is sent, but the 1022 message below is still armed.
        byte[] packet = PayloadDecoder.encode(builder.toByteArray(), 1);
        if (packet != null) {
            long connId = ConnectTask.connectionId.get();
            Protocol.SendData(connId, packet, 3);
        } else {
            Logger.error(strings[2], strings[48]);
        }

        // 1022 is posted 10 s later unless one is already pending. onHeartbeatAck removes it when
        // the ack for the current connection arrives.
        if (!manager.handler.hasMessages(1022)) {
            manager.handler.sendEmptyMessageDelayed(1022, 10000L);
        }
    }

    public static void postEvent(String event, Object data) {
        EventDispatcher.getInstance().postEvent(event, data);
    }

    public static void sendData(byte[] data, String conn, int priority) {
        EventDispatcher.getInstance().sendData(data, conn, priority);
    }

    public static ExecutorService getExecutor(ConnectionManager manager) {
        return manager.executor;
    }

    public static void connectNow(ConnectionManager manager, long connId) {
        Logger.info(strings[2], strings[35] + connId);

        // Marks the session inactive and notifies EventDispatcher before the early return, so both
        // happen even when no reconnect follows.
        sessionActive = false;
        EventDispatcher.getInstance().onDisconnected();

        long currentConnId = ConnectTask.connectionId.get();
        // With no connection id and the session stopped, teardown and reconnect are skipped, and
        // retryCount is not incremented.
        if (currentConnId == 0L && AppSession.isStopped(manager.context)) {
            Logger.detail(strings[2], strings[34]);
            return;
        }

        PacketDispatcher.getInstance();
        PacketDispatcher.onStateChanged(manager.context, connId, -1);

        manager.failCount = 0;

        ServiceStateManager.setState(manager.context.getApplicationContext(),
                ConnectionAction.DISCONNECTED);
        // Stopping the executor also stops the current ConnectTask, and this happens before a
        // reconnect is scheduled.
        manager.stopExecutor(manager.executor);

        if (DeviceUtils.isNetworkConnected(manager.context.getApplicationContext())) {
            manager.scheduleReconnect();
        }

        // The increment comes after scheduling, so the first disconnect waits 3 s, the next 6 s,
        // and so on.
        manager.retryCount++;
    }

    public static void handleRetry(ConnectionManager manager) {
        // A disabled ConnectivityMonitor returns before failCount changes.
        if (!ConnectivityMonitor.getInstance().isEnabled()) {
            Logger.debug(strings[2], strings[10]);
            return;
        }

        manager.failCount++;
        Logger.info(strings[2], strings[8] + manager.failCount);
        Logger.verbose(strings[2], strings[11]);

        // An open connection without an active session is rechecked with 1005 in 10 s instead of
        // being torn down.
        if (isConnectedIdle()) {
            Logger.info(strings[2], strings[9]);
            manager.handler.sendEmptyMessageDelayed(1005, 10000L);
            return;
        }

        // With an active session, the first failure only reschedules 1005 in 5 s. The second
        // failure (failCount 2) falls through to stopping the task and scheduling a reconnect.
        if (sessionActive && !manager.hasFailedTooOften()) {
            Logger.info(strings[2], strings[7]);
            manager.handler.sendEmptyMessageDelayed(1005, 5000L);
            return;
        }

        if (manager.connectTask != null) {
            manager.connectTask.stop();
        }

        manager.scheduleReconnect();
    }

    public static void onHeartbeatAck(ConnectionManager manager, long connId) {
        Logger.info(strings[2], strings[47] + connId);

        // An ack carrying any other id than the current connection's is ignored, so stale acks
        // neither cancel 1022 nor refresh lastActiveTime.
        if (connId != ConnectTask.connectionId.get()) {
            Logger.detail(strings[2], strings[46]);

        } else {
            if (manager.handler.hasMessages(1022)) {
                manager.handler.removeMessages(1022);
            }

            manager.lastActiveTime = System.currentTimeMillis();
            manager.failCount = 0;

            PacketDispatcher.getInstance();
            PacketDispatcher.onStateChanged(manager.context, connId, 19);
        }
    }

    public static boolean isSessionActive() {
        return sessionActive;
    }

    /**
     * synchronized keeps two callers from each creating an executor. Preconditions are a connected
     * network, a session that is not stopped, status other than 102, and no running ConnectTask.
     */
    public final synchronized void connect() {
        Logger.info(strings[2], strings[5] + Process.myPid());

        if (!DeviceUtils.isNetworkConnected(context.getApplicationContext())) {
            Logger.warn(strings[2], strings[4]);
            return;
        }

        boolean isStopped = AppSession.isStopped(context);
        if (isStopped) {
            Logger.info(strings[2], strings[6]);
            return;
        }

        if (status == 102) {
            Logger.error(strings[2], strings[0]);
            return;
        }

        if (connectTask != null) {
            Logger.info(strings[2], strings[3]
                    + connectTask.isRunning());

            if (connectTask.isRunning()) {
                return;
            }
        }

        // A still-live executor is stopped before being replaced, so at most one connect executor
        // exists at a time.
        if (executor != null && !executor.isShutdown()) {
            Logger.info(strings[2], strings[1]);
            stopExecutor(executor);
        }

        // Each attempt gets a fresh single-thread executor and ConnectTask, which report through
        // the shared handler.
        executor = Executors.newSingleThreadExecutor();
        connectTask = new ConnectTask(context.getApplicationContext(), handler);
        executor.execute(connectTask);
    }

    public final void release() {
        // The service is held weakly, so it may already be gone; stopSelf is called only while it
        // is still reachable.
        if ((serviceRef != null) && (serviceRef.get() != null)) {
            Logger.detail(strings[2], strings[33]);
            serviceRef.get().stopSelf();
        }

        DeviceUtils.shutdown(context);

        ServiceLifecycleHelper.stopAll();
        ServiceLifecycleHelper.clearAll();

        cleanup();
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setService(Service service) {
        // A null argument keeps the previously stored reference.
        if (service != null) {
            serviceRef = new WeakReference<Service>(service);
        }
    }

    public final void init(Context context) {
        // Repeat calls are ignored once initialization succeeds. A null context returns without
        // setting initialized, so a later call can still initialize.
        if (initialized) {
            return;
        }

        if (context == null) {
            Logger.detail(strings[2], strings[18]);
            return;
        }

        this.context = context.getApplicationContext();

        handlerThread = new HandlerThread(strings[19]);
        // The thread must be started before getLooper, or no looper is available for the handler.
        handlerThread.start();
        handler = new MessageHandler(this, handlerThread.getLooper());

        EventDispatcher.getInstance().init(this.context, handler);

        this.initialized = true;
    }

    public final void handleAction(Bundle bundle) {
        // The wake lock is held for the whole method, and every return path releases it.
        DeviceUtils.acquireWakeLock(context);

        boolean isStopped = AppSession.isStopped(context);
        if (isStopped) {
            Logger.warnDetail(strings[2], strings[6]);
            DeviceUtils.releaseWakeLock();
            return;
        }

        String action = bundle.getString(strings[38]);
        String desc;
        if (StringUtils.isEmpty(action)) {
            desc = strings[36];
            Logger.detail(strings[2], desc);

        } else if (action.equals(ConnectionAction.CONNECTED.name())) {
            Logger.detail(strings[2], strings[40]);

            long connId = ConnectTask.connectionId.get();
            // With no connection id, CONNECTED triggers a reconnect attempt; otherwise message
            // 1006 is posted. An empty action, DISCONNECTED or any other action is only logged.
            if (connId == 0L) {
                reconnect();
            } else {
                handler.sendEmptyMessage(1006);
            }

        } else if (action.equals(ConnectionAction.DISCONNECTED.name())) {
            desc = strings[37];
            Logger.detail(strings[2], desc);

        } else {
            desc = (strings[39]);
            Logger.detail(strings[2], desc);
        }

        DeviceUtils.releaseWakeLock();
    }

    public final void handleResponse(Packet responseHead, long connId) {
        ResponseHeader resp = (ResponseHeader) responseHead;
        int packetType = resp.getType();

        // Type 2 forwards message 7303 with the connection id through ServiceStateManager, and
        // type 10 sets the packet head's id to -1. Every other type is only logged.
        if (packetType == 2) {
            Logger.detail(strings[2], strings[25]);

            ServiceStateManager.sendMessage(Message.obtain(handler, 7303), connId);

        } else if (packetType == 10) {
            Logger.detail(strings[2], strings[27]);

            responseHead.getHead().setId(-1L);

        } else {
            Logger.warnDetail(strings[2], strings[26] + packetType);
        }
    }

    public final void sendEvent(String action, Bundle eventData) {
        // Clears the stopping flag first, so connect's isStopped check below can pass.
        AppSession.setStopping(context, false);

        PacketDispatcher.getInstance();
        PacketDispatcher.dispatch(context, action,
                ConnectTask.connectionId.get(), eventData,
                getInstance().handler);

        long currentConnId = ConnectTask.connectionId.get();
        // A connection is started only when none exists; the dispatch above runs either way.
        if (currentConnId == 0L) {
            connect();
        } else {
            Logger.detail(strings[2], strings[13]);
        }
    }

    public final void sendMessage(String action, Bundle messageData, String label) {
        PacketDispatcher.getInstance();
        PacketDispatcher.dispatch(context, action, ConnectTask.connectionId.get(), messageData,
                getInstance().handler);

        ConnectivityMonitor.getInstance();
        // When ConnectivityMonitor disallows stopping, the method returns after dispatching and
        // the service keeps running.
        if (!ConnectivityMonitor.isStopAllowed()) {
            Logger.detail(strings[2], strings[41]);
            return;
        }

        try {
            AppSession.setStopping(context, true);
            Logger
                    .detail(strings[2], strings[42] + label);

            if (StringUtils.isEmpty(label)) {
                Logger.errorDetail(strings[2], String.format(strings[43], label));
            }

        } catch (Exception e) {
            // the service is stopped below either way
        } finally {
            // Runs in finally, so the service is stopped and cleanup runs even if setStopping
            // throws.
            if ((serviceRef != null) && (serviceRef.get() != null)) {
                Logger.detail(strings[2], strings[33]);
                serviceRef.get().stopSelf();
            }

            cleanup();
        }
    }

    public final Handler getHandler() {
        return handler;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void handleIntent(Bundle eventData) {
        // This check happens before the wake lock is taken, so this early return needs no release.
        boolean isStopped = AppSession.isStopped(context);
        if (isStopped) {
            Logger.info(strings[2], strings[6]);
            return;
        }

        DeviceUtils.acquireWakeLock(context);

        long currentConnId = ConnectTask.connectionId.get();
        if (currentConnId == 0L) {
            reconnect();
        } else {
            int delay = eventData.getInt(strings[45], 0);

            // isAction is true when the string extra is empty, and then 1005 is posted at once
            // without clearing any pending ones.
            boolean isAction = StringUtils.isEmpty(eventData.getString(strings[44]));
            if (!isAction) {
                // A nonzero delay replaces any pending 1005 and 1004 with one 1004 after that many
                // milliseconds, for example 1004 in 5 s for a delay of 5000. A zero delay drops
                // pending 1005 and posts a new one immediately unless a 1004 is still waiting.
                if (delay != 0) {
                    handler.removeMessages(1005);
                    handler.removeMessages(1004);
                    handler.sendEmptyMessageDelayed(1004,
                            delay);
                } else {
                    handler.removeMessages(1005);

                    if (!handler.hasMessages(1004)) {
                        handler.sendEmptyMessage(1005);
                    }
                }

            } else {
                handler.sendEmptyMessage(1005);
            }
        }

        DeviceUtils.releaseWakeLock();
    }

    public final void cleanup() {
        Logger.detail(strings[2], strings[32]);

        if (handler != null) {
            // A null token removes every pending message and callback, including queued reconnects
            // and heartbeat checks.
            handler.removeCallbacksAndMessages(null);
        }

        sessionActive = false;
        retryCount = 0;
        failCount = 0;

        ServiceStateManager.setState(context, ConnectionAction.DISCONNECTED);

        // The task is stopped directly only when a connection id exists. Stopping a live executor
        // below also stops it.
        if (connectTask != null && ConnectTask.connectionId.get() != 0L) {
            connectTask.stop();
        }

        if (executor != null && !executor.isShutdown()) {
            stopExecutor(executor);
        }

        TaskExecutor.getInstance().stop();
    }

    public final void reconnect() {
        Logger.verbose(strings[2], strings[22]);

        // Returns without connecting while a connection exists without an active session, or while
        // the session is active and has failed fewer than two times.
        if (isConnectedIdle()) {
            Logger.info(strings[2], strings[23]);
            return;
        }

        if (sessionActive && !hasFailedTooOften()) {
            Logger.info(strings[2], strings[24]);
            return;
        }

        // Pending reconnect and check messages are dropped so they do not start a second attempt
        // after this direct connect.
        handler.removeMessages(1011);
        handler.removeMessages(1005);

        connect();
    }

    static {
        // Builds the 54-entry text table that the strings field holds.
        String[] decoded = new String[54];

        // each entry is XOR-decoded with a repeating five-value key
        for (int i = 0; i < decoded.length; i++) {
            char[] chars = "".toCharArray();
            int n = 0;
            do {
                int ch = chars[n];
                switch (n % 5) {
                    case 0:
                        ch ^= 123;
                        break;
                    case 1:
                        ch ^= 102;
                        break;
                    case 2:
                        ch ^= 14;
                        break;
                    case 3:
                        ch ^= 32;
                        break;
                    default:
                        ch ^= 10;
                        break;
                }
                chars[n] = (char) ch;
                ++n;
            } while (n < chars.length);
            decoded[i] = new String(chars).intern();
        }

        strings = decoded;
        sessionActive = false;
        // The lock must exist before getInstance synchronizes on it, which this initializer
        // guarantees.
        lock = new Object();
    }

}
