package app.storage;

import java.nio.ByteBuffer;

import app.protocol.message.PacketHeader;

/**
 * A push-protocol packet: its header and its payload.
 */
public abstract class Packet {
    private final PacketHeader head;
    protected final ByteBuffer body;

    protected Packet(PacketHeader head, ByteBuffer body) {
        this.head = head;
        this.body = body;
    }

    public PacketHeader getHead() {
        return head;
    }

    /** The command, which is the header's type. */
    public int getCommand() {
        return head.getType();
    }

    /** The request id the packet answers or carries. */
    public long getRid() {
        Long id = head.getId();
        return id == null ? 0L : id;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + head + "]";
    }
}
