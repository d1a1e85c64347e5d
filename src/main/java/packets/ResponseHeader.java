package packets;

import java.nio.ByteBuffer;

import app.protocol.message.PacketHeader;
import app.storage.Packet;

/**
 * A response (header type 25). Its payload starts with the type of the request it answers.
 */
public final class ResponseHeader extends Packet {
    public ResponseHeader(PacketHeader head, ByteBuffer body) {
        super(head, body);
    }

    /** The type of the request answered, or -1 for an empty payload. */
    public int getType() {
        return body == null || !body.hasRemaining() ? -1 : body.get(body.position());
    }
}
