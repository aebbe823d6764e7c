/*
 * Stand-in for the MAVLink Java library (com.MAVLink.Parser): reads MAVLink v1 frames one byte
 * at a time and keeps those with a good checksum of a known msgid.
 */
package com.MAVLink;

import java.util.Arrays;

public class Parser {
    private final byte[] buf = new byte[263];
    /** Bytes of the current frame collected so far; 0 while looking for 0xFE. */
    private int n;

    /** Takes one byte (0..255); returns the packet when a good frame completes, else null. */
    public MAVLinkPacket mavlink_parse_char(int c) {
        if (n == 0 && c != 0xFE) {
            return null;
        }
        buf[n++] = (byte) c;
        if (n < 8 || n < (buf[1] & 0xFF) + 8) {
            return null;
        }
        n = 0;
        int len = buf[1] & 0xFF;
        int msgid = buf[5] & 0xFF;
        int crc = (buf[6 + len] & 0xFF) | (buf[7 + len] & 0xFF) << 8;
        if (MAVLinkPacket.CRC_EXTRA[msgid] < 0 || MAVLinkPacket.frameCrc(buf) != crc) {
            return null;
        }
        // The payload here is a byte array, not the library's MAVLinkPayload.
        MAVLinkPacket p = new MAVLinkPacket(msgid, Arrays.copyOfRange(buf, 6, 6 + len));
        p.seq = buf[2] & 0xFF;
        p.sysid = buf[3] & 0xFF;
        p.compid = buf[4] & 0xFF;
        return p;
    }
}
