/*
 * Checks two behaviours of the running MainApplication under Robolectric: the UDP device link and
 * the delayed auto exit. The first test plays the device from a loopback socket. It sends a
 * MAVLink heartbeat to the app's UDP port, waits for the app to flag it, then has the app send
 * bytes and reads them back on the same socket. The second test moves MainView through stop and
 * restart while advancing the paused main looper's clock. This shows that a restart cancels the
 * exit timer, and that the timer fires after the full delay otherwise.
 */
package com.zenrinex.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import com.MAVLink.common.msg_heartbeat;
import com.valdelix.baselibrary.model.ConfigureInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.net.*;
import java.time.Duration;
import java.util.Arrays;

/** The Mlink-video device link of BaseApplication, and the auto exit, inside MainApplication. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    @Test
    public void datagramFromDeviceReachesAppAndSendDataReachesDevice() throws Exception {
        // Each test gets a fresh application with no device, so the later true result shows that
        // the datagram is what connected it.
        assertFalse(MainApplication.isDeviceConnected());
        // Port 0 picks a free loopback port, and the five-second timeout makes receive fail rather
        // than hang if no reply arrives.
        try (DatagramSocket peer = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            peer.setSoTimeout(5000);
            byte[] heartbeat = new msg_heartbeat().pack().encodePacket();
            peer.send(new DatagramPacket(heartbeat, heartbeat.length,
                    new InetSocketAddress("127.0.0.1", ConfigureInfo.UDP_PORT)));
            // The flag is set asynchronously, so this waits up to 250 × 20 ms = 5 s before
            // asserting.
            for (int i = 0; i < 250 && !app.isGet_heartbeat(); i++) Thread.sleep(20);
            assertTrue(app.isGet_heartbeat());
            assertTrue(MainApplication.isDeviceConnected());

            byte[] out = {(byte) 0xFE, 1, 2, 3};
            MainApplication.getInstance().sendData(true, out);
            DatagramPacket in = new DatagramPacket(new byte[64], 64);
            peer.receive(in);
            assertArrayEquals(out, Arrays.copyOf(in.getData(), in.getLength()));
        }
    }

    @Test
    public void autoExitAfterDelayWithNoActivityStartedAndNotWhenOneStartsAgain() {
        // These constants are checked first, so the test fails at once if auto exit is off or the
        // delay is not 120000 ms, instead of failing later on the timing.
        assertTrue(ConfigureInfo.AUTO_EXIT);
        assertEquals(120000, ConfigureInfo.EXIT_DELAYED);
        try (ActivityController<MainView> c = Robolectric.buildActivity(MainView.class).setup()) {
            c.pause().stop();
            // This advances the clock 1 s short of the delay, so a timer started at stop has not
            // yet fired; the restart must cancel it, which the full further delay then proves.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ConfigureInfo.EXIT_DELAYED - 1000));
            c.restart().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ConfigureInfo.EXIT_DELAYED));
            assertFalse(c.get().isFinishing());
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));

            c.pause().stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ConfigureInfo.EXIT_DELAYED - 1000));
            assertFalse(c.get().isFinishing());
            // These last 1000 ms complete exactly 120000 ms since the second stop, so the exit
            // must fire at the delay and not before.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertTrue(c.get().isFinishing());
            assertTrue(ShadowProcess.wasKilled(Process.myPid())); // recorded by the shadow; the JVM runs on
        }
    }
}
