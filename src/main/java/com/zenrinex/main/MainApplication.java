/*
 * Receives MAVLink telemetry and decodes it into fields of this application object, either from
 * byte arrays passed to onReceiveData or one byte at a time from a TCP socket that OtherWifiThread
 * opens. Both paths feed one shared Parser and dispatch on message id into the same value fields,
 * and each sets get_ flags that callers read through the isGet_ methods and clear through the
 * reset_ methods. Parameter replies arrive as COMMAND_LONG messages: the command picks a table,
 * param1 picks the entry, and each value is rounded to four decimals. onCreate does its setup only
 * in the main process, where it computes pixel sizes, initialises the map SDK and picks hardware
 * or software H.264 decoding. OtherWifiThread.run copies ip_input when it starts, so that field
 * has to be set before run is called.
 */
package com.zenrinex.main;

import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Parser;
import com.MAVLink.common.msg_attitude;
import com.MAVLink.common.msg_attitude_quaternion;
import com.MAVLink.common.msg_battery_status;
import com.MAVLink.common.msg_command_ack;
import com.MAVLink.common.msg_command_long;
import com.MAVLink.common.msg_global_position_int;
import com.MAVLink.common.msg_global_vision_position_estimate;
import com.MAVLink.common.msg_heartbeat;
import com.MAVLink.common.msg_mission_ack;
import com.MAVLink.common.msg_mission_count;
import com.MAVLink.common.msg_mission_item;
import com.MAVLink.common.msg_mission_item_reached;
import com.MAVLink.common.msg_rc_channels;
import com.MAVLink.common.msg_timesync;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.baidu.mapapi.model.LatLng;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.model.ConfigureInfo;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Holds all link state as plain instance fields, with no locking. The two receive paths and any
 * readers share them directly, so a reader sees whatever the last decoded message wrote.
 */
public class MainApplication extends BaseApplication {
    /**
     * Set in onCreate only when running in the main process. In any other process onCreate returns
     * first, so this stays null there.
     */
    static MainApplication instance;
    Vibrator vibrator;

    int flag = 0;
    /**
     * Becomes true only after the socket has connected and both streams have been fetched in
     * OtherWifiThread.run. A failed attempt leaves it unchanged.
     */
    boolean linkBool = false;//用于判断是否开启线程的标志
    /**
     * Replaced with a new Socket on every OtherWifiThread.run. The catch blocks there close it
     * when connect or stream setup fails.
     */
    Socket s;                            //定义一个Socket 用于传输数据
    /**
     * Assigned only after a successful connect, so it stays null until then. The log at the end of
     * run shows that null after a failed first attempt.
     */
    OutputStream os = null; //定义一个输出流
    /**
     * The scheduled receive task reads one byte from it per run.
     */
    InputStream is = null; //定义一个输入流
    OtherWifiThread otherWifiThread;

    /**
     * Shared by onReceiveData and the socket receive task. Each sets it back to null after
     * dispatching, so a packet that was already handled is not taken again as the result of a
     * later byte.
     */
    private MAVLinkPacket mavLinkPacket = null;//用于对包的接收和解析
    /**
     * One stateful parser that keeps partial-frame state between calls, so the bytes fed to it
     * must arrive in stream order for frames to complete.
     */
    Parser parser = new Parser();

    /**
     * Degrees from GLOBAL_POSITION_INT, worked out as the raw integer divided by 10^7.
     */
    double gpi_lati, gpi_lon;
    /**
     * Last value returned by the socket read: 0 to 255 for a byte, or -1 at end of stream.
     */
    int c;
    /**
     * Each holds a masked bit of heartbeat base_mode, so a nonzero value equals the mask itself.
     * armed is 0 or 128, sdFlag is 0 or 32 and gps_state is 0 or 8, so test them against zero
     * rather than one.
     */
    int armed,sdFlag,gps_state;
    /**
     * Sequence number from the latest MISSION_ITEM_REACHED. It stays -1 until the first one
     * arrives.
     */
    int itemReach = -1;
    /**
     * Item count from MISSION_COUNT. The MISSION_ITEM handlers keep a point only when its seq is
     * below this count, so the count has to arrive before the items.
     */
    int mCout = 0;
    /**
     * Incremented for every MISSION_ITEM, kept or not. Nothing in this class resets it.
     */
    int item_num_receive = 0;
    int mNum = 0;
    /**
     * Running minimum and maximum of raw RC channels 1 to 4, both seeded at 1500, so a minimum can
     * only fall from 1500 and a maximum can only rise from it. For example, channel 1 swinging
     * between 1100 and 1900 gives ch1_min 1100 and ch1_max 1900, while a channel held at 1600
     * keeps reporting a minimum of 1500.
     */
    int ch1_min = 1500, ch2_min = 1500, ch3_min = 1500, ch4_min = 1500;
    int ch1_max = 1500, ch2_max = 1500, ch3_max = 1500, ch4_max = 1500;

    /**
     * main_mode takes heartbeat.autopilot, and sub_mode takes custom_mode cast to int.
     */
    int main_mode = 0,
            sub_mode = 0;

    /**
     * Raw values of RC channels 1 to 14 from the latest RC_CHANNELS message, overwritten whole on
     * each arrival.
     */
    int chan1, chan2, chan3, chan4, chan5, chan6, chan7, chan8, chan9, chan10, chan11, chan12, chan13, chan14;

    /**
     * Euler angles in degrees from ATTITUDE_QUATERNION. They are separate from roll, pitch and
     * yaw, which come from GLOBAL_VISION_POSITION_ESTIMATE, and no flag marks their arrival.
     */
    float roll_current, pitch_current, yaw_current;
    /**
     * The gpi_ fields come from GLOBAL_POSITION_INT. altitude, coor_x and coor_y are
     * GLOBAL_VISION_POSITION_ESTIMATE values rounded to int. gnssflag and fixflag are unpacked
     * from the hdg field, and chan8Flag is bit 1 of heartbeat base_mode.
     */
    int chan8Flag = 0, gpi_relative_alt, gpi_satellite, gnssflag = 0,fixflag = 0, gpi_vx, gpi_vy, gpi_hv, gpi_vz, gpi_time, altitude, coor_x, coor_y;
    /**
     * Each _f field is its int counterpart divided by 100 and kept to two decimals, so altitude
     * 1234 gives altitude_f 12.34. yawCal keeps the converted yaw before the range test that
     * decides what reaches yaw.
     */
    float roll, pitch, yaw, throttle_ratio, yaw_ratio, gpi_relative_alt_f, gpi_hv_f,gpi_vz_f, altitude_f, yawCal, coor_x_f, coor_y_f;
    /**
     * Pixel sizes worked out once in onCreate from fixed dp values through DensityUtil.dip2px.
     * Nothing in this class changes them afterwards.
     */
    int chan_dp2pix;
    int heightPx, heightPy;
    int maiginL, maiginB, marginBC;
    int skyground_px, skyground_px2;
    int divider_chan_width, divider_chan_height;
    /**
     * The most recently decoded message of each type, replaced by every new arrival on either
     * receive path.
     */
    msg_heartbeat heartbeat;
    msg_attitude_quaternion attitude_quaternion;
    msg_mission_count missionCount;
    msg_mission_item missionItem;
    msg_mission_item_reached ackMissionReached;
    msg_rc_channels channels;
    msg_command_long command_long;
    msg_command_ack ack;
    msg_global_vision_position_estimate gvpe;
    msg_global_position_int gpi;
    msg_battery_status batterySta;
    msg_attitude attitude;
    msg_mission_ack ackMission;
    msg_timesync mconVer;

    /**
     * The get_ flags are arrival latches. A receive handler sets one true when a matching message
     * or reply comes in, the isGet_ method reads it, and the reset_ method clears it. A caller
     * therefore polls, acts on the stored values, then resets to wait for the next arrival. The
     * stored values are overwritten on each arrival whether or not the flag was cleared.
     */
    boolean get_heartbeat = false,
            get_attitude = false,
            get_zwRoll = false,
            get_zwPitch = false,
            get_zwYaw = false,
            get_xtPid = false,
            get_verSpeed = false,
            get_gpi = false,
            get_rollSpeed = false,
            get_pitchSpeed = false,
            get_yawSpeed = false,
            get_xtSpeed = false,
            get_horiPosi = false,
            get_horiSpeed = false,
            get_mag = false,
            get_ack = false,
            get_accel = false,
            get_channel = false,
            get_mission_ack = false,
            get_item = false,
            get_mcount = false,
            get_batteryStatus = false,
            get_version= false,

    sendBool=false,
            sendBool1=false,
            sendBool2=false,
            sendBool3=false,
            sendBool4=false,
            sendBool5=false,
            sendBool6=false,
            sendBool7=false,
            sendBool8=false,
            sendBool9=false,
            sendBool10=false,
            sendBool11=false,
            sendBool12=false,
            sendBool13=false,
            sendBool14=false,
            sendBool15=false,
            sendBool16=false,
            sendBool17=false,
            sendBool18=false,
            sendBool19=false,
            sendBool20=false,
            sendBool21=false,
            sendBool22=false,
            sendBool23=false,
            sendBool24=false,
            sendBool25=false,
            sendBool26=false,
            sendBool27=false,
            sendBool28=false,
            sendBool29=false,
            sendBool30=false,
            sendBool31=false,
            sendBool32=false,
            sendBool33=false,
            sendBool34=false,
            sendBool1001=false,
            sendBool1002=false,
            sendBool1003=false,
            sendBool1004=false,
            sendBool1005=false,
            sendBool1006=false,
            sendBool1007=false,
            sendBool1008=false,
            sendBool1009=false,
            sendBool1010=false,
            sendBool1011=false,
            sendBool1012=false,
            sendBool1013=false,
            sendBool1014=false,
            sendBool1015=false;

    /**
     * Clears sendBool. Like every reset_sendBool method here, it only ever writes false, and no
     * code in this class sets any sendBool flag to true.
     */
    public void reset_sendBool() {
        sendBool = false;
    }

    public void reset_sendBool1() {
        sendBool1 = false;
    }

    public void reset_sendBool2() {
        sendBool2 = false;
    }

    public void reset_sendBool3() {
        sendBool3 = false;
    }

    public void reset_sendBool4() {
        sendBool4 = false;
    }

    public void reset_sendBool5() {
        sendBool5 = false;
    }

    public void reset_sendBool6() {
        sendBool6 = false;
    }

    public void reset_sendBool7() {
        sendBool7 = false;
    }

    public void reset_sendBool8() {
        sendBool8 = false;
    }

    public void reset_sendBool9() {
        sendBool9 = false;
    }

    public void reset_sendBool10() {
        sendBool10 = false;
    }

    public void reset_sendBool11() {
        sendBool11 = false;
    }

    public void reset_sendBool12() {
        sendBool12 = false;
    }

    public void reset_sendBool13() {
        sendBool13 = false;
    }

    public void reset_sendBool14() {
        sendBool14 = false;
    }

    public void reset_sendBool15() {
        sendBool15 = false;
    }

    public void reset_sendBool16() {
        sendBool16 = false;
    }

    public void reset_sendBool17() {
        sendBool17 = false;
    }

    public void reset_sendBool18() {
        sendBool18 = false;
    }

    public void reset_sendBool19() {
        sendBool19 = false;
    }

    public void reset_sendBool20() {
        sendBool20 = false;
    }

    public void reset_sendBool21() {
        sendBool21 = false;
    }

    public void reset_sendBool22() {
        sendBool22 = false;
    }

    public void reset_sendBool23() {
        sendBool23 = false;
    }

    public void reset_sendBool24() {
        sendBool24 = false;
    }

    public void reset_sendBool25() {
        sendBool25 = false;
    }

    public void reset_sendBool26() {
        sendBool26 = false;
    }

    public void reset_sendBool27() {
        sendBool27 = false;
    }

    public void reset_sendBool28() {
        sendBool28 = false;
    }

    public void reset_sendBool29() {
        sendBool29 = false;
    }

    public void reset_sendBool30() {
        sendBool30 = false;
    }

    public void reset_sendBool31() {
        sendBool31 = false;
    }

    public void reset_sendBool32() {
        sendBool32 = false;
    }

    public void reset_sendBool33() {
        sendBool33 = false;
    }

    public void reset_sendBool34() {
        sendBool34 = false;
    }

    /**
     * The resets numbered from 1001 follow the same pattern in a separate range, in the same way
     * as the parameter codes from 1001.
     */
    public void reset_sendBool1001() {
        sendBool1001 = false;
    }

    public void reset_sendBool1002() {
        sendBool1002 = false;
    }

    public void reset_sendBool1003() {
        sendBool1003 = false;
    }

    public void reset_sendBool1004() {
        sendBool1004 = false;
    }

    public void reset_sendBool1005() {
        sendBool1005 = false;
    }

    public void reset_sendBool1006() {
        sendBool1006 = false;
    }

    public void reset_sendBool1007() {
        sendBool1007 = false;
    }
    public void reset_sendBool1008() {
        sendBool1008 = false;
    }
    public void reset_sendBool1009() {
        sendBool1009 = false;
    }
    public void reset_sendBool1010() {
        sendBool1010 = false;
    }
    public void reset_sendBool1011() {
        sendBool1011 = false;
    }
    public void reset_sendBool1012() {
        sendBool1012 = false;
    }
    public void reset_sendBool1013() {
        sendBool1013 = false;
    }
    public void reset_sendBool1014() {
        sendBool1014 = false;
    }

    public void reset_sendBool1015() {
        sendBool1015 = false;
    }

    /**
     * Clears the heartbeat latch so the next HEARTBEAT from either path can be detected. armed,
     * main_mode and the other heartbeat fields keep their last values.
     */
    public void reset_heartbeat() {
        get_heartbeat = false;
    }

    /**
     * Clears the latch that GLOBAL_VISION_POSITION_ESTIMATE raises. ATTITUDE_QUATERNION sets no
     * latch, so this does not track the roll_current fields.
     */
    public void reset_attitude() {
        get_attitude = false;
    }

    /**
     * Clears the latch that GLOBAL_POSITION_INT raises. The gpi_ fields keep their values until
     * the next message.
     */
    public void reset_gpi() {
        get_gpi = false;
    }

    /**
     * Clears the latch that BATTERY_STATUS raises.
     */
    public void reset_batteryStatus() {
        get_batteryStatus = false;
    }

    /**
     * Clears the latch set by command 180 with param1 code 1, the same reply that stores
     * edit_zw_roll_value. Codes 2 and 3 pair with the next two resets in the same way.
     */
    public void reset_zwRoll() {
        get_zwRoll = false;
    }

    public void reset_zwPitch() {
        get_zwPitch = false;
    }

    public void reset_zwYaw() {
        get_zwYaw = false;
    }

    /**
     * Clears the latch for code 7, and reset_verSpeed below does the same for code 8.
     */
    public void reset_xtPid() {
        get_xtPid = false;
    }

    public void reset_verSpeed() {
        get_verSpeed = false;
    }

    /**
     * Clears the latch for code 4, the five-value roll group. Codes 5, 6 and 9 pair with the
     * pitch, yaw and xt resets that follow.
     */
    public void reset_rollSpeed() {
        get_rollSpeed = false;
    }

    public void reset_pitchSpeed() {
        get_pitchSpeed = false;
    }

    public void reset_yawSpeed() {
        get_yawSpeed = false;
    }

    public void reset_xtSpeed() {
        get_xtSpeed = false;
    }

    /**
     * Clears the latch for code 10, and reset_horiSpeed below clears the one for code 11.
     */
    public void reset_horiPosi() {
        get_horiPosi = false;
    }

    public void reset_horiSpeed() {
        get_horiSpeed = false;
    }

    /**
     * Clears the latch that command 241 code 2 raises. reset_accel clears the one for code 1.
     */
    public void reset_mag() {
        get_mag = false;
    }
    /**
     * Clears the latch that TIMESYNC raises, which goes with mconVer1 and mconVer2.
     */
    public void reset_version(){
        get_version = false;
    }

    public void reset_accel() {
        get_accel = false;
    }

    /**
     * Clears the latch raised when a COMMAND_ACK for command 241 reports result 1.
     */
    public void reset_ack() {
        get_ack = false;
    }

    /**
     * Clears the latch raised only by a MISSION_ACK of type 0.
     */
    public void reset_mission_ack() {
        get_mission_ack = false;
    }

    /**
     * Clears the RC_CHANNELS latch. The min and max trackers are not reset by this.
     */
    public void reset_channel() {
        get_channel = false;
    }

    /**
     * Clears the latch that MISSION_ITEM_REACHED raises. It is distinct from get_receive_item,
     * which MISSION_ITEM raises.
     */
    public void reset_item() {
        get_item = false;
    }

    /**
     * Clears the MISSION_COUNT latch. mCout keeps its value.
     */
    public void reset_mcount() {
        get_mcount = false;
    }

    boolean get_receive_item = false;

    /**
     * Clears the MISSION_ITEM latch. item_num_receive and mcon_route_points are left as they are.
     */
    public void reset_receive_item() {
        get_receive_item = false;
    }

    boolean get_targetcom1 = false;

    /**
     * The three targetcom latches rise on a COMMAND_ACK for commands 1, 2 and 3 with result 1.
     */
    public void reset_targetcom1() {
        get_targetcom1 = false;
    }

    boolean get_targetcom2 = false;

    public void reset_targetcom2() {
        get_targetcom2 = false;
    }

    boolean get_targetcom3 = false;

    public void reset_targetcom3() {
        get_targetcom3 = false;
    }

    boolean get_take_off = false;

    /**
     * The take_off, land and return_to_launch latches rise on a COMMAND_ACK for commands 22, 21
     * and 20 with result 1.
     */
    public void reset_take_off() {
        get_take_off = false;
    }

    boolean get_land = false;

    public void reset_land() {
        get_land = false;
    }

    boolean get_return_to_launch = false;

    public void reset_return_to_launch() {
        get_return_to_launch = false;
    }

    boolean get_restart_fly = false;

    public void reset_restart_fly() {
        get_restart_fly = false;
    }

    boolean get_arm = false;

    /**
     * The arm and disarm latches both come from a COMMAND_ACK for command 400: result 1 raises arm
     * and result 2 raises disarm.
     */
    public void reset_arm() {
        get_arm = false;
    }

    boolean get_disarm = false;

    public void reset_disarm() {
        get_disarm = false;
    }


    boolean get_yaw_expo = false;

    /**
     * Clears the latch for command 180 code 12. The resets down to reset_current_ratio follow
     * codes 13 to 35 in their own order, matched by name to the switch cases.
     */
    public void reset_yaw_expo() {
        get_yaw_expo = false;
    }

    boolean get_yaw_rate_expo = false;

    public void reset_yaw_rate_expo() {
        get_yaw_rate_expo = false;
    }

    boolean get_thr_mid_zone = false;

    public void reset_thr_mid_zone() {
        get_thr_mid_zone = false;
    }

    boolean get_tar_v_down_max = false;

    public void reset_tar_v_down_max() {
        get_tar_v_down_max = false;
    }

    boolean get_tar_v_up_max = false;

    public void reset_tar_v_up_max() {
        get_tar_v_up_max = false;
    }

    boolean get_rangefinder_gain = false;

    public void reset_rangefinder_gain() {
        get_rangefinder_gain = false;
    }

    boolean get_lean_angle_max = false;

    public void reset_lean_angle_max() {
        get_lean_angle_max = false;
    }

    boolean get_accelz_max = false;

    public void reset_accelz_max() {
        get_accelz_max = false;
    }

    boolean get_takeoff_alt = false;

    public void reset_takeoff_alt() {
        get_takeoff_alt = false;
    }

    boolean get_spool_up_time = false;

    public void reset_spool_up_time() {
        get_spool_up_time = false;
    }

    boolean get_manual_thr_filt = false;

    public void reset_manual_thr_filt() {
        get_manual_thr_filt = false;
    }

    boolean get_hover_update_min = false;

    public void reset_hover_update_min() {
        get_hover_update_min = false;
    }

    boolean get_hover_update_max = false;

    public void reset_hover_update_max() {
        get_hover_update_max = false;
    }

    boolean get_vib_land = false;

    public void reset_vib_land() {
        get_vib_land = false;
    }

    boolean get_auto_land = false;

    public void reset_auto_land() {
        get_auto_land = false;
    }

    boolean get_alt_return = false;

    public void reset_alt_return() {
        get_alt_return = false;
    }

    boolean get_vol_ratio = false;

    public void reset_vol_ratio() {
        get_vol_ratio = false;
    }

    boolean get_current_ratio = false;

    public void reset_current_ratio() {
        get_current_ratio = false;
    }

    boolean get_lowbat_return = false;

    public void reset_lowbat_return() {
        get_lowbat_return = false;
    }

    boolean get_lowbat_land = false;

    public void reset_lowbat_land() {
        get_lowbat_land = false;
    }

    boolean get_poshold_velmax = false;

    public void reset_poshold_velmax() {
        get_poshold_velmax = false;
    }

    boolean get_poshold_accelmax = false;

    public void reset_poshold_accelmax() {
        get_poshold_accelmax = false;
    }

    boolean get_mission_velmax = false;

    public void reset_mission_velmax() {
        get_mission_velmax = false;
    }

    boolean get_mission_accelmax = false;

    public void reset_mission_accelmax() {
        get_mission_accelmax = false;
    }


    boolean get_leftrev = false;

    /**
     * Clears the latch for code 1001. The resets down to reset_veh_steering cover codes 1002 to
     * 1015.
     */
    public void reset_left_rev() {
        get_leftrev = false;
    }

    boolean get_rightrev = false;

    public void reset_right_rev() {
        get_rightrev = false;
    }

    boolean get_breadth = false;

    public void reset_breadth() {
        get_breadth = false;
    }

    boolean get_radius = false;

    public void reset_radius() {
        get_radius = false;
    }

    boolean get_velmax = false;

    public void reset_vel_max() {
        get_velmax = false;
    }

    boolean get_yawratemax = false;

    public void reset_yawrate_max() {
        get_yawratemax = false;
    }

    boolean get_rpmmax = false;

    public void reset_rpm_max() {
        get_rpmmax = false;
    }

    boolean get_currentpos = false;

    public void reset_current_pos() {
        get_currentpos = false;
    }

    boolean get_currentneg = false;

    public void reset_current_neg() {
        get_currentneg = false;
    }


    boolean get_rpm = false;

    public void reset_rpm() {
        get_rpm = false;
    }

    boolean get_vel = false;

    public void reset_vel() {
        get_vel = false;
    }

    boolean get_yawrate = false;

    public void reset_yawrate() {
        get_yawrate = false;
    }

    boolean get_vel_pos_p = false;

    public void reset_vel_pos_p() {
        get_vel_pos_p = false;
    }

    boolean get_yaw_gain_p = false;

    public void reset_yaw_gain_p() {
        get_yaw_gain_p = false;
    }

    boolean get_veh_steering = false;

    public void reset_veh_steering() {
        get_veh_steering = false;
    }

    /**
     * Reads the heartbeat latch without clearing it, so repeated calls keep returning true until
     * reset_heartbeat runs.
     */
    public boolean isGet_heartbeat() {
        return get_heartbeat;
    }


    /**
     * True after a GLOBAL_VISION_POSITION_ESTIMATE, the source of roll, pitch and yaw.
     */
    public boolean isGet_attitude() {
        return get_attitude;
    }


    public boolean isGet_batteryStatus() {
        return get_batteryStatus;
    }

    public boolean isGet_zwRoll() {
        return get_zwRoll;
    }


    public boolean isGet_zwPitch() {
        return get_zwPitch;
    }


    public boolean isGet_zwYaw() {
        return get_zwYaw;
    }


    public boolean isGet_xtPid() {
        return get_xtPid;
    }


    public boolean isGet_verSpeed() {
        return get_verSpeed;
    }


    public boolean isGet_rollSpeed() {
        return get_rollSpeed;
    }


    public boolean isGet_pitchSpeed() {
        return get_pitchSpeed;
    }


    public boolean isGet_yawSpeed() {
        return get_yawSpeed;
    }


    public boolean isGet_xtSpeed() {
        return get_xtSpeed;
    }


    public boolean isGet_horiPosi() {
        return get_horiPosi;
    }


    public boolean isGet_horiSpeed() {
        return get_horiSpeed;
    }


    public boolean isGet_mag() {
        return get_mag;
    }


    public boolean isGet_ack() {
        return get_ack;
    }

    /**
     * True after any RC_CHANNELS message. The chan fields then hold that message's raw values.
     */
    public boolean isGet_channel() {
        return get_channel;
    }


    public boolean isGet_accel() {
        return get_accel;
    }


    public boolean isGet_gpi() {
        return get_gpi;
    }


    /**
     * Returns base_mode & 128, so the result is 128 when the bit is set and 0 otherwise, never 1.
     */
    public int get_armed() {
        return armed;
    }

    /**
     * Degrees converted from the radians in GLOBAL_VISION_POSITION_ESTIMATE. For example, 0.5236
     * rad becomes about 30.0.
     */
    public float get_roll() {
        return roll;
    }


    public float get_pitch() {
        return pitch;
    }


    /**
     * Yaw in degrees, except that a converted value outside -360 to 360 is stored as 0. A 0 here
     * may therefore be a real reading or a rejected one.
     */
    public float get_yaw() {
        return yaw;
    }


    /**
     * Single values from command 180 codes 1, 2, 3, 7 and 8, each taken from param2 and rounded to
     * four decimals.
     */
    float edit_zw_roll_value;
    float edit_zw_pitch_value;
    float edit_zw_yaw_value;
    float edit_xt_pid_value;
    float edit_ver_speed_value;

    public float get_edit_zw_roll_value() {
        return edit_zw_roll_value;
    }

    public float get_edit_zw_pitch_value() {
        return edit_zw_pitch_value;
    }


    public float get_edit_zw_yaw_value() {
        return edit_zw_yaw_value;
    }

    public float get_edit_xt_pid_value() {
        return edit_xt_pid_value;
    }

    public float get_edit_ver_speed_value() {
        return edit_ver_speed_value;
    }

    /**
     * Five-value group from code 4. param2 to param6 fill p, i, d, imax and filt in that order.
     */
    float roll_speed_p_value;
    float roll_speed_i_value;
    float roll_speed_d_value;
    float roll_speed_imax_value;
    float roll_speed_filt_value;

    public float get_roll_speed_p_value() {
        return roll_speed_p_value;
    }

    public float get_roll_speed_i_value() {
        return roll_speed_i_value;
    }

    public float get_roll_speed_d_value() {
        return roll_speed_d_value;
    }

    public float get_roll_speed_imax_value() {
        return roll_speed_imax_value;
    }

    public float get_roll_speed_filt_value() {
        return roll_speed_filt_value;
    }

    /**
     * Same five-value layout as the roll group, filled by code 5.
     */
    float pitch_speed_p_value;
    float pitch_speed_i_value;
    float pitch_speed_d_value;
    float pitch_speed_imax_value;
    float pitch_speed_filt_value;

    public float get_pitch_speed_p_value() {
        return pitch_speed_p_value;
    }

    public float get_pitch_speed_i_value() {
        return pitch_speed_i_value;
    }

    public float get_pitch_speed_d_value() {
        return pitch_speed_d_value;
    }

    public float get_pitch_speed_imax_value() {
        return pitch_speed_imax_value;
    }

    public float get_pitch_speed_filt_value() {
        return pitch_speed_filt_value;
    }

    /**
     * Same five-value layout, filled by code 6.
     */
    float yaw_speed_p_value;
    float yaw_speed_i_value;
    float yaw_speed_d_value;
    float yaw_speed_imax_value;
    float yaw_speed_filt_value;

    public float get_yaw_speed_p_value() {
        return yaw_speed_p_value;
    }

    public float get_yaw_speed_i_value() {
        return yaw_speed_i_value;
    }

    public float get_yaw_speed_d_value() {
        return yaw_speed_d_value;
    }

    public float get_yaw_speed_imax_value() {
        return yaw_speed_imax_value;
    }

    public float get_yaw_speed_filt_value() {
        return yaw_speed_filt_value;
    }

    /**
     * Same five-value layout, filled by code 9.
     */
    float xt_speed_p_value;
    float xt_speed_i_value;
    float xt_speed_d_value;
    float xt_speed_imax_value;
    float xt_speed_filt_value;

    public float get_xt_speed_p_value() {
        return xt_speed_p_value;
    }

    public float get_xt_speed_i_value() {
        return xt_speed_i_value;
    }

    public float get_xt_speed_d_value() {
        return xt_speed_d_value;
    }

    public float get_xt_speed_imax_value() {
        return xt_speed_imax_value;
    }

    public float get_xt_speed_filt_value() {
        return xt_speed_filt_value;
    }

    /**
     * edit_hori_posi_value comes from code 10. The six hori_speed values come from code 11, which
     * is the only entry that reads param7 (for filtd).
     */
    float edit_hori_posi_value;
    float hori_speed_p_value;
    float hori_speed_i_value;
    float hori_speed_d_value;
    float hori_speed_imax_value;
    float hori_speed_filt_value;
    float hori_speed_filtd_value;

    public float get_edit_hori_posi_value() {
        return edit_hori_posi_value;
    }

    public float get_hori_speed_p_value() {
        return hori_speed_p_value;
    }

    public float get_hori_speed_i_value() {
        return hori_speed_i_value;
    }

    public float get_hori_speed_d_value() {
        return hori_speed_d_value;
    }

    public float get_hori_speed_imax_value() {
        return hori_speed_imax_value;
    }

    public float get_hori_speed_filt_value() {
        return hori_speed_filt_value;
    }

    public float get_hori_speed_filtd_value() {
        return hori_speed_filtd_value;
    }

    /**
     * param2 of command 241 code 2, stored exactly as received, without the four-decimal rounding
     * that the 180 values get.
     */
    float mag_calibration_progress;

    public float get_mag_calibration_progress() {
        return mag_calibration_progress;
    }

    /**
     * param2 of command 241 code 1, stored unrounded like the magnetometer progress.
     */
    float accel_value;

    public float get_accel_value() {
        return accel_value;
    }

    /**
     * Single values for codes 12 to 35, each from param2 rounded to four decimals. Their
     * declaration order does not match the code numbers; for example, lowbat_return is code 27 and
     * alt_return is code 33.
     */
    float yaw_expo_value;
    float yaw_rate_expo_value;
    float thr_mid_zone_value;
    float tar_v_down_max_value;
    float tar_v_up_max_value;
    float rangefinder_gain_value;
    float lean_angle_max_value;
    float accelz_max_value;
    float takeoff_alt_value;
    float spool_up_time_value;
    float manual_thr_filt_value;
    float hover_update_min_value;
    float hover_update_max_value;
    float vib_land_value;
    float auto_land_value;
    float alt_return_value;
    float vol_ratio_value;
    float current_ratio_value;
    float lowbat_return_value;

    float lowbat_land_value;
    float poshold_velmax_value;
    float poshold_accelmax_value;
    float mission_velmax_value;
    float mission_accelmax_value;

    /**
     * Single values for codes 1001 to 1007.
     */
    float left_rev_value;
    float right_rev_value;
    float breadth_value;
    float radius_value;
    float vel_max_value;
    float yawrate_max_value;
    float rpm_max_value;

    /**
     * current_pos and current_neg come from codes 1008 and 1009. The rpm group of five comes from
     * code 1010 with the same p, i, d, imax, filt layout.
     */
    float current_pos_value;
    float current_neg_value;
    float rpm_p_value;
    float rpm_i_value;
    float rpm_d_value;
    float rpm_imax_value;
    float rpm_filt_value;

    /**
     * Five-value group from code 1011.
     */
    float vel_p_value;
    float vel_i_value;
    float vel_d_value;
    float vel_imax_value;
    float vel_filt_value;

    /**
     * Five-value group from code 1012. The three single values after it come from codes 1013, 1014
     * and 1015.
     */
    float yawrate_p_value;
    float yawrate_i_value;
    float yawrate_d_value;
    float yawrate_imax_value;
    float yawrate_filt_value;
    float vel_pos_p_value;
    float yaw_gain_p_value;
    float veh_steering_value;

    /**
     * OtherWifiThread.run copies ip_input into ip and overwrites port with 333 on every call, so
     * only ip_input affects where it connects.
     */
    String ip, ip_input;
    int port;
    /**
     * Two-element result of CoorConver.wgs2BD09. Index 0 becomes the LatLng latitude and index 1
     * its longitude.
     */
    double[] re_wgs_item = new double[2];
    LatLng mcon_point;
    /**
     * Converted waypoints in the order they arrive. The MISSION_ITEM handlers only append and
     * nothing in this class clears the list, so downloading the mission again adds its points a
     * second time.
     */
    ArrayList<LatLng> mcon_route_points = new ArrayList<LatLng>();
    LatLng re_wgs_points;
    int battery_num;
    /**
     * Scaled from BATTERY_STATUS. The voltages are divided by 1000 and current and temperature by
     * 100, so voltages[1] = 12600 gives batteryVoltage 12.6 and temperature 2534 gives 25.34.
     */
    float batteryVoltage, batteryCurrent, batteryTemper, batteryVoltageWhole, mcontroVoltage;
    /**
     * Low 32 bits of TIMESYNC tc1 and ts1, from an int cast.
     */
    int mconVer1,mconVer2;

    /**
     * Setup runs only in the process named after the package. Any other process returns before
     * super.onCreate, so instance, the pixel sizes and the SDK setup are all left undone there.
     */
    @Override
    public void onCreate() {
        // A null name, which comes from an empty lookup, no pid match or an exception, skips the
        // check, and setup goes ahead as if in the main process.
        String processName = getProcessName(this);
        String pkName = this.getPackageName();//返回APK应用的包名
        if (null != processName) {
            boolean defaultProcess = processName.equals(pkName);//判断是否相等
            if (!defaultProcess) {
                return;
            }
        }

        // super.onCreate runs before instance is published and the pixel sizes are computed.
        super.onCreate();
        instance = this;
        // Creates the socket runner without starting it. It connects only when something calls its
        // run method.
        otherWifiThread = new OtherWifiThread();
        // A 1 by 20 size and a 240 size worked out once from fixed dp values. Changing a dp
        // constant here changes every layout that reads these fields.
        divider_chan_width = DensityUtil.dip2px(this, 1);
        divider_chan_height = DensityUtil.dip2px(this, 20);
        chan_dp2pix = DensityUtil.dip2px(this, 240);
        // Pixels per degree, rounded. Example: a dip2px return of 654 gives 7.27, so 7.
        skyground_px = (int) Math.round(DensityUtil.dip2px(this, 218) / 90.0);
        skyground_px2 = (int) Math.round(DensityUtil.dip2px(this, 80) / 90.0);
        // Further fixed sizes and margins from dp values, each worked out once at startup.
        heightPx = DensityUtil.dip2px(this, 140);
        heightPy = DensityUtil.dip2px(this, 80);
        maiginL = DensityUtil.dip2px(this, 10);
        maiginB = DensityUtil.dip2px(this, 15);
        marginBC = DensityUtil.dip2px(this, 50);
        Log.i("mainapplication_test", "mainapplication_test");
        // Privacy consent is set before initialize, and that order has to hold. An initialize
        // failure is caught and printed, and startup carries on with the map SDK uninitialised.
        SDKInitializer.setAgreePrivacy(this, true);
        try {
            SDKInitializer.initialize(this);
        } catch (BaiduMapSDKException e) {
            e.printStackTrace();
        }

        // Sets BD09LL coordinates for the map SDK after initialize, whether or not initialize
        // threw. The route points in mcon_route_points are built through CoorConver.wgs2BD09.
        SDKInitializer.setCoordType(CoordType.BD09LL);
        //延迟自动退出时间
        ConfigureInfo.AUTO_EXIT = true;
        // 2 * 60 * 1000 evaluates to 120000, set next to AUTO_EXIT on the shared ConfigureInfo.
        ConfigureInfo.EXIT_DELAYED = 2 * 60 * 1000;

        //开启调试日志
        LogUtils.setShowLog(BuildConfig.DEBUG);

        //初始化H264编解码方式
        initDecodeType();

    }

    /**
     * Decodes one chunk of bytes from the base class link, one byte at a time. A frame split
     * across two calls still completes because Parser keeps its state between calls, and several
     * frames in one chunk are each dispatched in turn inside the loop.
     */
    @Override
    protected void onReceiveData(byte[] bytes) {
        // The base class handles the chunk first, before any parsing here.
        super.onReceiveData(bytes);
        Log.i("20220808086", "receive_test:" + ObjectUtils.bytesToHexString(bytes));
        Log.i("2022080809", "receive_test:" + new String(bytes));
        Log.i("20220808081", "byte:" + bytes.length);

        for (int iii = 0; iii < bytes.length; iii++) {
            // & 0xff maps the signed byte to 0 to 255; byte -1, for example, becomes 255. The
            // socket path needs no mask because InputStream.read already returns that range.
            mavLinkPacket = parser.mavlink_parse_char(bytes[iii] & 0xff);
            Log.i("receive_test", "receive_test:" + mavLinkPacket);
            Log.i("receive_test09", "receive_test:" + bytes[iii] + ",iii:,iii2:" + iii + ",iii3:" + bytes.length);
            // Null means this byte did not finish a frame, which is the case for most bytes.
            if (mavLinkPacket != null) {

                // Message ids not listed here are ignored, but the packet is still cleared below.
                switch (mavLinkPacket.msgid) {

                    // Parameter and calibration replies. command picks the table and param1,
                    // rounded to the nearest int, picks the entry, so a param1 of 4.0 or 3.6 both
                    // select code 4.
                    case msg_command_long.MAVLINK_MSG_ID_COMMAND_LONG:
                        command_long = new msg_command_long(mavLinkPacket);
                        Log.i("command_long.command", "command_long.command" + command_long.target_system + ",target_com" + command_long.target_component);
                        // Only commands 180 and 241 store anything. Any other command is parsed
                        // and then dropped.
                        switch (command_long.command) {
                            case 180:
                                Log.i("command_long.param100", "byte:" + command_long.param2);
                                // A code with no case, such as 36 or 1016, stores nothing and
                                // raises no flag.
                                switch (Math.round(command_long.param1)) {
                                    case 1:
                                        Log.i("print1", "1:" + command_long.param2);
                                        get_zwRoll = true;
                                        // The four-decimal rounding used for every 180 value.
                                        // 0.123456 times 10000 is 1234.56, which rounds to 1235
                                        // and divides back to 0.1235. Math.round of a float
                                        // saturates at Integer.MAX_VALUE, so values above about
                                        // 214748 come back clamped.
                                        edit_zw_roll_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        float s = Math.round(command_long.param2 * 10000) / 10000;
                                        Log.i("测试float2", "1:" + edit_zw_roll_value + "2:" + s);
                                        break;
                                    case 2:
                                        Log.i("print2", "2:" + command_long.param2);
                                        get_zwPitch = true;
                                        edit_zw_pitch_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("edit_zw_pitch_value_test", "round" + command_long.param2 + "roll_speed_p_value"
                                                + edit_zw_pitch_value);
                                        break;
                                    case 3:
                                        Log.i("print3", "3:" + command_long.param2);
                                        get_zwYaw = true;
                                        edit_zw_yaw_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        break;
                                    case 4:
                                        Log.i("print4", "4:" + command_long.param2);
                                        get_rollSpeed = true;
                                        // Code 4 fills five fields from param2 to param6 in the
                                        // order p, i, d, imax, filt. Codes 5, 6, 9, 1010, 1011 and
                                        // 1012 use the same layout.
                                        roll_speed_p_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("roll_speed_p_value_test", "round" + command_long.param2 + "roll_speed_p_value"
                                                + roll_speed_p_value);
                                        roll_speed_i_value = Math.round(command_long.param3 * 10000) / (float) 10000;
                                        roll_speed_d_value = Math.round(command_long.param4 * 10000) / (float) 10000;
                                        roll_speed_imax_value = Math.round(command_long.param5 * 10000) / (float) 10000;
                                        roll_speed_filt_value = Math.round(command_long.param6 * 10000) / (float) 10000;
                                        break;
                                    case 5:
                                        Log.i("print5", "5:" + command_long.param2);
                                        get_pitchSpeed = true;
                                        pitch_speed_p_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        pitch_speed_i_value = Math.round(command_long.param3 * 10000) / (float) 10000;
                                        pitch_speed_d_value = Math.round(command_long.param4 * 10000) / (float) 10000;
                                        pitch_speed_imax_value = Math.round(command_long.param5 * 10000) / (float) 10000;
                                        pitch_speed_filt_value = Math.round(command_long.param6 * 10000) / (float) 10000;
                                        break;
                                    case 6:
                                        Log.i("print6", "6:" + command_long.param2);
                                        get_yawSpeed = true;
                                        yaw_speed_p_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        yaw_speed_i_value = Math.round(command_long.param3 * 10000) / (float) 10000;
                                        yaw_speed_d_value = Math.round(command_long.param4 * 10000) / (float) 10000;
                                        yaw_speed_imax_value = Math.round(command_long.param5 * 10000) / (float) 10000;
                                        yaw_speed_filt_value = Math.round(command_long.param6 * 10000) / (float) 10000;
                                        break;
                                    case 7:
                                        Log.i("print7", "7:" + command_long.param2);
                                        get_xtPid = true;
                                        edit_xt_pid_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        break;
                                    case 8:
                                        Log.i("print8", "8:" + command_long.param2);
                                        get_verSpeed = true;

                                        edit_ver_speed_value = Math.round(command_long.param2 * 10000) / (float) 10000;

                                        break;
                                    case 9:
                                        Log.i("print9", "9:" + command_long.param2);
                                        get_xtSpeed = true;
                                        xt_speed_p_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        xt_speed_i_value = Math.round(command_long.param3 * 10000) / (float) 10000;
                                        xt_speed_d_value = Math.round(command_long.param4 * 10000) / (float) 10000;
                                        xt_speed_imax_value = Math.round(command_long.param5 * 10000) / (float) 10000;
                                        xt_speed_filt_value = Math.round(command_long.param6 * 10000) / (float) 10000;
                                        break;
                                    // Code 10 stores only param2. Code 11, next, is the one entry
                                    // that also reads param7.
                                    case 10:
                                        get_horiPosi = true;
                                        edit_hori_posi_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        break;
                                    case 11:
                                        get_horiSpeed = true;
                                        hori_speed_p_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        hori_speed_i_value = Math.round(command_long.param3 * 10000) / (float) 10000;
                                        hori_speed_d_value = Math.round(command_long.param4 * 10000) / (float) 10000;
                                        hori_speed_imax_value = Math.round(command_long.param5 * 10000) / (float) 10000;
                                        hori_speed_filt_value = Math.round(command_long.param6 * 10000) / (float) 10000;
                                        hori_speed_filtd_value = Math.round(command_long.param7 * 10000) / (float) 10000;
                                        break;

                                    // Codes 12 to 35 each store just param2, rounded the same way,
                                    // and raise their own latch.
                                    case 12:
                                        get_yaw_expo = true;
                                        yaw_expo_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("yaw_expo_value", "yaw_expo_value:" + yaw_expo_value);
                                        break;
                                    case 13:
                                        get_yaw_rate_expo = true;
                                        yaw_rate_expo_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("yaw_rate_expo_value", "yaw_rate_expo_value:" + yaw_rate_expo_value);
                                        break;
                                    case 14:
                                        get_thr_mid_zone = true;
                                        thr_mid_zone_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("thr_mid_zone_value", "thr_mid_zone_value:" + thr_mid_zone_value);
                                        break;
                                    case 15:
                                        get_tar_v_down_max = true;
                                        tar_v_down_max_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("tar_v_down_max_value", "tar_v_down_max_value:" + tar_v_down_max_value);
                                        break;
                                    case 16:
                                        get_tar_v_up_max = true;
                                        tar_v_up_max_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("tar_v_up_max_value", "tar_v_up_max_value:" + tar_v_up_max_value);
                                        break;
                                    case 17:
                                        get_rangefinder_gain = true;
                                        rangefinder_gain_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("rangefinder_gain_value", "rangefinder_gain_value:" + rangefinder_gain_value);
                                        break;
                                    case 18:
                                        get_lean_angle_max = true;
                                        lean_angle_max_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("lean_angle_max_value", "lean_angle_max_value:" + lean_angle_max_value);
                                        break;
                                    case 19:
                                        get_accelz_max = true;
                                        accelz_max_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("accelz_max_value", "accelz_max_value:" + accelz_max_value);
                                        break;
                                    case 20:
                                        get_takeoff_alt = true;
                                        takeoff_alt_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("takeoff_alt_value", "takeoff_alt_value:" + takeoff_alt_value);
                                        break;
                                    case 21:
                                        get_spool_up_time = true;
                                        spool_up_time_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("spool_up_time_value", "spool_up_time_value:" + spool_up_time_value);
                                        break;

                                    case 22:
                                        get_manual_thr_filt = true;
                                        manual_thr_filt_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("manual_thr_filt_value", "manual_thr_filt_value:" + manual_thr_filt_value);
                                        break;
                                    case 23:
                                        get_hover_update_min = true;
                                        hover_update_min_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("hover_update_min_value", "hover_update_min_value:" + hover_update_min_value);
                                        break;
                                    case 24:
                                        get_hover_update_max = true;
                                        hover_update_max_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("hover_update_max_value", "hover_update_max_value:" + hover_update_max_value);
                                        break;

                                    case 25:
                                        get_vib_land = true;
                                        vib_land_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("vib_land_value", "vib_land_value:" + vib_land_value);
                                        break;
                                    case 26:
                                        get_auto_land = true;
                                        auto_land_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("auto_land_value", "auto_land_value:" + auto_land_value);
                                        break;
                                    case 27:
                                        get_lowbat_return = true;
                                        lowbat_return_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("lowbat_return_value", "lowbat_return_value:" + auto_land_value);
                                        break;
                                    case 28:
                                        get_lowbat_land = true;
                                        lowbat_land_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("lowbat_land_value", "lowbat_land_value:" + lowbat_land_value);
                                        break;
                                    case 29:
                                        get_poshold_velmax = true;
                                        poshold_velmax_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("poshold_velmax_value", "poshold_velmax_value:" + poshold_velmax_value);
                                        break;
                                    case 30:
                                        get_poshold_accelmax = true;
                                        poshold_accelmax_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("poshold_accelmax_value", "poshold_accelmax_value:" + poshold_accelmax_value);
                                        break;
                                    case 31:
                                        get_mission_velmax = true;
                                        mission_velmax_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("mission_velmax_value", "mission_velmax_value:" + mission_velmax_value);
                                        break;
                                    case 32:
                                        get_mission_accelmax = true;
                                        mission_accelmax_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("mission_accelmax_value", "mission_accelmax_value:" + mission_accelmax_value);
                                        break;
                                    case 33:
                                        get_alt_return = true;
                                        alt_return_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("alt_return_value", "alt_return_value:" + alt_return_value);
                                        break;
                                    case 34:
                                        get_vol_ratio = true;
                                        vol_ratio_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("vol_ratio_value", "vol_ratio_value:" + vol_ratio_value);
                                        break;
                                    case 35:
                                        get_current_ratio = true;
                                        current_ratio_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("current_ratio_value", "current_ratio_value:" + current_ratio_value);
                                        break;
                                    // Codes from 1001 repeat the scheme in a separate range. 1001
                                    // to 1009 and 1013 to 1015 store one value each.
                                    case 1001:
                                        get_leftrev = true;
                                        left_rev_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("left_rev_value", "left_rev_value:" + left_rev_value);
                                        break;
                                    case 1002:
                                        get_rightrev = true;
                                        right_rev_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("right_rev_value", "right_rev_value:" + right_rev_value);
                                        break;
                                    case 1003:
                                        get_breadth = true;
                                        breadth_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("breadth_value", "right_rev_value:" + breadth_value);
                                        break;
                                    case 1004:
                                        get_radius = true;
                                        radius_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("radius_value", "radius_value:" + radius_value);
                                        break;
                                    case 1005:
                                        get_velmax = true;
                                        vel_max_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("vel_max_value", "vel_max_value:" + vel_max_value);
                                        break;
                                    case 1006:
                                        get_yawratemax = true;
                                        yawrate_max_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("breadth_value", "right_rev_value:" + yawrate_max_value);
                                        break;
                                    case 1007:
                                        get_rpmmax = true;
                                        rpm_max_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("rpm_max_value", "rpm_max_value:" + rpm_max_value);
                                        break;
                                    case 1008:
                                        get_currentpos = true;
                                        current_pos_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("current_pos_value", "current_pos_value:" + current_pos_value);
                                        break;
                                    case 1009:
                                        get_currentneg = true;
                                        current_neg_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("current_neg_value", "current_neg_value:" + current_neg_value);
                                        break;

                                    // Codes 1010 to 1012 are five-value groups, with p, i, d, imax
                                    // and filt taken from param2 to param6.
                                    case 1010:
                                        get_rpm = true;
                                        rpm_p_value = (Math.round(command_long.param2 * 10000) / (float) 10000);
                                        rpm_i_value = (Math.round(command_long.param3 * 10000) / (float) 10000);
                                        rpm_d_value = (Math.round(command_long.param4 * 10000) / (float) 10000);
                                        rpm_imax_value = (Math.round(command_long.param5 * 10000) / (float) 10000);
                                        rpm_filt_value = (Math.round(command_long.param6 * 10000) / (float) 10000);
                                        Log.i("rpm_p_value", "rpm_p_value:" + rpm_p_value);
                                        break;
                                    case 1011:
                                        get_vel = true;
                                        vel_p_value = (Math.round(command_long.param2 * 10000) / (float) 10000);
                                        vel_i_value = (Math.round(command_long.param3 * 10000) / (float) 10000);
                                        vel_d_value = (Math.round(command_long.param4 * 10000) / (float) 10000);
                                        vel_imax_value = (Math.round(command_long.param5 * 10000) / (float) 10000);
                                        vel_filt_value = (Math.round(command_long.param6 * 10000) / (float) 10000);
                                        Log.i("vel_p_value", "vel_p_value:" + vel_p_value);
                                        break;
                                    case 1012:
                                        get_yawrate = true;
                                        yawrate_p_value = (Math.round(command_long.param2 * 10000) / (float) 10000);
                                        yawrate_i_value = (Math.round(command_long.param3 * 10000) / (float) 10000);
                                        yawrate_d_value = (Math.round(command_long.param4 * 10000) / (float) 10000);
                                        yawrate_imax_value = (Math.round(command_long.param5 * 10000) / (float) 10000);
                                        yawrate_filt_value = (Math.round(command_long.param6 * 10000) / (float) 10000);
                                        Log.i("yawrate_p_value", "yawrate_p_value:" + yawrate_p_value);
                                        break;
                                    case 1013:
                                        get_vel_pos_p = true;
                                        vel_pos_p_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("vel_pos_p_value", "vel_pos_p_value:" + vel_pos_p_value);
                                        break;
                                    case 1014:
                                        get_yaw_gain_p = true;
                                        yaw_gain_p_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("yaw_gain_p_value", "yaw_gain_p_value:" + yaw_gain_p_value);
                                        break;
                                    case 1015:
                                        get_veh_steering = true;
                                        veh_steering_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                        Log.i("veh_steering_value", "veh_steering_value:" + veh_steering_value);
                                        break;
                                }
                                break;
                            // Calibration progress replies. Code 1 stores accel_value and code 2
                            // stores mag_calibration_progress, both straight from param2 without
                            // rounding. Any other code stores nothing.
                            case 241:
                                switch (Math.round(command_long.param1)) {
                                    case 1:
                                        Log.i("accel_calibration", "accel:" + command_long.param2);
                                        get_accel = true;
                                        accel_value = command_long.param2;
                                        break;
                                    case 2:
                                        Log.i("mag_calibration", "mag:" + command_long.param2);
                                        get_mag = true;
                                        mag_calibration_progress = command_long.param2;
                                        break;
                                }
                            // Case 241 has no break after its inner switch, so it falls into
                            // default, which only breaks.
                            default:
                                break;
                        }
                        break;
                    // RC_CHANNELS copies all fourteen raw channels, then updates the trackers.
                    case msg_rc_channels.MAVLINK_MSG_ID_RC_CHANNELS:
                        channels = new msg_rc_channels(mavLinkPacket);
                        get_channel = true;
                        chan1 = channels.chan1_raw;
                        chan2 = channels.chan2_raw;
                        chan3 = channels.chan3_raw;
                        chan4 = channels.chan4_raw;
                        chan5 = channels.chan5_raw;
                        chan6 = channels.chan6_raw;
                        chan7 = channels.chan7_raw;
                        chan8 = channels.chan8_raw;
                        chan9 = channels.chan9_raw;
                        chan10 = channels.chan10_raw;
                        chan11 = channels.chan11_raw;
                        chan12 = channels.chan12_raw;
                        chan13 = channels.chan13_raw;
                        chan14 = channels.chan14_raw;
                        // Only channels 1 to 4 feed the min and max trackers, which compare each
                        // new value against the stored extreme.
                        if (chan1 < ch1_min) {
                            ch1_min = chan1;
                        }
                        if (chan2 < ch2_min) {
                            ch2_min = chan2;
                        }
                        if (chan3 < ch3_min) {
                            ch3_min = chan3;
                        }
                        if (chan4 < ch4_min) {
                            ch4_min = chan4;
                        }

                        if (chan1 > ch1_max) {
                            ch1_max = chan1;
                        }
                        if (chan2 > ch2_max) {
                            ch2_max = chan2;
                        }
                        if (chan3 > ch3_max) {
                            ch3_max = chan3;
                        }
                        if (chan4 > ch4_max) {
                            ch4_max = chan4;
                        }
                        Log.i("channel2024", "channel10:" + chan10 + ", channel11:" + chan11 + ", channel12:" + chan12 + ", channel13:" + chan13 + ", channel14:" + chan14);
                        Log.i("channel2022", "channel1:" + chan1 + ", channel2:" + chan2 + ", channel3:" + chan3 + ", channel4:" + chan4 + ", channel5:" + chan5 + ", channel6:" + chan6 + ", channel7:" + chan7 + ", channel8:" + chan8);
                        Log.i("channel2023", "ch1_min:" + ch1_min + ", ch2_min:" + ch2_min + ", ch3_min:" + ch3_min + ", ch4_min:" + ch4_min + ", ch1_max:" + ch1_max + ", ch2_max:" + ch2_max + ", ch3_max:" + ch3_max + ", ch4_max:" + ch4_max);
                        break;
                    // HEARTBEAT splits base_mode into separate bit fields and copies the mode
                    // fields.
                    case msg_heartbeat.MAVLINK_MSG_ID_HEARTBEAT:
                        heartbeat = new msg_heartbeat(mavLinkPacket);
                        get_heartbeat = true;
                        // Keeps bit 128 of base_mode, as 0 or 128. chan8Flag keeps bit 1, sdFlag
                        // bit 32 and gps_state bit 8. For example, base_mode 169 (128 + 32 + 8 +
                        // 1) gives armed 128, chan8Flag 1, sdFlag 32 and gps_state 8.
                        armed = heartbeat.base_mode & 128;
                        chan8Flag = heartbeat.base_mode & 1;
                        sdFlag = heartbeat.base_mode & 32;
                        gps_state = heartbeat.base_mode & 8;
                        // custom_mode is cast to int, which keeps its low 32 bits.
                        main_mode = heartbeat.autopilot;
                        sub_mode = (int) heartbeat.custom_mode;
                        Log.i("custom_mode", "byte:" + heartbeat + "——lock:" + armed);
                        Log.i("armed", "byte:" + armed + "byte:" + heartbeat.base_mode + "byte:" + 128);
                        Log.i("sdFlag", "byte:" + sdFlag + "byte:" + heartbeat.base_mode + "byte:" + 32);
                        Log.i("gps_state", "byte:" + gps_state);
                        Log.i("receive_heartbeat", "receive_heartbeat:" + get_heartbeat);
                        Log.i("main_mode", "main_mode:" + main_mode + ",sub_mode:" + sub_mode);
                        Log.i("chan8Flag", "chan8Flag:" + chan8Flag);
                        break;
                    case msg_attitude_quaternion.MAVLINK_MSG_ID_ATTITUDE_QUATERNION:
                        attitude_quaternion = new msg_attitude_quaternion(mavLinkPacket);
                        float q1 = attitude_quaternion.q1;
                        float q2 = attitude_quaternion.q2;
                        float q3 = attitude_quaternion.q3;
                        float q4 = attitude_quaternion.q4;
                        // The usual quaternion-to-Euler formulas, with Math.atan2, so roll_current
                        // and yaw_current cover (-180, 180] degrees. Example: q = (1, 0, 0, 0)
                        // gives 0 for all three.
                        roll_current = (float) (Math.atan2(2 * (q1 * q2 + q3 * q4), (1 - 2 * (q2 * q2 + q3 * q3))) / Math.PI * 180);
                        // Math.asin limits pitch_current to -90 to 90 degrees, and it returns NaN
                        // if float error pushes the argument past plus or minus 1.
                        pitch_current = (float) (Math.asin(2 * (q1 * q3 - q4 * q2)) / Math.PI * 180);
                        yaw_current = (float) (Math.atan2(2 * (q1 * q4 + q2 * q3), (1 - 2 * (q3 * q3 + q4 * q4))) / Math.PI * 180);
                        break;
                    case msg_mission_item.MAVLINK_MSG_ID_MISSION_ITEM://item_num_receive;
                        missionItem = new msg_mission_item(mavLinkPacket);
                        // The loop adds a point only when 0 <= seq < mCout, and at most once per
                        // message. With mCout 3, seq 2 adds one point and seq 5 adds none. Before
                        // any MISSION_COUNT arrives, mCout is 0 and nothing is added.
                        for (int i = 0; i < mCout; i++) {
                            if (missionItem.seq == i) {
                                // x and y go to wgs2BD09 as they arrive, and the returned index 0
                                // and index 1 become the LatLng.
                                re_wgs_item = CoorConver.wgs2BD09(missionItem.x, missionItem.y);
                                mcon_point = new LatLng(re_wgs_item[0], re_wgs_item[1]);
                                mcon_route_points.add(mcon_point);
                            }
                        }

                        // Counted after the range check, so out-of-range and repeated items are
                        // counted too.
                        item_num_receive++;
                        get_receive_item = true;
                        Log.i("receive_test222", "item:" + item_num_receive);
                        Log.i("missiontext0627", "seq:" + missionItem.seq + ",x:" + missionItem.x + ",y:" + missionItem.y + ",z:" + missionItem.z);
                        break;
                    case msg_mission_count.MAVLINK_MSG_ID_MISSION_COUNT:
                        missionCount = new msg_mission_count(mavLinkPacket);
                        get_mcount = true;
                        // Overwritten by each MISSION_COUNT. Items that arrived under an earlier
                        // count stay in mcon_route_points.
                        mCout = missionCount.count;
                        Log.i("5890", "item:" + mCout);
                        break;
                    case msg_mission_item_reached.MAVLINK_MSG_ID_MISSION_ITEM_REACHED:
                        ackMissionReached = new msg_mission_item_reached(mavLinkPacket);
                        get_item = true;
                        // Overwritten each time, so only the most recent reached sequence is kept.
                        itemReach = ackMissionReached.seq;
                        Log.i("202206143", "item:" + itemReach);
                        break;
                    case msg_mission_ack.MAVLINK_MSG_ID_MISSION_ACK:
                        ackMission = new msg_mission_ack(mavLinkPacket);
                        // Only type 0 raises the latch. Any other type is parsed and ignored.
                        switch (ackMission.type) {
                            case 0:
                                get_mission_ack = true;
                                Log.i("676767677676", "0614:" + "06141414141414145");
                                break;
                        }
                        break;
                    case msg_command_ack.MAVLINK_MSG_ID_COMMAND_ACK:
                        ack = new msg_command_ack(mavLinkPacket);
                        // A flag rises only for a listed command and only for the result value
                        // tested. Any other command or result leaves every flag as it was.
                        switch (ack.command) {
                            case 1:
                                if (ack.result == 1) {
                                    get_targetcom1 = true;
                                    Log.i("get_targetcom1", "get_targetcom1:" + get_targetcom1);
                                }
                                break;
                            case 2:
                                if (ack.result == 1) {
                                    get_targetcom2 = true;
                                    Log.i("get_targetcom2", "get_targetcom2:" + get_targetcom2);
                                }
                                break;
                            case 3:
                                if (ack.result == 1) {
                                    get_targetcom3 = true;
                                    Log.i("get_targetcom3", "get_targetcom3:" + get_targetcom3);

                                }
                                break;
                            case 241:
                                Log.i("ack_result", "ack.result:" + ack.result + ", MAV_CMD_ACK:" + 1);
                                if (ack.result == 1) {
                                    get_ack = true;
                                    Log.i("get_ack", "get_ack:" + get_ack);
                                }
                                break;
                            // Command 400 is the one entry split by result: 1 raises get_arm and 2
                            // raises get_disarm.
                            case 400:
                                if (ack.result == 1) {
                                    get_arm = true;
                                    Log.i("get_arm11", "get_arm:" + get_arm);
                                }
                                if (ack.result == 2) {
                                    get_disarm = true;
                                    Log.i("get_disarm11", "get_disarm:" + get_disarm);
                                }
                                break;

                            case 300:
                                if (ack.result == 1) {
                                    get_restart_fly = true;
                                    Log.i("get_restart_fly", "get_restart_fly:" + get_restart_fly);
                                }
                                break;
                            case 20:
                                if (ack.result == 1) {
                                    get_return_to_launch = true;
                                    Log.i("get_return_to_launch", "get_return_to_launch:" + get_return_to_launch);
                                }
                                break;
                            case 21:
                                if (ack.result == 1) {
                                    get_land = true;
                                    Log.i("get_land", "get_land:" + get_land);
                                }
                                break;
                            case 22:
                                if (ack.result == 1) {
                                    get_take_off = true;
                                    Log.i("get_take_off", "get_take_off:" + get_take_off);
                                }
                                break;
                        }
                        break;
                    case msg_global_vision_position_estimate.MAVLINK_MSG_ID_GLOBAL_VISION_POSITION_ESTIMATE:
                        gvpe = new msg_global_vision_position_estimate(mavLinkPacket);
                        get_attitude = true;
                        // Radians to degrees, e.g. 0.5236 becomes about 30.0. Unlike yaw, roll and
                        // pitch get no range check.
                        roll = (float) (gvpe.roll / Math.PI * 180);
                        pitch = (float) (gvpe.pitch / Math.PI * 180);
                        yawCal = (float) (gvpe.yaw / Math.PI * 180);
                        // Yaw beyond one full turn either way is replaced by 0, while yawCal keeps
                        // the raw converted value. For example, 7.0 rad is about 401 degrees and
                        // gives yaw 0.
                        if (yawCal>= -360 && yawCal <= 360){
                            yaw = yawCal;
                        }else {
                            yaw = 0;
                        }
                        // z, x and y are first rounded to ints and then divided by 100 to two
                        // decimals. A z of 1234.6 rounds to 1235 and gives altitude_f 12.35.
                        altitude = Math.round(gvpe.z);
                        altitude_f = Math.round(altitude / 100f * 100) / 100f;
                        coor_x = Math.round(gvpe.x);
                        coor_x_f = Math.round(coor_x / 100f * 100) / 100f;
                        coor_y = Math.round(gvpe.y);
                        coor_y_f = Math.round(coor_y / 100f * 100) / 100f;
                        Log.i("attitude20221018", "roll:" + roll + ", yaw:" + yaw + ",yawint:" + Math.round(yaw) + ",pitch:" + pitch + ",altitude:" + altitude);
                        break;
                    case msg_global_position_int.MAVLINK_MSG_ID_GLOBAL_POSITION_INT:
                        gpi = new msg_global_position_int(mavLinkPacket);
                        get_gpi = true;
                        // lat and lon are in units of 10^-7 degree, so a lat of 312345678 gives
                        // 31.2345678.
                        gpi_lati = gpi.lat / (double) 10000000;
                        gpi_lon = gpi.lon / (double) 10000000;
                        // relative_alt is divided by 10 in integer arithmetic, truncating toward
                        // zero, before the two-decimal step. 12345 gives 1234 and then 12.34.
                        gpi_relative_alt = gpi.relative_alt / 10;
                        gpi_relative_alt_f = Math.round(gpi_relative_alt / 100f * 100) / 100f;
                        // hdg carries packed fields here: the low byte is the satellite count,
                        // bits 8 to 11 are gnssflag and bits 12 to 15 are fixflag. The shift binds
                        // tighter than &, so hdg 0x2312 gives 18, 3 and 2.
                        gpi_satellite = gpi.hdg & 255;
                        gnssflag = gpi.hdg >> 8 & 0x000F;
                        fixflag = gpi.hdg >> 12 & 0x000F;
                        gpi_vx = gpi.vx;
                        gpi_vy = gpi.vy;
                        // Horizontal speed is the length of (vx, vy), truncated to int. vx 300 and
                        // vy 400 give 500 and gpi_hv_f 5.0.
                        gpi_hv = (int) Math.sqrt(gpi_vx * gpi_vx + gpi_vy * gpi_vy);
                        gpi_hv_f = Math.round(gpi_hv / 100f * 100) / 100f;
                        gpi_vz = gpi.vz;
                        // Uses gpi.vz directly, the same value just stored in gpi_vz, so vz -150
                        // gives -1.5.
                        gpi_vz_f = Math.round(gpi.vz / 100f * 100) / 100f;
                        // time_boot_ms cast to int, keeping its low 32 bits.
                        gpi_time = (int) gpi.time_boot_ms;
                        Log.i("20221017", "gpi_hv:" + gpi_hv + ", gpi_hv_f:" + gpi_hv_f);
                        Log.i("20220702gpi", "gpi_lati:" + get_gpi);
                        Log.i("20220702gps", "gpi_lati:" + gpi_lati + ", gpi_lon:" + gpi_lon + ",gpi_relative_alt:" + gpi_relative_alt + ",gpi_satellite:" + gpi_satellite + ",gpi_vx:" + gpi_vx + ",gpi_vy:" + gpi_vy + ",gpi_vz:" + gpi_vz + ",gpi_time:" + gpi_time);
                        break;
                    case msg_battery_status.MAVLINK_MSG_ID_BATTERY_STATUS:
                        batterySta = new msg_battery_status(mavLinkPacket);
                        get_batteryStatus = true;
                        // voltages[0] goes to mcontroVoltage and voltages[1] to batteryVoltage,
                        // both divided by 1000. Current is divided by 100, so 150 gives 1.5.
                        mcontroVoltage = (batterySta.voltages[0]) / 1000f;
                        batteryVoltage = (batterySta.voltages[1]) / 1000f;
                        batteryCurrent = batterySta.current_battery / 100f;
                        batteryTemper = batterySta.temperature / 100f;
                        Log.i("batteryStatus", "mcontroVoltage:" + mcontroVoltage + ", batteryVoltage:" + batteryVoltage + ", batteryCurrent:" + batteryCurrent + ", batteryVoltageWhole" + batteryVoltageWhole);
                        break;
                    case msg_timesync.MAVLINK_MSG_ID_TIMESYNC:
                        mconVer = new msg_timesync(mavLinkPacket);
                        get_version = true;
                        // Both values are cast to int, keeping their low 32 bits, and stored as a
                        // pair.
                        mconVer1 = (int)mconVer.tc1;
                        mconVer2 = (int)mconVer.ts1;
                        Log.i("20221008", "tc:" + mconVer1 + "，ts:" + mconVer2);
                        break;
                }
                // Cleared after every dispatched packet, so the next byte starts from null.
                mavLinkPacket = null;

            }
        }
    }

    /**
     * Hands isUDP and data straight to the base class. Nothing here writes to the socket stream
     * os.
     */
    @Override
    public void sendData(boolean isUDP, byte[] data) {
        super.sendData(isUDP, data);
    }

    /***
     * 初始化编码格式
     */
    private void initDecodeType() {
        // The probe always runs and sets the type first. The checks below can only switch to
        // software decoding, never back to hardware, so their order does not change the result.
        setDecodeType(isSupportH264MediaCodec());


        //小米10 ，则使用软解
        if (Build.MANUFACTURER.toLowerCase().contains("one")) {
            setDecodeType(false);
            return;
        }

        // Another substring match on the manufacturer, which also forces software decoding.
        if (Build.MANUFACTURER.toLowerCase().contains("blackshark")) {
            setDecodeType(false);
            return;
        }

        // Needs an exact manufacturer match plus one of two model substrings. All other models
        // from that manufacturer keep the result of the probe.
        if (Build.MANUFACTURER.toLowerCase().equals("xiaomi") && (Build.MODEL.toLowerCase().contains("k30") || Build.MODEL.toLowerCase().contains("mi 10"))) {
            setDecodeType(false);
            return;
        }
    }

    /**
     * 检查硬件是否支持H264
     *
     * @return true:支持，false:不支持，使用软件解码
     */
    protected boolean isSupportH264MediaCodec() {
        // Checks only whether some codec name contains "264". Encoders and decoders both count,
        // the first match returns true, and no match or zero codecs returns false.
        int codecCount = MediaCodecList.getCodecCount();
        for (int i = 0; i < codecCount; i++) {
            MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
            String codecName = mediaCodecInfo.getName();
            if (codecName.contains("264")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Connects a TCP socket and starts a scheduled task that reads MAVLink bytes from it. run does
     * the connect on the calling thread and blocks for up to one second. On Android, a network
     * call on the main thread throws NetworkOnMainThreadException, which the generic catch below
     * would print.
     */
    public class OtherWifiThread implements Runnable {

        private Runnable otherWifiLinkRunnable;
        private ScheduledExecutorService otherWifiLinkExecutor;
        ScheduledExecutorService receiveExecutor;    //定义数据接收线程池
        private Runnable receiveRunnable;

        @Override
        public void run() {
            // Copies ip_input and sets port to 333 on every call, so only ip_input decides the
            // target.
            ip = ip_input;
            port = 333;
            Log.i("link_test", "link_test: " + ip + "---ip_input:" + ip_input);
            try {
                // A new Socket on each call. Overwriting s leaves any earlier socket unreachable
                // through this field.
                s = new Socket();
                // A null ip_input makes InetSocketAddress throw IllegalArgumentException, and an
                // unresolvable host makes connect throw. Both end in the generic catch.
                SocketAddress socketAddress = new InetSocketAddress(ip, port);
                // 尝试连接到服务器端
                s.connect(socketAddress, 1000);

                // The streams and linkBool are set only after connect returns, so linkBool being
                // true means both streams are in place.
                os = s.getOutputStream();
                is = s.getInputStream();
                linkBool = true;
                Log.i("link1234", "link" + os);


                //接受信息线程
                receiveRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Each run handles at most one byte: read blocks until a byte arrives, and
                        // a packet is dispatched only for the byte that completes it.
                        try {
                            // read already returns 0 to 255, so no mask is needed. At end of
                            // stream it returns -1, the parser is skipped and mavLinkPacket keeps
                            // its earlier value.
                            if ((c = is.read()) > -1) {
                                mavLinkPacket = parser.mavlink_parse_char(c);
                            }
                            Log.i("receive_test", "receive_test:" + mavLinkPacket);
                            // Most runs stop here, because most bytes do not finish a frame.
                            if (mavLinkPacket == null) {
                                return;
                            }

                            // Same dispatch as in onReceiveData, writing the same fields and
                            // latches. Keep the two switches in step when changing how a message
                            // is decoded.
                            switch (mavLinkPacket.msgid) {

                                case msg_command_long.MAVLINK_MSG_ID_COMMAND_LONG:
                                    Log.i("wsg", "wsgwsg");
                                    command_long = new msg_command_long(mavLinkPacket);
                                    switch (command_long.command) {
                                        // Same param1 table as in onReceiveData: rounded codes 1
                                        // to 35 and 1001 to 1015, with four-decimal values and the
                                        // same five-value groups.
                                        case 180:
                                            Log.i("command_long.param100", "byte:" + command_long.param2);
                                            switch (Math.round(command_long.param1)) {
                                                case 1:
                                                    Log.i("print1", "1:" + command_long.param2);
                                                    get_zwRoll = true;
                                                    // Same rounding as the other path: 0.123456 is
                                                    // stored as 0.1235, and values above about 214748
                                                    // clamp.
                                                    edit_zw_roll_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    float s = Math.round(command_long.param2 * 10000) / 10000;
                                                    Log.i("测试float2", "1:" + edit_zw_roll_value + "2:" + s);
                                                    break;
                                                case 2:
                                                    Log.i("print2", "2:" + command_long.param2);
                                                    get_zwPitch = true;
                                                    edit_zw_pitch_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("edit_zw_pitch_value_test", "round" + command_long.param2 + "roll_speed_p_value"
                                                            + edit_zw_pitch_value);
                                                    break;
                                                case 3:
                                                    Log.i("print30808", "3:" + command_long.param2);
                                                    get_zwYaw = true;
                                                    edit_zw_yaw_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    break;
                                                case 4:
                                                    Log.i("print4", "4:" + command_long.param2);
                                                    get_rollSpeed = true;
                                                    roll_speed_p_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("roll_speed_p_value_test", "round" + command_long.param2 + "roll_speed_p_value"
                                                            + roll_speed_p_value);
                                                    roll_speed_i_value = Math.round(command_long.param3 * 10000) / (float) 10000;
                                                    roll_speed_d_value = Math.round(command_long.param4 * 10000) / (float) 10000;
                                                    roll_speed_imax_value = Math.round(command_long.param5 * 10000) / (float) 10000;
                                                    roll_speed_filt_value = Math.round(command_long.param6 * 10000) / (float) 10000;
                                                    break;
                                                case 5:
                                                    Log.i("print5", "5:" + command_long.param2);
                                                    get_pitchSpeed = true;
                                                    pitch_speed_p_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    pitch_speed_i_value = Math.round(command_long.param3 * 10000) / (float) 10000;
                                                    pitch_speed_d_value = Math.round(command_long.param4 * 10000) / (float) 10000;
                                                    pitch_speed_imax_value = Math.round(command_long.param5 * 10000) / (float) 10000;
                                                    pitch_speed_filt_value = Math.round(command_long.param6 * 10000) / (float) 10000;
                                                    break;
                                                case 6:
                                                    Log.i("print6", "6:" + command_long.param2);
                                                    get_yawSpeed = true;
                                                    yaw_speed_p_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    yaw_speed_i_value = Math.round(command_long.param3 * 10000) / (float) 10000;
                                                    yaw_speed_d_value = Math.round(command_long.param4 * 10000) / (float) 10000;
                                                    yaw_speed_imax_value = Math.round(command_long.param5 * 10000) / (float) 10000;
                                                    yaw_speed_filt_value = Math.round(command_long.param6 * 10000) / (float) 10000;
                                                    break;
                                                case 7:
                                                    Log.i("print7", "7:" + command_long.param2);
                                                    get_xtPid = true;
                                                    edit_xt_pid_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    break;
                                                case 8:
                                                    Log.i("print8", "8:" + command_long.param2);
                                                    get_verSpeed = true;

                                                    edit_ver_speed_value = Math.round(command_long.param2 * 10000) / (float) 10000;

                                                    break;
                                                case 9:
                                                    Log.i("print9", "9:" + command_long.param2);
                                                    get_xtSpeed = true;
                                                    xt_speed_p_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    xt_speed_i_value = Math.round(command_long.param3 * 10000) / (float) 10000;
                                                    xt_speed_d_value = Math.round(command_long.param4 * 10000) / (float) 10000;
                                                    xt_speed_imax_value = Math.round(command_long.param5 * 10000) / (float) 10000;
                                                    xt_speed_filt_value = Math.round(command_long.param6 * 10000) / (float) 10000;
                                                    break;
                                                case 10:
                                                    get_horiPosi = true;
                                                    edit_hori_posi_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    break;
                                                case 11:
                                                    get_horiSpeed = true;
                                                    hori_speed_p_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    hori_speed_i_value = Math.round(command_long.param3 * 10000) / (float) 10000;
                                                    hori_speed_d_value = Math.round(command_long.param4 * 10000) / (float) 10000;
                                                    hori_speed_imax_value = Math.round(command_long.param5 * 10000) / (float) 10000;
                                                    hori_speed_filt_value = Math.round(command_long.param6 * 10000) / (float) 10000;
                                                    // As in the other path, only code 11 reads param7.
                                                    hori_speed_filtd_value = Math.round(command_long.param7 * 10000) / (float) 10000;
                                                    break;
                                                case 12:
                                                    get_yaw_expo = true;
                                                    yaw_expo_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("yaw_expo_value", "yaw_expo_value:" + yaw_expo_value);
                                                    break;
                                                case 13:
                                                    get_yaw_rate_expo = true;
                                                    yaw_rate_expo_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("yaw_rate_expo_value", "yaw_rate_expo_value:" + yaw_rate_expo_value);
                                                    break;
                                                case 14:
                                                    get_thr_mid_zone = true;
                                                    thr_mid_zone_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("thr_mid_zone_value", "thr_mid_zone_value:" + thr_mid_zone_value);
                                                    break;
                                                case 15:
                                                    get_tar_v_down_max = true;
                                                    tar_v_down_max_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("tar_v_down_max_value", "tar_v_down_max_value:" + tar_v_down_max_value);
                                                    break;
                                                case 16:
                                                    get_tar_v_up_max = true;
                                                    tar_v_up_max_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("tar_v_up_max_value", "tar_v_up_max_value:" + tar_v_up_max_value);
                                                    break;
                                                case 17:
                                                    get_rangefinder_gain = true;
                                                    rangefinder_gain_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("rangefinder_gain_value", "rangefinder_gain_value:" + rangefinder_gain_value);
                                                    break;
                                                case 18:
                                                    get_lean_angle_max = true;
                                                    lean_angle_max_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("lean_angle_max_value", "lean_angle_max_value:" + lean_angle_max_value);
                                                    break;
                                                case 19:
                                                    get_accelz_max = true;
                                                    accelz_max_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("accelz_max_value", "accelz_max_value:" + accelz_max_value);
                                                    break;
                                                case 20:
                                                    get_takeoff_alt = true;
                                                    takeoff_alt_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("takeoff_alt_value", "takeoff_alt_value:" + takeoff_alt_value);
                                                    break;
                                                case 21:
                                                    get_spool_up_time = true;
                                                    spool_up_time_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("spool_up_time_value", "spool_up_time_value:" + spool_up_time_value);
                                                    break;

                                                case 22:
                                                    get_manual_thr_filt = true;
                                                    manual_thr_filt_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("manual_thr_filt_value", "manual_thr_filt_value:" + manual_thr_filt_value);
                                                    break;
                                                case 23:
                                                    get_hover_update_min = true;
                                                    hover_update_min_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("hover_update_min_value", "hover_update_min_value:" + hover_update_min_value);
                                                    break;
                                                case 24:
                                                    get_hover_update_max = true;
                                                    hover_update_max_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("hover_update_max_value", "hover_update_max_value:" + hover_update_max_value);
                                                    break;

                                                case 25:
                                                    get_vib_land = true;
                                                    vib_land_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("vib_land_value", "vib_land_value:" + vib_land_value);
                                                    break;
                                                case 26:
                                                    get_auto_land = true;
                                                    auto_land_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("auto_land_value", "auto_land_value:" + auto_land_value);
                                                    break;
                                                case 27:
                                                    get_lowbat_return = true;
                                                    lowbat_return_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("lowbat_return_value", "lowbat_return_value:" + auto_land_value);
                                                    break;
                                                case 28:
                                                    get_lowbat_land = true;
                                                    lowbat_land_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("lowbat_land_value", "lowbat_land_value:" + lowbat_land_value);
                                                    break;
                                                case 29:
                                                    get_poshold_velmax = true;
                                                    poshold_velmax_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("poshold_velmax_value", "poshold_velmax_value:" + poshold_velmax_value);
                                                    break;
                                                case 30:
                                                    get_poshold_accelmax = true;
                                                    poshold_accelmax_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("poshold_accelmax_value", "poshold_accelmax_value:" + poshold_accelmax_value);
                                                    break;
                                                case 31:
                                                    get_mission_velmax = true;
                                                    mission_velmax_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("mission_velmax_value", "mission_velmax_value:" + mission_velmax_value);
                                                    break;
                                                case 32:
                                                    get_mission_accelmax = true;
                                                    mission_accelmax_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("mission_accelmax_value", "mission_accelmax_value:" + mission_accelmax_value);
                                                    break;
                                                case 33:
                                                    get_alt_return = true;
                                                    alt_return_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("alt_return_value", "alt_return_value:" + alt_return_value);
                                                    break;
                                                case 34:
                                                    get_vol_ratio = true;
                                                    vol_ratio_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("vol_ratio_value", "vol_ratio_value:" + vol_ratio_value);
                                                    break;
                                                case 35:
                                                    get_current_ratio = true;
                                                    current_ratio_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("current_ratio_value", "current_ratio_value:" + current_ratio_value);
                                                    break;
                                                case 1001:
                                                    get_leftrev = true;
                                                    left_rev_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("left_rev_value", "left_rev_value:" + left_rev_value);
                                                    break;
                                                case 1002:
                                                    get_rightrev = true;
                                                    right_rev_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("right_rev_value", "right_rev_value:" + right_rev_value);
                                                    break;
                                                case 1003:
                                                    get_breadth = true;
                                                    breadth_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("breadth_value", "right_rev_value:" + breadth_value);
                                                    break;
                                                case 1004:
                                                    get_radius = true;
                                                    radius_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("radius_value", "radius_value:" + radius_value);
                                                    break;
                                                case 1005:
                                                    get_velmax = true;
                                                    vel_max_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("vel_max_value", "vel_max_value:" + vel_max_value);
                                                    break;
                                                case 1006:
                                                    get_yawratemax = true;
                                                    yawrate_max_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("breadth_value", "right_rev_value:" + yawrate_max_value);
                                                    break;
                                                case 1007:
                                                    get_rpmmax = true;
                                                    rpm_max_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("rpm_max_value", "rpm_max_value:" + rpm_max_value);
                                                    break;
                                                case 1008:
                                                    get_currentpos = true;
                                                    current_pos_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("current_pos_value", "current_pos_value:" + current_pos_value);
                                                    break;
                                                case 1009:
                                                    get_currentneg = true;
                                                    current_neg_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("current_neg_value", "current_neg_value:" + current_neg_value);
                                                    break;

                                                case 1010:
                                                    get_rpm = true;
                                                    rpm_p_value = (Math.round(command_long.param2 * 10000) / (float) 10000);
                                                    rpm_i_value = (Math.round(command_long.param3 * 10000) / (float) 10000);
                                                    rpm_d_value = (Math.round(command_long.param4 * 10000) / (float) 10000);
                                                    rpm_imax_value = (Math.round(command_long.param5 * 10000) / (float) 10000);
                                                    rpm_filt_value = (Math.round(command_long.param6 * 10000) / (float) 10000);
                                                    Log.i("rpm_p_value", "rpm_p_value:" + rpm_p_value);
                                                    break;
                                                case 1011:
                                                    get_vel = true;
                                                    vel_p_value = (Math.round(command_long.param2 * 10000) / (float) 10000);
                                                    vel_i_value = (Math.round(command_long.param3 * 10000) / (float) 10000);
                                                    vel_d_value = (Math.round(command_long.param4 * 10000) / (float) 10000);
                                                    vel_imax_value = (Math.round(command_long.param5 * 10000) / (float) 10000);
                                                    vel_filt_value = (Math.round(command_long.param6 * 10000) / (float) 10000);
                                                    Log.i("vel_p_value", "vel_p_value:" + vel_p_value);
                                                    break;
                                                case 1012:
                                                    get_yawrate = true;
                                                    yawrate_p_value = (Math.round(command_long.param2 * 10000) / (float) 10000);
                                                    yawrate_i_value = (Math.round(command_long.param3 * 10000) / (float) 10000);
                                                    yawrate_d_value = (Math.round(command_long.param4 * 10000) / (float) 10000);
                                                    yawrate_imax_value = (Math.round(command_long.param5 * 10000) / (float) 10000);
                                                    yawrate_filt_value = (Math.round(command_long.param6 * 10000) / (float) 10000);
                                                    Log.i("yawrate_p_value", "yawrate_p_value:" + yawrate_p_value);
                                                    break;
                                                case 1013:
                                                    get_vel_pos_p = true;
                                                    vel_pos_p_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("vel_pos_p_value", "vel_pos_p_value:" + vel_pos_p_value);
                                                    break;
                                                case 1014:
                                                    get_yaw_gain_p = true;
                                                    yaw_gain_p_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("yaw_gain_p_value", "yaw_gain_p_value:" + yaw_gain_p_value);
                                                    break;
                                                case 1015:
                                                    get_veh_steering = true;
                                                    veh_steering_value = Math.round(command_long.param2 * 10000) / (float) 10000;
                                                    Log.i("veh_steering_value", "veh_steering_value:" + veh_steering_value);
                                                    break;
                                            }
                                            break;
                                        // Calibration replies store param2 unrounded. There is no
                                        // break after the inner switch, but this is the last case,
                                        // so control simply leaves the outer switch.
                                        case 241:
                                            switch (Math.round(command_long.param1)) {
                                                case 1:
                                                    Log.i("accel_calibration", "accel:" + command_long.param2);
                                                    get_accel = true;
                                                    accel_value = command_long.param2;
                                                    break;
                                                case 2:
                                                    Log.i("mag_calibration", "mag:" + command_long.param2);
                                                    get_mag = true;
                                                    mag_calibration_progress = command_long.param2;
                                                    break;
                                            }
                                    }
                                    break;
                                // Same channel copy and min and max tracking as in onReceiveData,
                                // updating the same ch fields, so values from either path feed one
                                // set of extremes.
                                case msg_rc_channels.MAVLINK_MSG_ID_RC_CHANNELS:
                                    channels = new msg_rc_channels(mavLinkPacket);
                                    get_channel = true;
                                    chan1 = channels.chan1_raw;
                                    chan2 = channels.chan2_raw;
                                    chan3 = channels.chan3_raw;
                                    chan4 = channels.chan4_raw;
                                    chan5 = channels.chan5_raw;
                                    chan6 = channels.chan6_raw;
                                    chan7 = channels.chan7_raw;
                                    chan8 = channels.chan8_raw;
                                    chan9 = channels.chan9_raw;
                                    chan10 = channels.chan10_raw;
                                    chan11 = channels.chan11_raw;
                                    chan12 = channels.chan12_raw;
                                    chan13 = channels.chan13_raw;
                                    chan14 = channels.chan14_raw;
                                    if (chan1 < ch1_min) {
                                        ch1_min = chan1;
                                    }
                                    if (chan2 < ch2_min) {
                                        ch2_min = chan2;
                                    }
                                    if (chan3 < ch3_min) {
                                        ch3_min = chan3;
                                    }
                                    if (chan4 < ch4_min) {
                                        ch4_min = chan4;
                                    }

                                    if (chan1 > ch1_max) {
                                        ch1_max = chan1;
                                    }
                                    if (chan2 > ch2_max) {
                                        ch2_max = chan2;
                                    }
                                    if (chan3 > ch3_max) {
                                        ch3_max = chan3;
                                    }
                                    if (chan4 > ch4_max) {
                                        ch4_max = chan4;
                                    }

                                    Log.i("channel2024", "channel10:" + chan10 + ", channel11:" + chan11 + ", channel12:" + chan12 + ", channel13:" + chan13 + ", channel14:" + chan14);
                                    Log.i("channel2022", "channel1:" + chan1 + ", channel2:" + chan2 + ", channel3:" + chan3 + ", channel4:" + chan4 + ", channel5:" + chan5 + ", channel6:" + chan6 + ", channel7:" + chan7 + ", channel8:" + chan8);
                                    Log.i("channel2023", "ch1_min:" + ch1_min + ", ch2_min:" + ch2_min + ", ch3_min:" + ch3_min + ", ch4_min:" + ch4_min + ", ch1_max:" + ch1_max + ", ch2_max:" + ch2_max + ", ch3_max:" + ch3_max + ", ch4_max:" + ch4_max);
                                    break;
                                case msg_heartbeat.MAVLINK_MSG_ID_HEARTBEAT:
                                    heartbeat = new msg_heartbeat(mavLinkPacket);
                                    get_heartbeat = true;
                                    // Same bit split as the other path: armed is 0 or 128,
                                    // chan8Flag 0 or 1, sdFlag 0 or 32 and gps_state 0 or 8.
                                    armed = heartbeat.base_mode & 128;
                                    chan8Flag = heartbeat.base_mode & 1;
                                    sdFlag = heartbeat.base_mode & 32;
                                    gps_state = heartbeat.base_mode & 8;
                                    main_mode = heartbeat.autopilot;
                                    sub_mode = (int) heartbeat.custom_mode;
                                    Log.i("custom_mode", "byte:" + heartbeat.custom_mode);
                                    Log.i("armed", "byte:" + armed + "byte:" + heartbeat.base_mode + "byte:" + 128);
                                    Log.i("gps_state", "byte:" + gps_state);
                                    Log.i("sdFlag", "byte:" + sdFlag + "byte:" + heartbeat.base_mode + "byte:" + 32);
                                    Log.i("receive_heartbeat", "receive_heartbeat:" + get_heartbeat);
                                    break;
                                case msg_attitude_quaternion.MAVLINK_MSG_ID_ATTITUDE_QUATERNION:
                                    attitude_quaternion = new msg_attitude_quaternion(mavLinkPacket);
                                    float q1 = attitude_quaternion.q1;
                                    float q2 = attitude_quaternion.q2;
                                    float q3 = attitude_quaternion.q3;
                                    float q4 = attitude_quaternion.q4;
                                    // This uses the same formulas as the onReceiveData branch. Keep
                                    // the two in step, because they write the same roll_current,
                                    // pitch_current and yaw_current fields.
                                    roll_current = (float) (Math.atan2(2 * (q1 * q2 + q3 * q4), (1 - 2 * (q2 * q2 + q3 * q3))) / Math.PI * 180);
                                    pitch_current = (float) (Math.asin(2 * (q1 * q3 - q4 * q2)) / Math.PI * 180);
                                    yaw_current = (float) (Math.atan2(2 * (q1 * q4 + q2 * q3), (1 - 2 * (q3 * q3 + q4 * q4))) / Math.PI * 180);
                                    break;
                                case msg_mission_item.MAVLINK_MSG_ID_MISSION_ITEM://item_num_receive;
                                    missionItem = new msg_mission_item(mavLinkPacket);
                                    // Keeps the item only when 0 <= seq < mCout, with mCout shared
                                    // with onReceiveData. A count from either path therefore
                                    // governs items from both.
                                    for (int i = 0; i < mCout; i++) {
                                        if (missionItem.seq == i) {
                                            re_wgs_item = CoorConver.wgs2BD09(missionItem.x, missionItem.y);
                                            mcon_point = new LatLng(re_wgs_item[0], re_wgs_item[1]);
                                            mcon_route_points.add(mcon_point);
                                        }
                                    }

                                    // Counts every item, kept or not, in the same counter the
                                    // other path uses.
                                    item_num_receive++;
                                    get_receive_item = true;
                                    Log.i("receive_test222", "item:" + item_num_receive);
                                    Log.i("missiontext0627", "seq:" + missionItem.seq + ",x:" + missionItem.x + ",y:" + missionItem.y + ",z:" + missionItem.z);
                                    break;
                                case msg_mission_count.MAVLINK_MSG_ID_MISSION_COUNT:
                                    missionCount = new msg_mission_count(mavLinkPacket);
                                    get_mcount = true;
                                    mCout = missionCount.count;
                                    Log.i("5890", "item:" + mCout);
                                    break;
                                case msg_mission_item_reached.MAVLINK_MSG_ID_MISSION_ITEM_REACHED:
                                    ackMissionReached = new msg_mission_item_reached(mavLinkPacket);
                                    get_item = true;
                                    itemReach = ackMissionReached.seq;
                                    Log.i("202206143", "item:" + itemReach);
                                    break;
                                case msg_mission_ack.MAVLINK_MSG_ID_MISSION_ACK:
                                    ackMission = new msg_mission_ack(mavLinkPacket);
                                    switch (ackMission.type) {
                                        case 0:
                                            get_mission_ack = true;
                                            Log.i("676767677676", "0614:" + "06141414141414145");
                                            break;
                                    }
                                    break;
                                case msg_command_ack.MAVLINK_MSG_ID_COMMAND_ACK:
                                    ack = new msg_command_ack(mavLinkPacket);
                                    Log.i("get_ack0504", "0504:" + ack.command);
                                    // Same command and result table as in onReceiveData. For 400,
                                    // result 1 raises arm and result 2 raises disarm.
                                    switch (ack.command) {
                                        case 1:
                                            if (ack.result == 1) {
                                                get_targetcom1 = true;
                                                Log.i("get_targetcom1", "get_targetcom1:" + get_targetcom1);
                                            }
                                            break;
                                        case 2:
                                            if (ack.result == 1) {
                                                get_targetcom2 = true;
                                                Log.i("get_targetcom2", "get_targetcom2:" + get_targetcom2);
                                            }
                                            break;
                                        case 3:
                                            if (ack.result == 1) {
                                                get_targetcom3 = true;
                                                Log.i("get_targetcom3", "get_targetcom3:" + get_targetcom3);
                                            }
                                            break;
                                        case 241:
                                            Log.i("ack_result", "ack.result:" + ack.result + ", MAV_CMD_ACK:" + 1);
                                            if (ack.result == 1) {
                                                get_ack = true;
                                                Log.i("get_ack12345", "get_ack:" + get_ack);
                                            }
                                            break;
                                        case 400:
                                            if (ack.result == 1) {
                                                get_arm = true;
                                                Log.i("get_arm", "get_arm:" + get_arm);
                                            }
                                            if (ack.result == 2) {
                                                get_disarm = true;
                                                Log.i("get_disarm", "get_disarm:" + get_disarm);
                                            }
                                            break;

                                        case 300:
                                            if (ack.result == 1) {
                                                get_restart_fly = true;
                                                Log.i("get_restart_fly", "get_restart_fly:" + get_restart_fly);
                                            }
                                            break;
                                        case 20:
                                            if (ack.result == 1) {
                                                get_return_to_launch = true;
                                                Log.i("get_return_to_launch", "get_return_to_launch:" + get_return_to_launch);
                                            }
                                            break;
                                        case 21:
                                            if (ack.result == 1) {
                                                get_land = true;
                                                Log.i("get_land", "get_land:" + get_land);
                                            }
                                            break;
                                        case 22:
                                            if (ack.result == 1) {
                                                get_take_off = true;
                                                Log.i("get_take_off", "get_take_off:" + get_take_off);
                                            }
                                            break;
                                    }
                                    break;
                                case msg_global_vision_position_estimate.MAVLINK_MSG_ID_GLOBAL_VISION_POSITION_ESTIMATE:
                                    gvpe = new msg_global_vision_position_estimate(mavLinkPacket);
                                    get_attitude = true;
                                    // Radians to degrees, with yaw outside -360 to 360 replaced by
                                    // 0, exactly as in onReceiveData.
                                    roll = (float) (gvpe.roll / Math.PI * 180);
                                    pitch = (float) (gvpe.pitch / Math.PI * 180);
                                    yawCal = (float) (gvpe.yaw / Math.PI * 180);
                                    if (yawCal >= -360 && yawCal <= 360) {
                                        yaw = yawCal;
                                    } else {
                                        yaw = 0;
                                    }
                                    // Round to int and then divide by 100 to two decimals, so z
                                    // 1234.6 gives altitude 1235 and altitude_f 12.35.
                                    altitude = Math.round(gvpe.z);
                                    altitude_f = Math.round(altitude / 100f * 100) / 100f;
                                    coor_x = Math.round(gvpe.x);
                                    coor_x_f = Math.round(coor_x / 100f * 100) / 100f;
                                    coor_y = Math.round(gvpe.y);
                                    coor_y_f = Math.round(coor_y / 100f * 100) / 100f;
                                    Log.i("20221018coor", "coor_x_f:" + coor_x_f + ", coor_y_f:" + coor_y_f + ",coor_x:" + coor_x + ",coor_y:" + coor_y);
                                    Log.i("attitude2", "roll:" + roll + ", yaw:" + yaw + ",pitch:" + pitch + ",altitude:" + altitude);
                                    break;
                                case msg_global_position_int.MAVLINK_MSG_ID_GLOBAL_POSITION_INT:
                                    gpi = new msg_global_position_int(mavLinkPacket);
                                    get_gpi = true;
                                    // Same scaling as the other path: lat and lon divided by 10^7,
                                    // relative_alt truncated by 10, then two decimals.
                                    gpi_lati = gpi.lat / (double) 10000000;
                                    gpi_lon = gpi.lon / (double) 10000000;
                                    gpi_relative_alt = gpi.relative_alt / 10;
                                    gpi_relative_alt_f = Math.round(gpi_relative_alt / 100f * 100) / 100f;
                                    // The same hdg unpacking: low byte, then bits 8 to 11 and bits
                                    // 12 to 15.
                                    gpi_satellite = gpi.hdg & 255;
                                    gnssflag = gpi.hdg >> 8 & 0x000F;
                                    fixflag = gpi.hdg >> 12 & 0x000F;
                                    gpi_vx = gpi.vx;
                                    gpi_vy = gpi.vy;
                                    gpi_hv = (int) Math.sqrt(gpi_vx * gpi_vx + gpi_vy * gpi_vy);
                                    gpi_hv_f = Math.round(gpi_hv / 100f * 100) / 100f;
                                    gpi_vz = gpi.vz;
                                    gpi_vz_f = Math.round(gpi.vz / 100f * 100) / 100f;
                                    gpi_time = (int) gpi.time_boot_ms;
                                    Log.i("20220616", "gpi_lati:" + gpi_lati + ", gpi_lon:" + gpi_lon + ",gpi_relative_alt:" + gpi_relative_alt + ",gpi_satellite:" + gpi_satellite + ",gpi_vx:" + gpi_vx + ",gpi_vy:" + gpi_vy + ",gpi_vz:" + gpi_vz + ",gpi_time:" + gpi_time);
                                    break;
                                // TIMESYNC comes before BATTERY_STATUS here, unlike in
                                // onReceiveData, which makes no difference inside a switch.
                                case msg_timesync.MAVLINK_MSG_ID_TIMESYNC:
                                    mconVer = new msg_timesync(mavLinkPacket);
                                    get_version = true;
                                    mconVer1 = (int)mconVer.tc1;
                                    mconVer2 = (int)mconVer.ts1;
                                    Log.i("20221008", "tc:" + mconVer1 + "，ts:" + mconVer2);
                                    break;
                                case msg_battery_status.MAVLINK_MSG_ID_BATTERY_STATUS:
                                    batterySta = new msg_battery_status(mavLinkPacket);
                                    get_batteryStatus = true;
                                    mcontroVoltage = (batterySta.voltages[0]) / 1000f;
                                    batteryVoltage = (batterySta.voltages[1]) / 1000f;
                                    batteryCurrent = batterySta.current_battery / 100f;
                                    batteryTemper = batterySta.temperature / 100f;
                                    Log.i("batteryStatus", "mcontroVoltage:" + mcontroVoltage + ", batteryVoltage:" + batteryVoltage + ", batteryCurrent:" + batteryCurrent + ", batteryVoltageWhole" + batteryVoltageWhole);
                                    break;
                            }
                            // Cleared after dispatch, as in onReceiveData, so the end-of-stream
                            // check above returns instead of dispatching this packet again.
                            mavLinkPacket = null;
                        } catch (IOException e) {
                            // A read failure is printed and the task stays scheduled, so the next
                            // tick reads again. Per ScheduledExecutorService, an unchecked
                            // exception escaping run would cancel all later runs.
                            e.printStackTrace();
                        }
                    }
                };
                // Each successful connect creates its own single-thread executor and stores it in
                // receiveExecutor.
                receiveExecutor = Executors.newSingleThreadScheduledExecutor();
                // The period is 10 microseconds at a fixed rate. ScheduledExecutorService never
                // overlaps runs of one task, so a read blocked on the socket only delays the next
                // run.
                receiveExecutor.scheduleAtFixedRate(receiveRunnable, 0, 10, TimeUnit.MICROSECONDS);

            } catch (SocketTimeoutException e) {
                // This prints to standard output rather than the log. All other failures fall to
                // the generic catch below. Either way the socket that failed is closed.
                System.out.println("网络连接超时！！");
                try {
                    s.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            } catch (Exception e) {
                // Any other failure, including an unknown host or a null ip_input, is printed and
                // the socket is closed. linkBool keeps whatever value it had.
                e.printStackTrace();
                try {
                    s.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            // Runs after every attempt. It logs null if no attempt has connected yet, otherwise
            // the stream from the last success.
            Log.i("os_print", "os_print:" + os);

        }
    }

    /***
     * 获得当前进程的名字
     *
     * @param context
     * @return 进程名
     */
    private String getProcessName(Context context) {
        // Finds this process's own entry in the running-process list by pid and returns its name.
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am
                    .getRunningAppProcesses();
            // A null process list means no name can be found, which onCreate treats as the main
            // process.
            if (runningApps == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
                if (proInfo.pid == android.os.Process.myPid()) {
                    // An entry whose pid matches but whose name is null is skipped, and the loop
                    // keeps looking.
                    if (proInfo.processName != null) {
                        return proInfo.processName;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a null ActivityManager dereferenced above, is printed and
            // ends in the null return, so onCreate still runs its full setup.
            e.printStackTrace();
        }
        return null;
    }
}
