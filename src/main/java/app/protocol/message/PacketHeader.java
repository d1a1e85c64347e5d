/*
 * Holds one packet header. It is built either from fields for sending or from the first 20 bytes
 * of a received message. toBytes writes the fields back in wire order. It inserts the 4-byte extra
 * before the timestamp only when hasExtra is set. The header parsed from the wire never sets
 * hasExtra. toString formats the same fields for logging.
 */
package app.protocol.message;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import app.bytes.ByteUtil;

/**
 * Packet header as read from the wire: a 2-byte length (the top bit is masked off),
 * 1-byte version, 1-byte type, 8-byte id and 8-byte timestamp.
 */
public final class PacketHeader {
    /**
     * Filled once by the static block. toString uses slots 0 to 5 as labels, and toBytes uses slot
     * 6 as its exception message.
     */
    private static final String[] strings;

    /**
     * The total packet size including the 20 header bytes, as PacketCodec subtracts 20 from it.
     */
    public int length;

    public int version;

    public int type;

    /**
     * Boxed, so toBytes throws a NullPointerException if id is null.
     */
    public Long id;

    public long timestamp;

    /**
     * Serialised only when hasExtra is true, and never read by the wire constructor.
     */
    public int extra;

    private boolean hasExtra = false;

    // Decodes the obfuscated string table used for messages.
    static {
        // Fills slots 0 to 6 in order. Step -1 first reaches the innermost else branch, writing
        // slot 0, and step 5 writes slot 6 and publishes the table.
        String[] decoded = new String[7];
        String encoded = "";
        int step = -1;
        int slot = 0;
        decode: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int pending;
            if (length <= 1) {
                pending = 1;
            } else {
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int index = pos;
                    while (true) {
                        char ch = chars[pos];
                        int keyIndex = index % 5;
                        chars[pos] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 67 : 49 : 52 : 61 : 27));
                        index++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = index;
                    pending = 0;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    if (step != 0) {
                        if (step != 1) {
                            if (step != 2) {
                                if (step != 3) {
                                    if (step != 4) {
                                        if (step == 5) {
                                            decoded[slot] = value;
                                            strings = decoded;
                                            break decode;
                                        }
                                        decoded[slot] = value;
                                        encoded = "";
                                        step = 0;
                                        slot = 1;
                                    } else {
                                        decoded[slot] = value;
                                        slot = 6;
                                        encoded = "";
                                        step = 5;
                                    }
                                } else {
                                    decoded[slot] = value;
                                    encoded = "";
                                    step = 4;
                                    slot = 5;
                                }
                            } else {
                                decoded[slot] = value;
                                encoded = "";
                                slot = 4;
                                step = 3;
                            }
                        } else {
                            decoded[slot] = value;
                            encoded = "";
                            slot = 3;
                            step = 2;
                        }
                    } else {
                        decoded[slot] = value;
                        encoded = "";
                        slot = 2;
                        step = 1;
                    }
                    break;
                }
                pending = 1;
            }
        }
    }

    /**
     * flagIsRequired becomes hasExtra, which decides whether toBytes writes extra.
     */
    public PacketHeader(boolean flagIsRequired, int pktLength, int pktVersion, int pktType,long pktId,
            int flagExtra,long timestampSendPacket) {
        hasExtra = flagIsRequired;
        length = pktLength;
        version = pktVersion;
        type = pktType;
        id=pktId;
        extra=flagExtra;
        timestamp=timestampSendPacket;
    }

    /**
     * Leaves length at 0, so setLength must be called before toBytes, which rejects a zero length.
     */
    public PacketHeader(boolean flagIsRequired, int pktVersion, int pktType, long pktId) {
        this(flagIsRequired,0, pktVersion, pktType, pktId,0,0);
    }


    /**
     * data needs at least 20 bytes, or the ByteBuffer reads throw BufferUnderflowException. Reads
     * are big-endian, the ByteBuffer default.
     */
    public PacketHeader(boolean isJson, byte[] data) {
        hasExtra = false;
        ByteBuffer buf = ByteBuffer.wrap(data);
        // getShort sign-extends, and the 0x7fff mask clears both the sign and the flag bit. Bytes
        // 0x80 0x64 read as -32668 and mask to 100.
        int i = buf.getShort();
        length= i &0x00007fff;

        // version and type are read as signed bytes, so 0xFF becomes -1.
        version = buf.get();

        type = buf.get();

        id = buf.getLong();

        timestamp=buf.getLong();
    }

    public final int getType() {
        return type;
    }

    public final void setLength(int packetLength) {
        length = packetLength;
    }

    public final void setTimestamp(long ts) {
        timestamp = ts;
    }

    public final void setId(Long packetId) {
        id = packetId;
    }

    public final Long getId() {
        return id;
    }

    public final void setExtra(int packetExtra) {
        extra=packetExtra;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final int getExtra() {
        return extra;
    }

    public final int getVersion() {
        return version;
    }

    public final byte[] toBytes() {
        // A zero length is treated as never set.
        if (0 == length) {
            throw new IllegalStateException(strings[6]);
        }

        // 24 bytes fit the largest layout: 2+1+1+8+4+8. Without extra only 20 are written.
        ByteBuffer buf = ByteBuffer.allocate(24);
        // The cast keeps the low 16 bits. A length of 0x8000 or more sets the top bit, which
        // PacketCodec reads as the encryption flag.
        buf.putShort((short)length);
        buf.put((byte)version);
        buf.put((byte)type);
        buf.putLong(id.longValue());
        if (hasExtra) {
            buf.putInt(extra);
        }
        buf.putLong(timestamp);
        ((Buffer) buf).flip();
        return ByteUtil.readRemainingBytes(buf);
    }

    @Override
    public final String toString() {
        // The extra field appears only when hasExtra is set.
        return strings[5] + this.length + strings[4] + this.version + strings[3] + this.type
                + strings[1] + this.id + (this.hasExtra ? strings[0] + this.extra : "") + strings[2] + this.timestamp;
    }
}
