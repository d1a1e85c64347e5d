/*
 * Keeps the parsed header and its body as given, adding no fields or behaviour to Packet.
 */
package packets;

import java.nio.ByteBuffer;

import app.protocol.message.PacketHeader;
import app.storage.Packet;

/**
 * An error report (header type 19).
 */
public final class ErrorPacket extends Packet {
    public ErrorPacket(PacketHeader head, ByteBuffer body) {
        super(head, body);
    }
}
