/*
 * Stand-in for the MAVLink Java library: COMMAND_ACK (id 77), MAVLink v1 fields in wire order.
 */
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.MAVLinkPayload;

public class msg_command_ack {
    public static final int MAVLINK_MSG_ID_COMMAND_ACK = 77;

    public int command;
    public short result;

    public msg_command_ack() {
    }

    /**
     * Drops the packet's sysid and compid, which the library's constructor copies.
     */
    public msg_command_ack(MAVLinkPacket packet) {
        MAVLinkPayload p = new MAVLinkPayload(packet.payload);
        command = p.getUint16();
        result = p.getUint8();
    }

    public MAVLinkPacket pack() {
        MAVLinkPayload p = new MAVLinkPayload(3);
        p.put16(command);
        p.put8(result);
        return p.toPacket(MAVLINK_MSG_ID_COMMAND_ACK);
    }
}
