/*
 * Stand-in for the MAVLink Java library: MISSION_ITEM_REACHED (id 46), MAVLink v1 fields in wire order.
 */
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.MAVLinkPayload;

public class msg_mission_item_reached {
    public static final int MAVLINK_MSG_ID_MISSION_ITEM_REACHED = 46;

    public int seq;

    public msg_mission_item_reached() {
    }

    /**
     * Drops the packet's sysid and compid, which the library's constructor copies.
     */
    public msg_mission_item_reached(MAVLinkPacket packet) {
        MAVLinkPayload p = new MAVLinkPayload(packet.payload);
        seq = p.getUint16();
    }

    public MAVLinkPacket pack() {
        MAVLinkPayload p = new MAVLinkPayload(2);
        p.put16(seq);
        return p.toPacket(MAVLINK_MSG_ID_MISSION_ITEM_REACHED);
    }
}
