/*
 * Stand-in for the MAVLink Java library: RC_CHANNELS_OVERRIDE (id 70), MAVLink v1 fields in wire order.
 */
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.MAVLinkPayload;

public class msg_rc_channels_override {
    public static final int MAVLINK_MSG_ID_RC_CHANNELS_OVERRIDE = 70;

    public int chan1_raw, chan2_raw, chan3_raw, chan4_raw, chan5_raw, chan6_raw, chan7_raw, chan8_raw;
    public short target_system, target_component;

    public msg_rc_channels_override() {
    }

    /**
     * Drops the packet's sysid and compid, which the library's constructor copies into the
     * MAVLinkMessage fields its message classes inherit.
     */
    public msg_rc_channels_override(MAVLinkPacket packet) {
        MAVLinkPayload p = new MAVLinkPayload(packet.payload);
        chan1_raw = p.getUint16();
        chan2_raw = p.getUint16();
        chan3_raw = p.getUint16();
        chan4_raw = p.getUint16();
        chan5_raw = p.getUint16();
        chan6_raw = p.getUint16();
        chan7_raw = p.getUint16();
        chan8_raw = p.getUint16();
        target_system = p.getUint8();
        target_component = p.getUint8();
    }

    public MAVLinkPacket pack() {
        MAVLinkPayload p = new MAVLinkPayload(18);
        p.put16(chan1_raw);
        p.put16(chan2_raw);
        p.put16(chan3_raw);
        p.put16(chan4_raw);
        p.put16(chan5_raw);
        p.put16(chan6_raw);
        p.put16(chan7_raw);
        p.put16(chan8_raw);
        p.put8(target_system);
        p.put8(target_component);
        return p.toPacket(MAVLINK_MSG_ID_RC_CHANNELS_OVERRIDE);
    }
}
