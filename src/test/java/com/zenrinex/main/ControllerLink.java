/*
 * Test helper that starts a ControllerPeer on port 333 and links MainApplication to it the way the
 * link dialog does, by setting ip_input and running otherWifiThread on a new thread. Tests then
 * call take to pull packets the peer received, and poll to wait on app state. Both idle
 * Robolectric's main looper while waiting, so that work the app posts to it runs. Callers must
 * close the helper, which stops the app's receive executor and closes the app socket and the peer,
 * so that nothing keeps running into the next test.
 */
package com.zenrinex.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.MAVLink.MAVLinkPacket;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.ControllerPeer;

/** The controller stand-in on port 333 and MainApplication's TCP link to it, with bounded waits. */
class ControllerLink implements AutoCloseable {
    final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    final ControllerPeer peer = new ControllerPeer(333, 215, 7);
    /**
     * Every packet that take pulls from the queue is kept here whatever its msgid, so tests can
     * count what the peer received, such as heartbeats.
     */
    final List<MAVLinkPacket> seen = new ArrayList<>();

    ControllerLink() throws Exception {
        peer.start();
    }

    /** Links the app as MainView's link dialog does; fails (closing this) without a link in 5 s. */
    ControllerLink linked() throws Exception {
        app.ip_input = "127.0.0.1";
        new Thread(app.otherWifiThread).start();
        if (!poll(5000, () -> app.linkBool)) {
            close();
            throw new AssertionError("the app did not link to the stand-in");
        }
        return this;
    }

    /** The next packet of this msgid at the stand-in, within 6 s. */
    MAVLinkPacket take(int msgid) throws InterruptedException {
        // This polls the peer's queue in 50 ms slices for up to 6 s; packets of other ids leave
        // the queue for good but stay in seen.
        for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end; ) {
            MAVLinkPacket p = peer.received.poll(50, TimeUnit.MILLISECONDS);
            // Idling after each poll runs main-looper work the app posted, which may be what sends
            // the next packet.
            shadowOf(Looper.getMainLooper()).idle();
            // ArrayList.add always returns true, so the middle test only records the packet, and
            // the msgid check picks the match.
            if (p != null && seen.add(p) && p.msgid == msgid) {
                return p;
            }
        }
        throw new AssertionError("no msgid " + msgid + " reached the stand-in");
    }

    /** Idles the main looper until the condition holds or ms pass; returns the condition. */
    static boolean poll(long ms, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(25)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        // A last idle and check after the deadline means a condition met during the final sleep
        // still counts.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    @Override
    public void close() throws Exception {
        // receiveExecutor is null if linking never started a receiver; shutdownNow interrupts the
        // tasks it is running.
        if (app.otherWifiThread.receiveExecutor != null) {
            app.otherWifiThread.receiveExecutor.shutdownNow();
        }
        if (app.s != null) {
            app.s.close();
        }
        peer.close();
    }
}
