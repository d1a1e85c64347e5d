/*
 * Decrypts and encrypts packet payloads through CryptoUtil. decodePayload decrypts from an offset
 * in a raw message and treats an empty result the same as a missing one, logging either case.
 * encode wraps an outgoing packet. It keeps the 20-byte header, encrypts the rest, and rewrites
 * the length so that PacketCodec.decodePacket takes the encrypted path.
 */
package app.protocol.message;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.home.Logger;

import app.util.StringUtils;

import crypto.CryptoUtil;

public final class PayloadDecoder {
    /**
     * Filled once by the static block. Slot 2 is the log tag, and slots 0 and 1 are message texts.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table used for log tags and messages.
    static {
        // Fills slots 0, 1, then 2. Step -1 writes slot 0, step 0 writes slot 1, and step 1 writes
        // slot 2 and publishes.
        String[] decoded = new String[3];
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
                        chars[pos] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 19 : 25 : 112 : 56 : 60));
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
                        if (step == 1) {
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

    public static byte[] decodePayload(byte[] rawMessage, int payloadOffset) {
        byte[] result = CryptoUtil.decryptPayload(rawMessage, payloadOffset);

        // A zero-length result is handled like null: a warning is logged and null is returned.
        if (null != result && result.length > 0) {
            Logger.debug(strings[2], strings[0] + StringUtils.bytesToString(result));
            return result;
        }

        Logger.warn(strings[2], strings[1]);
        return null;
    }

    /**
     * Encodes a whole packet (20-byte header, then payload) for sending. With a flag of 0 it goes
     * plain; otherwise the payload is encrypted with the session key and the header's length gets
     * the 0x80 mark that PacketCodec.decodePacket reads. Returns null when encryption fails.
     */
    public static byte[] encode(byte[] packet, int flag) {
        if (flag == 0) {
            // The caller's array is returned as is.
            return packet;
        }
        try {
            // A packet shorter than 20 bytes makes copyOfRange throw, and the catch below turns
            // that into null.
            byte[] payload = CryptoUtil.encrypt(CryptoUtil.getKey(), Arrays.copyOfRange(packet, 20, packet.length));
            ByteBuffer out = ByteBuffer.allocate(20 + payload.length);
            out.put(packet, 0, 20).put(payload);
            // Writes at absolute index 0 over the copied length bytes. An 80-byte encrypted
            // payload gives 0x8000 | 100, which is 0x8064.
            out.putShort(0, (short) (0x8000 | (20 + payload.length)));
            // The buffer was allocated at exactly 20 plus the payload length, so the backing array
            // is the whole packet.
            return out.array();
        } catch (Exception e) {
            return null;
        }
    }
}
