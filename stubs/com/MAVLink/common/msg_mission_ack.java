/*
 * Stand-in for the MAVLink Java library: MISSION_ACK (id 47), MAVLink v1 fields in wire order.
 */
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.MAVLinkPayload;

public class msg_mission_ack {
    public static final int MAVLINK_MSG_ID_MISSION_ACK = 47;

    public short target_system, target_component, type;

    public msg_mission_ack() {
    }

    /**
     * Drops the packet's sysid and compid, which the library's constructor copies.
     */
    public msg_mission_ack(MAVLinkPacket packet) {
        MAVLinkPayload p = new MAVLinkPayload(packet.payload);
        target_system = p.getUint8();
        target_component = p.getUint8();
        type = p.getUint8();
    }

    public MAVLinkPacket pack() {
        MAVLinkPayload p = new MAVLinkPayload(3);
        p.put8(target_system);
        p.put8(target_component);
        p.put8(type);
        return p.toPacket(MAVLINK_MSG_ID_MISSION_ACK);
    }
}
