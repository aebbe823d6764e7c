/*
 * Stand-in for the MAVLink Java library: MISSION_ITEM (id 39), MAVLink v1 fields in wire order.
 */
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.MAVLinkPayload;

public class msg_mission_item {
    public static final int MAVLINK_MSG_ID_MISSION_ITEM = 39;

    public float param1, param2, param3, param4, x, y, z;
    public int seq, command;
    public short target_system, target_component, frame, current, autocontinue;

    public msg_mission_item() {
    }

    /**
     * Drops the packet's sysid and compid, which the library's constructor copies into the
     * MAVLinkMessage fields its message classes inherit.
     */
    public msg_mission_item(MAVLinkPacket packet) {
        MAVLinkPayload p = new MAVLinkPayload(packet.payload);
        param1 = p.getFloat();
        param2 = p.getFloat();
        param3 = p.getFloat();
        param4 = p.getFloat();
        x = p.getFloat();
        y = p.getFloat();
        z = p.getFloat();
        seq = p.getUint16();
        command = p.getUint16();
        target_system = p.getUint8();
        target_component = p.getUint8();
        frame = p.getUint8();
        current = p.getUint8();
        autocontinue = p.getUint8();
    }

    public MAVLinkPacket pack() {
        MAVLinkPayload p = new MAVLinkPayload(37);
        p.putFloat(param1);
        p.putFloat(param2);
        p.putFloat(param3);
        p.putFloat(param4);
        p.putFloat(x);
        p.putFloat(y);
        p.putFloat(z);
        p.put16(seq);
        p.put16(command);
        p.put8(target_system);
        p.put8(target_component);
        p.put8(frame);
        p.put8(current);
        p.put8(autocontinue);
        return p.toPacket(MAVLINK_MSG_ID_MISSION_ITEM);
    }
}
