/*
 * Stand-in for the MAVLink Java library: SET_MODE (id 11), MAVLink v1 fields in wire order.
 */
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.MAVLinkPayload;

public class msg_set_mode {
    public static final int MAVLINK_MSG_ID_SET_MODE = 11;

    public long custom_mode;
    public short target_system, base_mode;

    public msg_set_mode() {
    }

    /**
     * Drops the packet's sysid and compid, which the library's constructor copies.
     */
    public msg_set_mode(MAVLinkPacket packet) {
        MAVLinkPayload p = new MAVLinkPayload(packet.payload);
        custom_mode = p.getUint32();
        target_system = p.getUint8();
        base_mode = p.getUint8();
    }

    public MAVLinkPacket pack() {
        MAVLinkPayload p = new MAVLinkPayload(6);
        p.put32(custom_mode);
        p.put8(target_system);
        p.put8(base_mode);
        return p.toPacket(MAVLINK_MSG_ID_SET_MODE);
    }
}
