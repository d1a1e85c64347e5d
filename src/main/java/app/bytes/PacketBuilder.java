package app.bytes;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Writes a packet big-endian into a buffer of fixed capacity.
 */
public final class PacketBuilder {
    private final ByteBuffer buffer;

    public PacketBuilder(int capacity) {
        buffer = ByteBuffer.allocate(capacity);
    }

    public void writeByte(int value) {
        buffer.put((byte) value);
    }

    public void writeShort(int value) {
        buffer.putShort((short) value);
    }

    public void writeInt(int value) {
        buffer.putInt(value);
    }

    public void writeLong(long value) {
        buffer.putLong(value);
    }

    /** Overwrites two bytes at offset, e.g. the length once the packet is complete. */
    public void writeShortAt(int value, int offset) {
        buffer.putShort(offset, (short) value);
    }

    /** The number of bytes written. */
    public int size() {
        return buffer.position();
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[buffer.position()];
        ByteBuffer copy = buffer.duplicate();
        ((Buffer) copy).flip();
        copy.get(bytes);
        return bytes;
    }
}
