package app.bytes;

import java.nio.ByteBuffer;

/**
 * Byte buffer helpers.
 */
public final class ByteUtil {

    private ByteUtil() {
    }

    /** The bytes between the buffer's position and limit; the position moves to the limit. */
    public static byte[] readRemainingBytes(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }
}
