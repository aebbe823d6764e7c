/*
 * Stand-in for the MAVLink Java library: reads and writes the little-endian payload values of
 * a MAVLink packet in wire order, for all message classes in com.MAVLink.common.
 */
package com.MAVLink;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Method names and toPacket are this stub's own; the library's MAVLinkPayload has names such as
 * getUnsignedByte and putShort instead.
 */
public class MAVLinkPayload {
    private final ByteBuffer b;

    /** A zeroed payload of {@code size} bytes to write into. */
    public MAVLinkPayload(int size) {
        this(new byte[size]);
    }

    /** Reads the given payload bytes from the start. */
    public MAVLinkPayload(byte[] data) {
        b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** The written bytes as a packet of msgid (sysid 255, compid 190). */
    public MAVLinkPacket toPacket(int msgid) {
        return new MAVLinkPacket(msgid, b.array());
    }

    public short getUint8() { return (short) (b.get() & 0xFF); }
    public byte getInt8() { return b.get(); }
    public int getUint16() { return b.getShort() & 0xFFFF; }
    public short getInt16() { return b.getShort(); }
    public long getUint32() { return b.getInt() & 0xFFFFFFFFL; }
    public int getInt32() { return b.getInt(); }
    public long getInt64() { return b.getLong(); }
    public float getFloat() { return b.getFloat(); }

    public void put8(int v) { b.put((byte) v); }
    public void put16(int v) { b.putShort((short) v); }
    public void put32(long v) { b.putInt((int) v); }
    public void put64(long v) { b.putLong(v); }
    public void putFloat(float v) { b.putFloat(v); }
}
