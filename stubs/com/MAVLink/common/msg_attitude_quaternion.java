/*
 * Stand-in for the MAVLink Java library: ATTITUDE_QUATERNION (id 31), MAVLink v1 fields in wire order.
 */
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.MAVLinkPayload;

public class msg_attitude_quaternion {
    public static final int MAVLINK_MSG_ID_ATTITUDE_QUATERNION = 31;

    public long time_boot_ms;
    public float q1, q2, q3, q4, rollspeed, pitchspeed, yawspeed;

    public msg_attitude_quaternion() {
    }

    /**
     * Drops the packet's sysid and compid, which the library's constructor copies.
     */
    public msg_attitude_quaternion(MAVLinkPacket packet) {
        MAVLinkPayload p = new MAVLinkPayload(packet.payload);
        time_boot_ms = p.getUint32();
        q1 = p.getFloat();
        q2 = p.getFloat();
        q3 = p.getFloat();
        q4 = p.getFloat();
        rollspeed = p.getFloat();
        pitchspeed = p.getFloat();
        yawspeed = p.getFloat();
    }

    public MAVLinkPacket pack() {
        MAVLinkPayload p = new MAVLinkPayload(32);
        p.put32(time_boot_ms);
        p.putFloat(q1);
        p.putFloat(q2);
        p.putFloat(q3);
        p.putFloat(q4);
        p.putFloat(rollspeed);
        p.putFloat(pitchspeed);
        p.putFloat(yawspeed);
        return p.toPacket(MAVLINK_MSG_ID_ATTITUDE_QUATERNION);
    }
}
