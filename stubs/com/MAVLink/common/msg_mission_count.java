/*
 * Stand-in for the MAVLink Java library: MISSION_COUNT (id 44), MAVLink v1 fields in wire order.
 */
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.MAVLinkPayload;

public class msg_mission_count {
    public static final int MAVLINK_MSG_ID_MISSION_COUNT = 44;

    public int count;
    public short target_system, target_component;

    public msg_mission_count() {
    }

    /**
     * Drops the packet's sysid and compid, which the library's constructor copies.
     */
    public msg_mission_count(MAVLinkPacket packet) {
        MAVLinkPayload p = new MAVLinkPayload(packet.payload);
        count = p.getUint16();
        target_system = p.getUint8();
        target_component = p.getUint8();
    }

    public MAVLinkPacket pack() {
        MAVLinkPayload p = new MAVLinkPayload(4);
        p.put16(count);
        p.put8(target_system);
        p.put8(target_component);
        return p.toPacket(MAVLINK_MSG_ID_MISSION_COUNT);
    }
}
