/*
 * Stand-in for the MAVLink Java library: RC_CHANNELS (id 65), MAVLink v1 fields in wire order.
 */
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.MAVLinkPayload;

/**
 * Unlike the library's class, this one has no unpack or toString method.
 */
public class msg_rc_channels {
    public static final int MAVLINK_MSG_ID_RC_CHANNELS = 65;

    public long time_boot_ms;
    public int chan1_raw, chan2_raw, chan3_raw, chan4_raw, chan5_raw, chan6_raw, chan7_raw, chan8_raw, chan9_raw,
            chan10_raw, chan11_raw, chan12_raw, chan13_raw, chan14_raw, chan15_raw, chan16_raw, chan17_raw, chan18_raw;
    public short chancount, rssi;

    public msg_rc_channels() {
    }

    /**
     * Drops the packet's sysid and compid, which the library's constructor copies into the
     * MAVLinkMessage fields its message classes inherit.
     */
    public msg_rc_channels(MAVLinkPacket packet) {
        MAVLinkPayload p = new MAVLinkPayload(packet.payload);
        time_boot_ms = p.getUint32();
        chan1_raw = p.getUint16();
        chan2_raw = p.getUint16();
        chan3_raw = p.getUint16();
        chan4_raw = p.getUint16();
        chan5_raw = p.getUint16();
        chan6_raw = p.getUint16();
        chan7_raw = p.getUint16();
        chan8_raw = p.getUint16();
        chan9_raw = p.getUint16();
        chan10_raw = p.getUint16();
        chan11_raw = p.getUint16();
        chan12_raw = p.getUint16();
        chan13_raw = p.getUint16();
        chan14_raw = p.getUint16();
        chan15_raw = p.getUint16();
        chan16_raw = p.getUint16();
        chan17_raw = p.getUint16();
        chan18_raw = p.getUint16();
        chancount = p.getUint8();
        rssi = p.getUint8();
    }

    public MAVLinkPacket pack() {
        MAVLinkPayload p = new MAVLinkPayload(42);
        p.put32(time_boot_ms);
        p.put16(chan1_raw);
        p.put16(chan2_raw);
        p.put16(chan3_raw);
        p.put16(chan4_raw);
        p.put16(chan5_raw);
        p.put16(chan6_raw);
        p.put16(chan7_raw);
        p.put16(chan8_raw);
        p.put16(chan9_raw);
        p.put16(chan10_raw);
        p.put16(chan11_raw);
        p.put16(chan12_raw);
        p.put16(chan13_raw);
        p.put16(chan14_raw);
        p.put16(chan15_raw);
        p.put16(chan16_raw);
        p.put16(chan17_raw);
        p.put16(chan18_raw);
        p.put8(chancount);
        p.put8(rssi);
        return p.toPacket(MAVLINK_MSG_ID_RC_CHANNELS);
    }
}
