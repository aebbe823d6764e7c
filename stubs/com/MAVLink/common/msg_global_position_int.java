/*
 * Stand-in for the MAVLink Java library: GLOBAL_POSITION_INT (id 33), MAVLink v1 fields in wire order.
 */
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.MAVLinkPayload;

public class msg_global_position_int {
    public static final int MAVLINK_MSG_ID_GLOBAL_POSITION_INT = 33;

    public long time_boot_ms;
    public int lat, lon, alt, relative_alt;
    public short vx, vy, vz;
    public int hdg;

    public msg_global_position_int() {
    }

    /**
     * Drops the packet's sysid and compid, which the library's constructor copies into the
     * MAVLinkMessage fields its message classes inherit.
     */
    public msg_global_position_int(MAVLinkPacket packet) {
        MAVLinkPayload p = new MAVLinkPayload(packet.payload);
        time_boot_ms = p.getUint32();
        lat = p.getInt32();
        lon = p.getInt32();
        alt = p.getInt32();
        relative_alt = p.getInt32();
        vx = p.getInt16();
        vy = p.getInt16();
        vz = p.getInt16();
        hdg = p.getUint16();
    }

    public MAVLinkPacket pack() {
        MAVLinkPayload p = new MAVLinkPayload(28);
        p.put32(time_boot_ms);
        p.put32(lat);
        p.put32(lon);
        p.put32(alt);
        p.put32(relative_alt);
        p.put16(vx);
        p.put16(vy);
        p.put16(vz);
        p.put16(hdg);
        return p.toPacket(MAVLINK_MSG_ID_GLOBAL_POSITION_INT);
    }
}
