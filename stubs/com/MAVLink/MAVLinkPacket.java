/*
 * Stand-in for the MAVLink Java library (com.MAVLink.MAVLinkPacket): one MAVLink v1 frame,
 * its CRC-16/MCRF4XX checksum and the CRC_EXTRA table of the messages in com.MAVLink.common.
 */
package com.MAVLink;

import java.util.Arrays;

public class MAVLinkPacket {
    /** CRC_EXTRA per msgid; -1 for ids this stand-in does not know. */
    static final int[] CRC_EXTRA = new int[256];

    static {
        Arrays.fill(CRC_EXTRA, -1);
        int[] t = {0, 50, 11, 89, 30, 39, 31, 246, 33, 104, 39, 254, 44, 221, 46, 11, 47, 153,
                65, 118, 70, 124, 76, 152, 77, 143, 101, 102, 111, 34, 147, 154};
        for (int i = 0; i < t.length; i += 2) {
            CRC_EXTRA[t[i]] = t[i + 1];
        }
    }

    public int len;
    public int seq;
    public int sysid = 255;
    public int compid = 190;
    public int msgid;
    /** Payload bytes in wire order (v1: no extension fields). */
    public byte[] payload;

    public MAVLinkPacket(int msgid, byte[] payload) {
        this.msgid = msgid;
        this.payload = payload;
        this.len = payload.length;
    }

    /** The whole v1 frame: 0xFE, len, seq (low byte), sysid, compid, msgid, payload, CRC low, CRC high. */
    public byte[] encodePacket() {
        byte[] f = new byte[len + 8];
        f[0] = (byte) 0xFE;
        f[1] = (byte) len;
        f[2] = (byte) seq;
        f[3] = (byte) sysid;
        f[4] = (byte) compid;
        f[5] = (byte) msgid;
        System.arraycopy(payload, 0, f, 6, len);
        int crc = frameCrc(f);
        f[6 + len] = (byte) crc;
        f[7 + len] = (byte) (crc >> 8);
        return f;
    }

    /** One CRC-16/MCRF4XX step over byte b. */
    static int crcStep(int crc, int b) {
        int t = (b ^ crc) & 0xFF;
        t = (t ^ (t << 4)) & 0xFF;
        return ((crc >> 8) ^ (t << 8) ^ (t << 3) ^ (t >> 4)) & 0xFFFF;
    }

    /** Checksum of frame f: bytes 1..5+LEN, then the CRC_EXTRA of its msgid. */
    static int frameCrc(byte[] f) {
        int n = f[1] & 0xFF;
        int crc = 0xFFFF;
        for (int i = 1; i <= 5 + n; i++) {
            crc = crcStep(crc, f[i] & 0xFF);
        }
        return crcStep(crc, CRC_EXTRA[f[5] & 0xFF]);
    }
}
