/*
 * Declares the callbacks a push core makes on an SDK: dispatching a command packet with its header
 * and body, reporting request timeouts, events and actions for a connection, and saying which
 * commands it supports.
 */
package app.storage;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import java.nio.ByteBuffer;

/**
 * What the push core calls back on the SDK that handles its commands.
 */
public interface ServiceCallback {
    long dispatchMessage(Context context, long connId, int cmd, Object head, ByteBuffer body);

    void dispatchTimeOutMessage(Context context, long connId, long rid, int cmd);

    IBinder getBinderByType(String type);

    String getSdkVersion();

    void handleMessage(Context context, long connId, Object message);

    boolean isSupportedCMD(int cmd);

    void onActionRun(Context context, long connId, Bundle bundle, Object handler);

    void onEvent(Context context, long connId, int event);
}
