/*
 * Tests MainActivity's two joysticks and the RC packets they produce. The first test drives
 * RockerView and RockerView2 with MotionEvents built by touch. It checks that only a press at the
 * centre starts a drag, that far drags clamp to ±1, that release or cancel recentres the stick,
 * and what the vibrator was asked for. The second test links the app to a ControllerPeer and picks
 * a robot and motor on MainView, so the control button sends SET_MODE and opens MainActivity. It
 * then reads RC_CHANNELS_OVERRIDE packets as the left stick moves, and checks they stop once the
 * activity stops.
 */
package com.zenrinex.main;

import static com.zenrinex.main.ControllerLink.poll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.common.msg_rc_channels_override;
import com.MAVLink.common.msg_set_mode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The control screen's two sticks, and their positions reaching the controller. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MainActivityTest {
    private ControllerLink link;

    @After
    public void tearDown() throws Exception {
        if (link != null) {
            link.close();
        }
    }

    @Test
    public void sticksReactOnlyToDragsFromTheCentreClampAndRecentre() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            RockerView left = controller.get().rockerView;
            RockerView2 right = controller.get().rockerView2;
            // The fixed landscape qualifiers give the sticks a real layout; with zero width every
            // coordinate below would fall on the centre.
            assertTrue(right.getWidth() > 0);
            assertEquals(right.getWidth(), right.getHeight());
            int size = right.getWidth();
            // size / 2 is integer division, so for an odd width c is rounded down by half a pixel.
            float c = size / 2;

            // A press outside the centre: the drag after it moves nothing and nothing vibrates.
            for (View v : new View[]{left, right}) {
                // (10, 10) is near the top-left corner, far from the centre, so this press must
                // not grab the stick.
                touch(v, MotionEvent.ACTION_DOWN, 10, 10);
                touch(v, MotionEvent.ACTION_MOVE, c + 60, c - 60);
                touch(v, MotionEvent.ACTION_UP, c + 60, c - 60);
            }
            assertEquals(0, left.yaw_ratio, 0);
            assertEquals(0, left.throttle_ratio, 0);
            assertEquals(0, right.roll_ratio, 0);
            assertEquals(0, right.pitch_ratio, 0);
            // The shadow vibrator reports 0 ms when no vibrate call has been made.
            assertEquals(0, shadowOf(left.vibrator).getMilliseconds());

            // RockerView2: a diagonal drag far beyond the ring is clamped to roll +1, pitch -1.
            touch(right, MotionEvent.ACTION_DOWN, c, c);
            assertEquals(50, shadowOf(right.vibrator).getMilliseconds());
            // A drag of a full width right and up puts the finger well outside the ring, so x
            // clamps to roll +1 and the upward move, a smaller y, clamps to pitch −1.
            touch(right, MotionEvent.ACTION_MOVE, c + size, c - size);
            assertEquals(1, right.roll_ratio, 0.02);
            assertEquals(-1, right.pitch_ratio, 0.02);
            touch(right, MotionEvent.ACTION_UP, c + size, c - size);
            assertEquals(0, right.roll_ratio, 0);
            assertEquals(0, right.pitch_ratio, 0);
            // A drag that the system cancels recentres as a release does.
            touch(right, MotionEvent.ACTION_DOWN, c, c);
            touch(right, MotionEvent.ACTION_MOVE, c + size, c - size);
            touch(right, MotionEvent.ACTION_CANCEL, c + size, c - size);
            assertEquals(0, right.roll_ratio, 0);
            assertEquals(0, right.pitch_ratio, 0);

            size = left.getWidth();
            assertEquals(size, left.getHeight());
            c = size / 2;
            // RockerView: yaw dead zone (|x| < size/8), yaw past it, full throttle up, release.
            touch(left, MotionEvent.ACTION_DOWN, c + 2, c - 2);
            assertEquals(50, shadowOf(left.vibrator).getMilliseconds());
            // A move of size/16 to the right is half the size/8 dead zone, so yaw stays 0, and
            // throttle is unchanged because y stays at the press point.
            touch(left, MotionEvent.ACTION_MOVE, c + 2 + size / 16f, c - 2);
            assertEquals(0, left.yaw_ratio, 0);
            assertEquals(0, left.throttle_ratio, 0);
            // A move of size/4 to the left is twice the dead zone, so yaw turns negative; the test
            // only bounds it between −1 and −0.2 rather than pinning the exact mapping.
            touch(left, MotionEvent.ACTION_MOVE, c + 2 - size / 4f, c - 2);
            assertTrue("yaw " + left.yaw_ratio, left.yaw_ratio < -0.2 && left.yaw_ratio >= -1);
            assertEquals(12, shadowOf(left.vibrator).getMilliseconds());
            // Moving straight up a full size brings x back inside the dead zone, which clears yaw,
            // while throttle clamps to −1.
            touch(left, MotionEvent.ACTION_MOVE, c + 2, c - 2 - size);
            assertEquals(0, left.yaw_ratio, 0);
            assertEquals(-1, left.throttle_ratio, 0.02);
            touch(left, MotionEvent.ACTION_UP, c + 2, c - 2 - size);
            assertEquals(0, left.yaw_ratio, 0);
            assertEquals(0, left.throttle_ratio, 0);
            touch(left, MotionEvent.ACTION_DOWN, c, c);
            touch(left, MotionEvent.ACTION_MOVE, c - size, c - size);
            touch(left, MotionEvent.ACTION_CANCEL, c - size, c - size);
            assertEquals(0, left.yaw_ratio, 0);
            assertEquals(0, left.throttle_ratio, 0);
        }
    }

    @Test
    public void controlButtonSetsModeAndLeftStickDrivesThrottleOverTcp() throws Exception {
        // The app is linked first, so MainView already has a controller when its control button is
        // pressed.
        link = new ControllerLink().linked();

        Intent next;
        try (ActivityController<MainView> mv = Robolectric.buildActivity(MainView.class).setup()) {
            MainView view = mv.get();
            // MainView's background handler exists only once its thread has prepared its looper.
            assertTrue(poll(5000, () -> ReflectionHelpers.getField(view.mainviewThread, "mainViewHandler") != null));
            // Both a robot and a motor must be chosen; otherwise the control button only shows a
            // toast, as MainViewTest checks.
            view.uav_4_x.performClick();
            view.motor_brush.performClick();
            view.findViewById(R.id.button_control).performClick();
            msg_set_mode mode = new msg_set_mode(link.take(msg_set_mode.MAVLINK_MSG_ID_SET_MODE));
            // custom_mode depends on the choice: this uav_4_x with brushed motor gives 0x01010000,
            // while MainViewTest's ugv_4_m gives 0x02010000.
            assertEquals(0x01010000L, mode.custom_mode);
            assertEquals(1, mode.target_system);
            // The started intent is kept so that MainActivity is built exactly as MainView
            // launched it.
            next = shadowOf(view).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup()) {
            msg_rc_channels_override rc = nextRc();
            assertEquals(1, rc.target_system);
            int[] rest = {rc.chan1_raw, rc.chan2_raw, rc.chan3_raw, rc.chan4_raw,
                    rc.chan5_raw, rc.chan6_raw, rc.chan7_raw, rc.chan8_raw};
            // Arrays.toString gives a single readable message that covers all eight channels if
            // any of them differs.
            assertEquals("[1500, 1500, 1500, 1500, 0, 0, 0, 0]", java.util.Arrays.toString(rest));

            RockerView left = controller.get().rockerView;
            float c = left.getWidth() / 2;
            touch(left, MotionEvent.ACTION_DOWN, c, c);
            // A full-width drag straight up pushes throttle to its limit; neutral packets still
            // queued are skipped until channel 3 changes, and it must then read 2000 while channel
            // 4 stays 1500.
            touch(left, MotionEvent.ACTION_MOVE, c, c - left.getWidth());
            do {
                rc = nextRc();
            } while (rc.chan3_raw == 1500);
            assertEquals(2000, rc.chan3_raw);
            assertEquals(1500, rc.chan4_raw);
            touch(left, MotionEvent.ACTION_UP, c, c - left.getWidth());
            // Packets sent while the stick was held may still be queued after the release, so the
            // loop reads on until channel 3 is back at 1500.
            do {
                rc = nextRc();
            } while (rc.chan3_raw != 1500);

            // The first sleep lets packets already in flight arrive before the queue is cleared;
            // any RC override seen in the next 300 ms would mean sending outlived the stop.
            controller.pause().stop();
            Thread.sleep(150);
            link.peer.received.clear();
            Thread.sleep(300);
            for (MAVLinkPacket p : link.peer.received) {
                assertTrue("RC override after stop", p.msgid != msg_rc_channels_override.MAVLINK_MSG_ID_RC_CHANNELS_OVERRIDE);
            }
        }
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Each event gets the current uptime as both down time and event time; recycle returns it
        // to the pool once it has been dispatched.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private msg_rc_channels_override nextRc() throws InterruptedException {
        // This blocks for up to 6 s through take, skipping packets that are not RC overrides.
        return new msg_rc_channels_override(link.take(msg_rc_channels_override.MAVLINK_MSG_ID_RC_CHANNELS_OVERRIDE));
    }
}
