/*
 * Stand-in for the MAVLink Java library: BATTERY_STATUS (id 147), MAVLink v1 fields in wire order.
 */
package com.MAVLink.common;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.MAVLinkPayload;

public class msg_battery_status {
    public static final int MAVLINK_MSG_ID_BATTERY_STATUS = 147;

    public int current_consumed, energy_consumed;
    public short temperature;
    public int[] voltages = new int[10];
    public short current_battery, id, battery_function, type;
    public byte battery_remaining;

    public msg_battery_status() {
    }

    /**
     * Drops the packet's sysid and compid, which the library's constructor copies into the
     * MAVLinkMessage fields its message classes inherit.
     */
    public msg_battery_status(MAVLinkPacket packet) {
        MAVLinkPayload p = new MAVLinkPayload(packet.payload);
        current_consumed = p.getInt32();
        energy_consumed = p.getInt32();
        temperature = p.getInt16();
        for (int i = 0; i < 10; i++) {
            voltages[i] = p.getUint16();
        }
        current_battery = p.getInt16();
        id = p.getUint8();
        battery_function = p.getUint8();
        type = p.getUint8();
        battery_remaining = p.getInt8();
    }

    public MAVLinkPacket pack() {
        MAVLinkPayload p = new MAVLinkPayload(36);
        p.put32(current_consumed);
        p.put32(energy_consumed);
        p.put16(temperature);
        for (int i = 0; i < 10; i++) {
            p.put16(voltages[i]);
        }
        p.put16(current_battery);
        p.put8(id);
        p.put8(battery_function);
        p.put8(type);
        p.put8(battery_remaining);
        return p.toPacket(MAVLINK_MSG_ID_BATTERY_STATUS);
    }
}
