/*
 * Tests MainView, the start screen, against the real MainApplication. Robot and motor choice, the
 * version panel and navigation run without a controller, while the link dialog and the MAVLink
 * exchange use ControllerLink with its ControllerPeer on loopback. The helpers open the link
 * dialog as a user would, finding its EditText by searching the dialog's view tree. They also read
 * the drawable resource of an ImageView, which tells filled pictures from plain ones. tearDown
 * closes the link before the activity, so the app's receiver and socket stop first.
 */
package com.zenrinex.main;

import static com.zenrinex.main.ControllerLink.poll;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.MAVLink.common.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The start screen, telemetry over TCP and the vibration helpers: MainView inside MainApplication, linked to the controller stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainViewTest {
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private ActivityController<MainView> controller;
    private MainView view;
    private ControllerLink link;

    @After
    public void tearDown() throws Exception {
        if (link != null) {
            link.close();
        }
        if (controller != null) {
            controller.close();
        }
    }

    /**
     * Only tests that need the screen call this, so the vibrator test runs without any activity.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainView.class).setup();
        view = controller.get();
    }

    private int resOf(ImageView image) {
        // Robolectric records which resource id a drawable was created from, which lets the test
        // compare the picture with R.drawable ids.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null when there is none.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        // The loop condition fails at once for a view that is not a group, so a leaf that is not
        // an EditText returns null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    /** Opens the link dialog by its button, types the address and confirms. */
    private void link(String address) {
        view.link_button.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(address);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the main-looper work the confirm button posted before the caller checks the
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void robotAndMotorChoiceWithoutController() {
        start();
        view.findViewById(R.id.button_control).performClick();
        assertEquals("请选择机器人类型和电机类型", ShadowToast.getTextOfLatestToast());

        view.uav_8_h.performClick();
        assertEquals(R.drawable.uav_8_h_fill, resOf(view.uav_8_h));
        assertEquals("Mcontroller控制器未连接", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view.motor_brush.getVisibility());
        assertEquals(View.VISIBLE, view.motor_brushless.getVisibility());
        // The motor boxes exclude each other.
        view.motor_brush.performClick();
        // motor_type follows the last ticked box, 1 for brush and 0 for brushless, and ticking one
        // box clears the other.
        assertEquals(1, view.motor_type);
        view.motor_brushless.performClick();
        assertFalse(view.motor_brush.isChecked());
        assertEquals(0, view.motor_type);
        view.motor_brush.performClick();
        assertFalse(view.motor_brushless.isChecked());
        assertEquals(1, view.motor_type);

        view.uav_8_h.performClick(); // off again: picture back, boxes hidden and cleared
        assertEquals(R.drawable.uav_8_h, resOf(view.uav_8_h));
        assertEquals(View.INVISIBLE, view.motor_brush.getVisibility());
        assertFalse(view.motor_brush.isChecked());

        // Only one robot is selected at a time: choosing ugv_4_m restores the plain uav_4_x
        // picture, and it also hides and clears the motor boxes.
        view.uav_4_x.performClick();
        assertEquals(1, view.robot_type);
        assertEquals(View.VISIBLE, view.motor_brushless.getVisibility());
        view.motor_brushless.performClick();
        view.ugv_4_m.performClick();
        assertEquals(R.drawable.ugv_4_m_fill, resOf(view.ugv_4_m));
        assertEquals(R.drawable.uav_4_x, resOf(view.uav_4_x));
        assertEquals(View.INVISIBLE, view.motor_brushless.getVisibility());
        assertFalse(view.motor_brushless.isChecked());

        // The spider keeps its servo type when the ticked brush box is cleared.
        view.uav_4_x.performClick();
        view.motor_brush.performClick();
        view.ugv_6_s.performClick();
        assertFalse(view.motor_brush.isChecked());
        assertEquals(4, view.robot_type);
        // The value 2 matches neither box (1 or 0), so it comes from the ugv_6_s choice rather
        // than from a box.
        assertEquals(2, view.motor_type);
    }

    @Test
    public void versionPanelLocksButtonsAndScreensOpen() {
        start();
        // These six controls must be disabled while the panel covers the screen and enabled again
        // once it is closed.
        View[] locked = {view.uav_8_h, view.uav_4_x, view.ugv_4_m, view.ugv_6_s, view.link_button, view.version_button};
        view.version_button.performClick();
        assertEquals(View.VISIBLE, view.layer.getVisibility());
        assertEquals(View.VISIBLE, view.version_view.getVisibility());
        for (View v : locked) {
            assertFalse(v.isEnabled());
        }
        // The listener consumes touches on horizontalrob while the panel is open and releases them
        // once it closes; a null event works, so the decision comes from the panel state rather
        // than from the event.
        assertTrue(shadowOf(view.horizontalrob).getOnTouchListener().onTouch(view.horizontalrob, null));
        view.versionclose_button.performClick();
        assertEquals(View.INVISIBLE, view.layer.getVisibility());
        assertEquals(View.INVISIBLE, view.version_view.getVisibility());
        for (View v : locked) {
            assertTrue(v.isEnabled());
        }
        assertFalse(shadowOf(view.horizontalrob).getOnTouchListener().onTouch(view.horizontalrob, null));

        // The permission request at start.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(view).getLastRequestedPermission().requestedPermissions));
        // getNextStartedActivity takes the intent off the list, so each check sees only the
        // activity its own button started.
        view.findViewById(R.id.button_building).performClick();
        assertEquals(BuildingView.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.button_coding).performClick();
        assertEquals(BlocklyActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkDialogSucceedsWithControllerAndFailsWithout() throws Exception {
        start();
        // An address of only spaces counts as none, so the dialog is refused with a prompt.
        link("  ");
        assertEquals("请输入Mlink-esp id或ip!", ShadowToast.getTextOfLatestToast());

        // The peer listens before the address is confirmed, and the link here goes through the
        // dialog rather than through linked().
        link = new ControllerLink();
        link("127.0.0.1");
        // myDialog shows while the link is pending and closes only after the success toast.
        assertTrue(view.myDialog.isShowing());
        assertTrue(poll(7000, () -> "Mcontroller连接成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(poll(2000, () -> !view.myDialog.isShowing()));
        assertEquals(80, shadowOf((Vibrator) app.getSystemService(Vibrator.class)).getMilliseconds());

        // Closing the peer and waiting for the receive executor to end leaves the app with a
        // heartbeat already seen but no live link.
        link.peer.close();
        app.otherWifiThread.receiveExecutor.shutdownNow();
        assertTrue(app.otherWifiThread.receiveExecutor.awaitTermination(2, TimeUnit.SECONDS));
        view.link_button.performClick(); // a heartbeat came: no dialog, and the latch is cleared
        assertEquals("Mcontroller 已连接", ShadowToast.getTextOfLatestToast());
        // With no peer on the port, this second attempt must end in the failure toast within 8 s
        // and then close the dialog.
        link("127.0.0.1");
        assertTrue(poll(8000, () -> "Mcontroller连接失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(poll(2000, () -> !view.myDialog.isShowing()));
    }

    @Test
    public void linkedControllerExchangesMavlink() throws Exception {
        start();
        view.findViewById(R.id.button_control).performClick(); // refused: the polling goes on
        link = new ControllerLink().linked();

        // One heartbeat back, after the stand-in's.
        msg_heartbeat hb = new msg_heartbeat(link.take(msg_heartbeat.MAVLINK_MSG_ID_HEARTBEAT));
        // take skipped the peer's own packets, so these fields come from the first heartbeat the
        // app sent.
        assertEquals(6, hb.type);
        assertEquals(8, hb.autopilot);
        assertEquals(0x40, hb.base_mode);
        // The version: the stand-in's TIMESYNC 215/7.
        assertTrue(poll(4000, () -> "V2.1.5-7".contentEquals(view.mcon_num.getText())));

        // Telemetry over TCP.
        msg_global_position_int gpi = new msg_global_position_int();
        // The asserts show lat and lon in units of 1e-7 degree: 301234567 becomes 30.1234567.
        gpi.lat = 301234567;
        gpi.lon = 1201234567;
        gpi.relative_alt = 12345;
        gpi.hdg = 0x3207;
        link.peer.send(gpi.pack().encodePacket());
        // Polling on gpi_satellite waits until this packet has been handled, and the other fields
        // are then read once; relative_alt 12345 arrives as 1234, a tenth with the fraction
        // dropped.
        assertTrue(poll(3000, () -> app.gpi_satellite == 7));
        assertEquals(30.1234567, app.gpi_lati, 1e-9);
        assertEquals(120.1234567, app.gpi_lon, 1e-9);
        assertEquals(1234, app.gpi_relative_alt);
        assertEquals(3, app.fixflag);
        link.peer.send(TelemetryTest.quaternion(120, 135).pack().encodePacket());
        // The app must recover yaw 135 and roll 120 from the attitude packet, each within 1e-3.
        assertTrue(poll(3000, () -> Math.abs(app.yaw_current - 135) < 1e-3));
        assertEquals(120, app.roll_current, 1e-3);

        // The control screen with a ground robot; by now a second heartbeat would have had its tick.
        Thread.sleep(1200);
        // Picking uav_4_x and brush first, then ugv_4_m, also checks that the ground robot sends
        // its own mode after the boxes are cleared.
        view.uav_4_x.performClick();
        view.motor_brush.performClick(); // cleared by the ground robot, which keeps its brush type
        view.ugv_4_m.performClick();
        view.findViewById(R.id.button_control).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        msg_set_mode mode = new msg_set_mode(link.take(msg_set_mode.MAVLINK_MSG_ID_SET_MODE));
        // The ground robot gives a different custom_mode from the uav_4_x in MainActivityTest.
        assertEquals(0x02010000L, mode.custom_mode);
        assertEquals(1, mode.target_system);
        // seen holds every packet take pulled during the test, so this count covers the whole
        // exchange.
        assertEquals(1, link.seen.stream().filter(p -> p.msgid == msg_heartbeat.MAVLINK_MSG_ID_HEARTBEAT).count());
    }

    @Test
    public void vibrateHelpReachesVibrator() {
        // VibrateHelp is static and takes the application as context, so it needs no activity; the
        // shadow records the last request.
        org.robolectric.shadows.ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Vibrator.class));
        VibrateHelp.vSimple(app, 50);
        assertEquals(50, vibrator.getMilliseconds());
        assertTrue(vibrator.isVibrating());
        // An Android vibrate pattern of 0 ms delay, 100 ms on, 50 ms off and 100 ms on, repeating
        // from index 1.
        long[] pattern = {0, 100, 50, 100};
        VibrateHelp.vComplicated(app, pattern, 1);
        assertArrayEquals(pattern, vibrator.getPattern());
        assertEquals(1, vibrator.getRepeat());
        VibrateHelp.stop();
        assertTrue(vibrator.isCancelled());
        assertFalse(vibrator.isVibrating());
    }
}
