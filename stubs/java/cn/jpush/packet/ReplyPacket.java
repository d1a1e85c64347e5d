package cn.jpush.packet;

import java.nio.ByteBuffer;

import app.protocol.message.PacketHeader;
import app.storage.Packet;

/**
 * Stands in for the JPush SDK's reply packet (command 10).
 */
public class ReplyPacket extends Packet {
    public ReplyPacket(Object head, ByteBuffer body) {
        super((PacketHeader) head, body);
    }
}
