/*
 * Turns raw messages into packets. Each message starts with a 20-byte header parsed by
 * PacketHeader, and the top bit of its first byte marks an encrypted payload. An encrypted payload
 * is the header's length minus 20 bytes, decrypted with CryptoUtil's key. decodePacket then builds
 * a typed Packet through createPacket. handlePacket instead hands the header and payload to
 * PacketDispatcher and reports success as a boolean. Every log call passes strings[2] as its tag,
 * with other entries of the same table as message prefixes.
 */
package app.protocol.message;

import android.content.Context;

import java.nio.ByteBuffer;

import app.channel.PacketDispatcher;
import app.storage.Packet;

import crypto.CryptoUtil;

import app.home.Logger;

import packets.AckPacket;
import packets.DataPacket;
import packets.ErrorPacket;
import packets.HelloPacket;
import packets.ResponseHeader;

import app.util.StringUtils;

public final class PacketCodec {
    /**
     * Filled exactly once by the static block below and never written again afterwards.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table used for log tags and messages.
    static {
        // The loop fills the 12 slots in order. Starting from step -1, the first pass goes through
        // the default branch into slot 0, and each later case writes the current slot and sets the
        // next one, up to slot 11.
        String[] decoded = new String[12];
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
                        // Each character is XORed with one of five constants, chosen by its
                        // position modulo 5.
                        chars[pos] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 93 : 61 : 45 : 73 : 52));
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
                    switch (step) {
                        case 0:
                            decoded[slot] = value;
                            encoded = "";
                            slot = 2;
                            step = 1;
                            break;
                        case 1:
                            decoded[slot] = value;
                            encoded = "";
                            slot = 3;
                            step = 2;
                            break;
                        case 2:
                            decoded[slot] = value;
                            encoded = "";
                            slot = 4;
                            step = 3;
                            break;
                        case 3:
                            decoded[slot] = value;
                            encoded = "";
                            step = 4;
                            slot = 5;
                            break;
                        case 4:
                            decoded[slot] = value;
                            encoded = "";
                            slot = 6;
                            step = 5;
                            break;
                        case 5:
                            decoded[slot] = value;
                            encoded = "";
                            slot = 7;
                            step = 6;
                            break;
                        case 6:
                            decoded[slot] = value;
                            encoded = "";
                            step = 7;
                            slot = 8;
                            break;
                        case 7:
                            decoded[slot] = value;
                            encoded = "";
                            step = 8;
                            slot = 9;
                            break;
                        case 8:
                            decoded[slot] = value;
                            encoded = "";
                            step = 9;
                            slot = 10;
                            break;
                        case 9:
                            decoded[slot] = value;
                            slot = 11;
                            encoded = "";
                            step = 10;
                            break;
                        case 10:
                            decoded[slot] = value;
                            // The table is published only after the last slot is written, and the
                            // labelled break then leaves the outer loop.
                            strings = decoded;
                            break decode;
                        default:
                            decoded[slot] = value;
                            encoded = "";
                            step = 0;
                            slot = 1;
                            break;
                    }
                    break;
                }
                pending = 1;
            }
        }
    }

    /**
     * Returns null on every failure: a message too short for the header, an encrypted length out
     * of range, an exception while getting the key or decrypting, a short plain payload, or an
     * unknown type.
     */
    public static Packet decodePacket(byte[] rawMessage) {
        Logger.verbose(strings[2], strings[5] + StringUtils.bytesToString(rawMessage));

        // A message under 20 bytes cannot hold the header, and the header copy below would throw.
        if (rawMessage.length < 20) {
            Logger.warn(strings[2], strings[9]);
            return null;
        }

        byte[] headerBytes = new byte[20];
        ByteBuffer payloadBuf = null;
        PacketHeader header = null;

        System.arraycopy(rawMessage, 0, headerBytes, 0, 20);

        // Bit 0x80 of byte 0 is the top bit of the big-endian length, which PacketHeader masks
        // off. Bytes 0x80 0x64 give flags 0x80 and a length of 100, leaving an 80-byte encrypted
        // payload.
        int flags = headerBytes[0] & 0x80;

        if (flags > 0) {
            try {
                String secretKey = CryptoUtil.getKey();
                byte[] payloadBytes = null;
                header = new PacketHeader(false, headerBytes);
                // The header's length counts the header itself, so 20 is subtracted to get the
                // payload size.
                int payloadLength = header.length - 20;
                // Rejects a negative size and a payload running past the message end, which would
                // otherwise make the array allocation or arraycopy throw. Bytes beyond
                // header.length are ignored.
                if (payloadLength < 0 || payloadLength > rawMessage.length - 20) {
                    Logger.warn(strings[2], strings[4]);
                    return null;
                }

                payloadBytes = new byte[payloadLength];
                System.arraycopy(rawMessage, 20, payloadBytes, 0, payloadLength);

                byte[] decryptedPayloadBytes = CryptoUtil.decrypt(secretKey, payloadBytes);
                payloadBuf = ByteBuffer.wrap(decryptedPayloadBytes);
            } catch (Exception e) {
                Logger.fatal(strings[2], strings[0] + e.getMessage());
                return null;
            }
        } else {
            header = new PacketHeader(false, headerBytes);
            //payload data byte[] to payload ByteBuffer buffer
            byte[] dstPayloadBytes = null;
            // The plain path ignores the header's length and always takes exactly 108 payload
            // bytes. A message under 128 bytes is rejected, and anything past byte 128 is dropped.
            dstPayloadBytes = new byte[108];
            if (rawMessage.length - 20 < dstPayloadBytes.length) {
                Logger.warn(strings[2], strings[8]);
                return null;
            }
            System.arraycopy(rawMessage, 20, dstPayloadBytes, 0, dstPayloadBytes.length);

            payloadBuf = ByteBuffer.wrap(dstPayloadBytes);
        }
        Logger.verbose(strings[2], strings[3] + header.toString());
        Logger.info(strings[2], strings[1] + header.type);

        // The payload buffer is freshly wrapped, with its position at 0.
        return createPacket(header, payloadBuf);
    }

    /**
     * Returns true once the payload has been dispatched, and false when the message is rejected or
     * the encrypted branch throws. In the plain branch no catch surrounds dispatch, so its
     * exceptions reach the caller.
     */
    public static boolean handlePacket(Context context, byte[] rawMessage) {
        Logger.verbose(strings[2], strings[5] + StringUtils.bytesToString(rawMessage));

        byte[] headerBytes = null;
        ByteBuffer payloadBuf = null;

        if (rawMessage.length < 20) {
            Logger.warn(strings[2], strings[9]);
            return false;
        }

        headerBytes = new byte[20];
        System.arraycopy(rawMessage, 0, headerBytes, 0, 20);

        int flags = headerBytes[0] & 0x80;

        PacketHeader header;

        // The logged flag value is either 0 or 128.
        Logger.verbose(strings[2], strings[11] + flags);
        if (flags > 0) {
            try {
                String secretKey = CryptoUtil.getKey();
                byte[] payloadBytes = null;
                header = new PacketHeader(false, headerBytes);
                int payloadLength = header.length - 20;
                if (payloadLength < 0 || rawMessage.length < 20 || payloadLength > rawMessage.length - 20) {
                    Logger.warn(strings[2], strings[10]);
                    return false;
                }

                payloadBytes = new byte[payloadLength];
                System.arraycopy(rawMessage, 20, payloadBytes, 0, payloadLength);

                // Decryption happens before dispatch, so a decrypt failure is caught below and
                // nothing is dispatched.
                byte[] decryptedPayloadBytes = CryptoUtil.decrypt(secretKey, payloadBytes);
                payloadBuf = ByteBuffer.wrap(decryptedPayloadBytes);
                PacketDispatcher.getInstance();
                PacketDispatcher.dispatch(context, header, payloadBuf);
            } catch (Exception e) {
                Logger.error(strings[2], strings[0] + e.getMessage());
                return false;
            }
        } else {
            header = new PacketHeader(false, headerBytes);
            //payload data byte[] to payload ByteBuffer buffer
            byte[] dstPayloadBytes = null;
            // Unlike decodePacket, the plain path here takes every byte after the header. A
            // message of exactly 20 bytes yields an empty payload.
            int payloadLength = rawMessage.length - 20;
            if (payloadLength < 0 || rawMessage.length < 20) {
                Logger.warn(strings[2], strings[8]);
                return false;
            }

            dstPayloadBytes = new byte[payloadLength];
            System.arraycopy(rawMessage, 20, dstPayloadBytes, 0, payloadLength);

            payloadBuf = ByteBuffer.wrap(dstPayloadBytes);

            PacketDispatcher.getInstance();
            PacketDispatcher.dispatch(context, header, payloadBuf);
        }

        return true;
    }

    /**
     * Maps the header type to a packet class. A null header or an unmatched type is logged and
     * gives null.
     */
    public static Packet createPacket(PacketHeader header, ByteBuffer buf) {
        if (null == header) {
            Logger.fatal(strings[2], "");
            return null;
        }

        Logger.debug(strings[2], strings[6] + header.toString());

        Packet result = null;
        // The type comes from a signed byte, so a wire value of 0x90 arrives as -112 and lands in
        // the default branch.
        int messageType = header.getType();
        switch (messageType) {
            case 0: {
                result = new HelloPacket(header, buf);
                break;
            }

            case 1: {
                result = new AckPacket(header, buf);
                break;
            }

            case 19: {
                result = new ErrorPacket(header, buf);
                break;
            }

            case 25: {
                result = new ResponseHeader(header, buf);
                break;
            }

            case 26: {
                result = new DataPacket(header, buf);
                break;
            }

            default: {
                Logger.error(strings[2], strings[7]);
                result = null;
                break;
            }
        }

        return result;
    }
}
