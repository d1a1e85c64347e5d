/*
 * Keeps the parsed header and its body as given, adding no fields or behaviour to Packet.
 */
package packets;

import java.nio.ByteBuffer;

import app.protocol.message.PacketHeader;
import app.storage.Packet;

/**
 * An acknowledgement (header type 1).
 */
public final class AckPacket extends Packet {
    public AckPacket(PacketHeader head, ByteBuffer body) {
        super(head, body);
    }
}
