/*
 * Stand-in for the MAVLink Java library: TIMESYNC (id 111), MAVLink v1 fields in wire order.
 */
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.MAVLinkPayload;

/**
 * Unlike the library's, it extends no MAVLinkMessage and lacks sysid/compid.
 */
public class msg_timesync {
    public static final int MAVLINK_MSG_ID_TIMESYNC = 111;

    public long tc1, ts1;

    public msg_timesync() {
    }

    public msg_timesync(MAVLinkPacket packet) {
        MAVLinkPayload p = new MAVLinkPayload(packet.payload);
        tc1 = p.getInt64();
        ts1 = p.getInt64();
    }

    public MAVLinkPacket pack() {
        MAVLinkPayload p = new MAVLinkPayload(16);
        p.put64(tc1);
        p.put64(ts1);
        return p.toPacket(MAVLINK_MSG_ID_TIMESYNC);
    }
}
