package app.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.nio.ByteBuffer;

import app.messaging.ConnectionManager;
import app.messaging.EventDispatcher;
import app.protocol.message.PacketCodec;
import app.protocol.message.PacketHeader;
import app.storage.Packet;
import packets.ResponseHeader;

/**
 * Routes what arrives on the push connection: packets from the server, connection states, and
 * messages for other processes of the app (sent as broadcasts inside the app's package).
 */
public final class PacketDispatcher {
    /** The event listeners hear a connection state under, with the state as data. */
    public static final String EVENT_STATE = "state";
    /** The Intent extra of the connection id in dispatched actions. */
    public static final String EXTRA_CONNECTION_ID = "connection_id";

    private static final PacketDispatcher instance = new PacketDispatcher();

    private PacketDispatcher() {
    }

    public static PacketDispatcher getInstance() {
        return instance;
    }

    /** A packet from the server: responses go to the connection manager, others to the listeners. */
    public static void dispatch(Context context, PacketHeader header, ByteBuffer body) {
        Packet packet = PacketCodec.createPacket(header, body);
        if (packet instanceof ResponseHeader) {
            ConnectionManager.getInstance().handleResponse(packet, ConnectionManager.getConnId());
        } else if (packet != null) {
            EventDispatcher.getInstance().onResponse(packet.getRid(), null, packet);
        }
    }

    /** A message for another process of the app, named by target. */
    public static void dispatch(Context context, String target, Bundle data) {
        Intent intent = new Intent(target);
        intent.setPackage(context.getPackageName());
        if (data != null) {
            intent.putExtras(data);
        }
        context.sendBroadcast(intent);
    }

    /** An action on the connection, told to the app's receivers of that action. */
    public static void dispatch(Context context, String action, long connId, Bundle data, Handler handler) {
        if (action == null || action.length() == 0) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        if (data != null) {
            intent.putExtras(data);
        }
        intent.putExtra(EXTRA_CONNECTION_ID, connId);
        context.sendBroadcast(intent);
    }

    /** A new connection state: 1 connected, -1 disconnected, 19 heartbeat answered. */
    public static void onStateChanged(Context context, long connId, int state) {
        EventDispatcher.getInstance().postEvent(EVENT_STATE, state);
    }
}
