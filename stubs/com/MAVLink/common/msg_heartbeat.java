/*
 * Stand-in for the MAVLink Java library: HEARTBEAT (id 0), MAVLink v1 fields in wire order.
 */
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.MAVLinkPayload;

public class msg_heartbeat {
    public static final int MAVLINK_MSG_ID_HEARTBEAT = 0;

    public long custom_mode;
    public short type, autopilot, base_mode, system_status, mavlink_version;

    public msg_heartbeat() {
    }

    /**
     * Drops the packet's sysid and compid, which the library's constructor copies.
     */
    public msg_heartbeat(MAVLinkPacket packet) {
        MAVLinkPayload p = new MAVLinkPayload(packet.payload);
        custom_mode = p.getUint32();
        type = p.getUint8();
        autopilot = p.getUint8();
        base_mode = p.getUint8();
        system_status = p.getUint8();
        mavlink_version = p.getUint8();
    }

    public MAVLinkPacket pack() {
        MAVLinkPayload p = new MAVLinkPayload(9);
        p.put32(custom_mode);
        p.put8(type);
        p.put8(autopilot);
        p.put8(base_mode);
        p.put8(system_status);
        p.put8(mavlink_version);
        return p.toPacket(MAVLINK_MSG_ID_HEARTBEAT);
    }
}
