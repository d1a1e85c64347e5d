/*
 * Keeps the parsed header and its body as given, adding no fields or behaviour to Packet.
 */
package packets;

import java.nio.ByteBuffer;

import app.protocol.message.PacketHeader;
import app.storage.Packet;

/**
 * A data message (header type 26).
 */
public final class DataPacket extends Packet {
    public DataPacket(PacketHeader head, ByteBuffer body) {
        super(head, body);
    }
}
