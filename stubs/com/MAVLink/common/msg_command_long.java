/*
 * Stand-in for the MAVLink Java library: COMMAND_LONG (id 76), MAVLink v1 fields in wire order.
 */
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.MAVLinkPayload;

public class msg_command_long {
    public static final int MAVLINK_MSG_ID_COMMAND_LONG = 76;

    public float param1, param2, param3, param4, param5, param6, param7;
    public int command;
    public short target_system, target_component, confirmation;

    public msg_command_long() {
    }

    /**
     * Drops the packet's sysid and compid, which the library's constructor copies into the
     * MAVLinkMessage fields its message classes inherit.
     */
    public msg_command_long(MAVLinkPacket packet) {
        MAVLinkPayload p = new MAVLinkPayload(packet.payload);
        param1 = p.getFloat();
        param2 = p.getFloat();
        param3 = p.getFloat();
        param4 = p.getFloat();
        param5 = p.getFloat();
        param6 = p.getFloat();
        param7 = p.getFloat();
        command = p.getUint16();
        target_system = p.getUint8();
        target_component = p.getUint8();
        confirmation = p.getUint8();
    }

    public MAVLinkPacket pack() {
        MAVLinkPayload p = new MAVLinkPayload(33);
        p.putFloat(param1);
        p.putFloat(param2);
        p.putFloat(param3);
        p.putFloat(param4);
        p.putFloat(param5);
        p.putFloat(param6);
        p.putFloat(param7);
        p.put16(command);
        p.put8(target_system);
        p.put8(target_component);
        p.put8(confirmation);
        return p.toPacket(MAVLINK_MSG_ID_COMMAND_LONG);
    }
}
