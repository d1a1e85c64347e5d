/*
 * Keeps the parsed header and its body as given, adding no fields or behaviour to Packet.
 */
package packets;

import java.nio.ByteBuffer;

import app.protocol.message.PacketHeader;
import app.storage.Packet;

/**
 * The server's greeting (header type 0).
 */
public final class HelloPacket extends Packet {
    public HelloPacket(PacketHeader head, ByteBuffer body) {
        super(head, body);
    }
}
