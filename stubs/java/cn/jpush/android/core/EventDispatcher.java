package cn.jpush.android.core;

import android.content.Context;

import app.storage.Packet;

/**
 * Stands in for the JPush SDK's packet dispatch: nothing handles the packet; its request id is
 * returned as taken.
 */
public final class EventDispatcher {

    private EventDispatcher() {
    }

    public static long dispatch(Context context, long connId, Packet packet) {
        return packet.getRid();
    }
}
