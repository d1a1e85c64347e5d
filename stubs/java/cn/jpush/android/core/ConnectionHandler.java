package cn.jpush.android.core;

import android.content.Context;

import cn.jpush.android.data.ConnectionChangeInfo;

/**
 * Stands in for the JPush SDK's server switch: the new server is recorded, never connected to.
 */
public final class ConnectionHandler {

    private ConnectionHandler() {
    }

    public static ConnectionChangeInfo parse(Context context, String server, String host, String ip, String dynamicServer) {
        return new ConnectionChangeInfo(server, host, ip, dynamicServer);
    }

    public static void process(Context context, ConnectionChangeInfo info) {
    }
}
