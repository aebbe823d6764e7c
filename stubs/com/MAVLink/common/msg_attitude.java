/*
 * Stand-in for the MAVLink Java library: ATTITUDE (id 30), MAVLink v1 fields in wire order.
 */
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.MAVLinkPayload;

public class msg_attitude {
    public static final int MAVLINK_MSG_ID_ATTITUDE = 30;

    public long time_boot_ms;
    public float roll, pitch, yaw, rollspeed, pitchspeed, yawspeed;

    public msg_attitude() {
    }

    /**
     * Drops the packet's sysid and compid, which the library's constructor copies.
     */
    public msg_attitude(MAVLinkPacket packet) {
        MAVLinkPayload p = new MAVLinkPayload(packet.payload);
        time_boot_ms = p.getUint32();
        roll = p.getFloat();
        pitch = p.getFloat();
        yaw = p.getFloat();
        rollspeed = p.getFloat();
        pitchspeed = p.getFloat();
        yawspeed = p.getFloat();
    }

    public MAVLinkPacket pack() {
        MAVLinkPayload p = new MAVLinkPayload(28);
        p.put32(time_boot_ms);
        p.putFloat(roll);
        p.putFloat(pitch);
        p.putFloat(yaw);
        p.putFloat(rollspeed);
        p.putFloat(pitchspeed);
        p.putFloat(yawspeed);
        return p.toPacket(MAVLINK_MSG_ID_ATTITUDE);
    }
}
