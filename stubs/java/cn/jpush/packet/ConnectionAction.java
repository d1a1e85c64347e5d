package cn.jpush.packet;

import java.nio.ByteBuffer;

import app.protocol.message.PacketHeader;
import app.storage.Packet;

/**
 * Stands in for the JPush SDK's connection-command packet (command 3); its payload starts with
 * a 2-byte code.
 */
public class ConnectionAction extends Packet {
    public ConnectionAction(Object head, ByteBuffer body) {
        super((PacketHeader) head, body);
    }

    /** The code, or 0 when the payload is too short to hold one. */
    public int getCode() {
        return body == null || body.remaining() < 2 ? 0 : body.getShort(body.position());
    }
}
