/*
 * Drives MainApplication.onReceiveData with byte arrays made of one or more encoded MAVLink v1
 * frames, then checks the flags and converted values it exposes. The static helpers fill message
 * objects, pack() turns each into a MAVLinkPacket, and frame() joins their encodings so one call
 * can carry several messages. Each test reads the results, calls the matching reset_ methods and
 * expects the flags to drop back to false. The last test splits one frame over two calls and
 * corrupts a checksum, so bytes must be kept between calls and a bad frame must not block the
 * frames after it.
 */
package com.zenrinex.main;

import static org.junit.Assert.*;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.common.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** Telemetry: MAVLink as the video device delivers it to MainApplication.onReceiveData. */
@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {
    /**
     * Every assertion reads this one instance, so each expected value comes from the onReceiveData
     * calls made on it earlier in the same test.
     */
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    private static byte[] frame(MAVLinkPacket... packets) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (MAVLinkPacket p : packets) out.writeBytes(p.encodePacket());
        return out.toByteArray();
    }

    /**
     * Roll is fixed at pi/6 rad, expected back as 30 degrees, and z at 1234.6, so only yaw, given
     * in radians, differs between calls.
     */
    private static msg_global_vision_position_estimate attitude(float yawRad) {
        msg_global_vision_position_estimate m = new msg_global_vision_position_estimate();
        m.roll = (float) (Math.PI / 6);
        m.yaw = yawRad;
        m.z = 1234.6f;
        return m;
    }

    /** Attitude as a quaternion (w, x, y, z in q1..q4) of roll and yaw in degrees, pitch 0. */
    static msg_attitude_quaternion quaternion(double rollDeg, double yawDeg) {
        // Half angles for a yaw rotation about z applied after a roll rotation about x, so w =
        // cr*cy, x = sr*cy, y = sr*sy and z = cr*sy; roll -120 and yaw 135 give half angles -60
        // and 67.5 degrees.
        double r = Math.toRadians(rollDeg) / 2, y = Math.toRadians(yawDeg) / 2;
        msg_attitude_quaternion m = new msg_attitude_quaternion();
        m.q1 = (float) (Math.cos(r) * Math.cos(y));
        m.q2 = (float) (Math.sin(r) * Math.cos(y));
        m.q3 = (float) (Math.sin(r) * Math.sin(y));
        m.q4 = (float) (Math.cos(r) * Math.sin(y));
        return m;
    }

    private static msg_command_long command(int command, float param1, float param2) {
        msg_command_long m = new msg_command_long();
        m.command = command;
        m.param1 = param1;
        m.param2 = m.param3 = m.param4 = m.param5 = m.param6 = param2;
        return m;
    }

    private static msg_command_ack ack(int command, int result) {
        msg_command_ack m = new msg_command_ack();
        m.command = command;
        m.result = (short) result;
        return m;
    }

    private static msg_mission_item item(int seq, float lat, float lon) {
        msg_mission_item m = new msg_mission_item();
        m.seq = seq;
        m.x = lat;
        m.y = lon;
        return m;
    }

    @Test
    public void heartbeatAttitudePositionBatteryFromOneFrame() {
        msg_heartbeat hb = new msg_heartbeat();
        // These bits sum to 237; the test expects 128 as the armed value and 32, 8 and 1 as
        // sdFlag, gps_state and chan8Flag.
        hb.base_mode = 128 | 64 | 32 | 8 | 4 | 1;
        hb.autopilot = 3;
        hb.custom_mode = 0x01020000L;
        msg_global_position_int gpi = new msg_global_position_int();
        gpi.lat = 301234567;
        gpi.lon = 1203456789;
        gpi.relative_alt = 12345;
        // The expected satellite count 7 is the low byte of 0x3207, and the expected gnssflag 2
        // and fixflag 3 are the low and high nibbles of its high byte.
        gpi.hdg = 0x3207;
        // vx 300 and vy 400 give the expected gpi_hv of 500, the length of that horizontal vector.
        gpi.vx = 300;
        gpi.vy = 400;
        msg_battery_status bat = new msg_battery_status();
        bat.voltages[0] = 12600;
        bat.voltages[1] = 11100;
        bat.current_battery = 1250;
        bat.temperature = 2534;
        app.onReceiveData(frame(hb.pack(), attitude(-6f).pack(), gpi.pack(), bat.pack()));

        assertTrue(app.isGet_heartbeat());
        assertEquals(128, app.get_armed());
        assertArrayEquals(new int[]{32, 8, 1, 3, 0x01020000},
                new int[]{app.sdFlag, app.gps_state, app.chan8Flag, app.main_mode, app.sub_mode});
        assertTrue(app.isGet_attitude());
        assertEquals(30f, app.get_roll(), 1e-4);
        // -6 rad is about -343.8 degrees, inside plus or minus 360, so it is expected unchanged
        // apart from the unit.
        assertEquals(-6 / Math.PI * 180, app.get_yaw(), 1e-3);
        // z 1234.6 is expected rounded to 1235, and as 12.35 once divided by 100.
        assertEquals(1235, app.altitude);
        assertEquals(12.35f, app.altitude_f, 0f);
        assertTrue(app.isGet_gpi());
        assertEquals(30.1234567, app.gpi_lati, 1e-12);
        assertEquals(120.3456789, app.gpi_lon, 1e-12);
        // relative_alt 12345 is expected as 1234 here and as 12.34 below, so its last digit is
        // dropped rather than rounded.
        assertArrayEquals(new int[]{7, 2, 3, 1234, 500},
                new int[]{app.gpi_satellite, app.gnssflag, app.fixflag, app.gpi_relative_alt, app.gpi_hv});
        assertEquals(12.34f, app.gpi_relative_alt_f, 0f);
        assertTrue(app.isGet_batteryStatus());
        // The expected values are voltages 12600 and 11100 divided by 1000 and current 1250 and
        // temperature 2534 divided by 100, compared with no tolerance.
        assertArrayEquals(new float[]{12.6f, 11.1f, 12.5f, 25.34f},
                new float[]{app.mcontroVoltage, app.batteryVoltage, app.batteryCurrent, app.batteryTemper}, 0f);

        app.onReceiveData(frame(attitude(6.5f).pack())); // 372°: outside ±360
        // 6.5 rad is about 372.4 degrees; such a yaw is expected as 0, not wrapped to 12.4.
        assertEquals(0f, app.get_yaw(), 0f);
        // Roll and heading past 90° from the attitude quaternion.
        app.onReceiveData(frame(quaternion(-120, 135).pack()));
        // Roll and yaw both lie beyond 90 degrees, so they come back only from a conversion that
        // covers the full circle; pitch 0 must stay 0.
        assertArrayEquals(new float[]{-120, 0, 135},
                new float[]{app.roll_current, app.pitch_current, app.yaw_current}, 1e-3f);

        app.reset_heartbeat();
        app.reset_attitude();
        app.reset_gpi();
        app.reset_batteryStatus();
        assertFalse(app.isGet_heartbeat() || app.isGet_attitude() || app.isGet_gpi() || app.isGet_batteryStatus());
    }

    @Test
    public void channelsParametersCalibrationAndAcks() {
        msg_rc_channels rc = new msg_rc_channels();
        rc.chan1_raw = 1200;
        rc.chan2_raw = 1800;
        rc.chan3_raw = 1500;
        rc.chan4_raw = 1600;
        // Command 180 carries 0.123456 in param2 to param6 and is expected back rounded to four
        // decimals; command 241 carries it in param2 and is expected unrounded as the mag
        // calibration progress.
        app.onReceiveData(frame(rc.pack(), command(180, 4f, 0.123456f).pack(),
                command(241, 2f, 0.123456f).pack(), ack(22, 1).pack()));
        rc.chan1_raw = 1300;
        rc.chan2_raw = 1700;
        app.onReceiveData(frame(rc.pack()));

        assertTrue(app.isGet_channel());
        assertEquals(1300, app.chan1);
        // These extremes are what min and max both starting at 1500 would give: 1200 and 1800 move
        // them, while the second packet's 1300 and 1700 lie inside and change nothing.
        assertArrayEquals(new int[]{1200, 1500, 1500, 1500, 1500, 1800, 1500, 1600},
                new int[]{app.ch1_min, app.ch2_min, app.ch3_min, app.ch4_min,
                        app.ch1_max, app.ch2_max, app.ch3_max, app.ch4_max});
        assertTrue(app.isGet_rollSpeed());
        assertArrayEquals(new float[]{0.1235f, 0.1235f, 0.1235f, 0.1235f, 0.1235f},
                new float[]{app.get_roll_speed_p_value(), app.get_roll_speed_i_value(), app.get_roll_speed_d_value(),
                        app.get_roll_speed_imax_value(), app.get_roll_speed_filt_value()}, 0f);
        assertTrue(app.isGet_mag());
        assertEquals(0.123456f, app.get_mag_calibration_progress(), 0f);
        // The ack of command 22 with result 1 is expected to set get_take_off; result 4, sent
        // after the reset below, is expected to leave it false.
        assertTrue(app.get_take_off);

        app.reset_channel();
        app.reset_rollSpeed();
        app.reset_mag();
        app.reset_take_off();
        app.onReceiveData(frame(ack(22, 4).pack()));
        assertFalse(app.isGet_channel() || app.isGet_rollSpeed() || app.isGet_mag() || app.get_take_off);
    }

    @Test
    public void missionItemsVersionSplitPacketAndBadChecksum() {
        msg_mission_count count = new msg_mission_count();
        count.count = 2;
        // 39.90625 / 116.390625 are exact in float. BD-09 literal worked out by hand with the published
        // WGS->GCJ->BD formulas (a separate script, checked against coordtransform's pairs
        // wgs84togcj02(116.404, 39.915) = (116.41024449916938, 39.91640428150164) and
        // gcj02tobd09(116.404, 39.915) = (116.41036949371029, 39.92133699351021)).
        app.onReceiveData(frame(count.pack(), item(0, 39.90625f, 116.390625f).pack(),
                item(2, 1f, 1f).pack(), item(1, 30f, 120f).pack()));
        // Items arrive as seq 0, 2, 1 and all three are counted, yet the route is expected to hold
        // only count = 2 points.
        assertTrue(app.get_mcount && app.get_receive_item);
        assertEquals(3, app.item_num_receive);
        assertEquals(2, app.mcon_route_points.size());
        assertEquals(39.91399285797452, app.mcon_route_points.get(0).latitude, 1e-9);
        assertEquals(116.40324016481954, app.mcon_route_points.get(0).longitude, 1e-9);

        msg_timesync version = new msg_timesync();
        version.tc1 = 215;
        version.ts1 = 7;
        byte[] bytes = frame(version.pack());
        // The first 9 bytes are the 6-byte header and 3 payload bytes, so no message may come out
        // yet and the partial frame has to survive until the next call.
        app.onReceiveData(Arrays.copyOfRange(bytes, 0, 9));
        assertFalse(app.get_version);
        app.onReceiveData(Arrays.copyOfRange(bytes, 9, bytes.length));
        assertTrue(app.get_version);
        assertEquals(215, app.mconVer1);
        assertEquals(7, app.mconVer2);
        app.reset_version();
        assertFalse(app.get_version);

        msg_battery_status bat = new msg_battery_status();
        bat.voltages[0] = 5000;
        byte[] bad = frame(new msg_heartbeat().pack(), bat.pack());
        bad[16] ^= 0x40; // CRC high byte of the 17-byte heartbeat frame; the battery frame follows
        app.onReceiveData(bad);
        // The corrupted heartbeat is expected to be dropped while the battery frame right after it
        // still parses, with 5000 expected as 5 volts.
        assertFalse(app.isGet_heartbeat());
        assertTrue(app.isGet_batteryStatus());
        assertEquals(5f, app.mcontroVoltage, 0f);
    }
}
