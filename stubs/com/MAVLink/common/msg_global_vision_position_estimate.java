/*
 * Stand-in for the MAVLink Java library: GLOBAL_VISION_POSITION_ESTIMATE (id 101), MAVLink v1 fields in wire order.
 */
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.MAVLinkPayload;

public class msg_global_vision_position_estimate {
    public static final int MAVLINK_MSG_ID_GLOBAL_VISION_POSITION_ESTIMATE = 101;

    public long usec;
    public float x, y, z, roll, pitch, yaw;

    public msg_global_vision_position_estimate() {
    }

    /**
     * Drops the packet's sysid and compid, which the library's constructor copies.
     */
    public msg_global_vision_position_estimate(MAVLinkPacket packet) {
        MAVLinkPayload p = new MAVLinkPayload(packet.payload);
        usec = p.getInt64();
        x = p.getFloat();
        y = p.getFloat();
        z = p.getFloat();
        roll = p.getFloat();
        pitch = p.getFloat();
        yaw = p.getFloat();
    }

    public MAVLinkPacket pack() {
        MAVLinkPayload p = new MAVLinkPayload(32);
        p.put64(usec);
        p.putFloat(x);
        p.putFloat(y);
        p.putFloat(z);
        p.putFloat(roll);
        p.putFloat(pitch);
        p.putFloat(yaw);
        return p.toPacket(MAVLINK_MSG_ID_GLOBAL_VISION_POSITION_ESTIMATE);
    }
}
