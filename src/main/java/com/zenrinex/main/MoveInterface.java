/*
 * Bridges page buttons to the flight controller. takeoff and land each build a MAVLink
 * COMMAND_LONG, encode it and queue it on a single worker thread, which calls sendToController.
 * MainActivity's 100 ms timer calls that same static method. It writes to the TCP stream when
 * MainApplication's linkBool is set, and otherwise uses the base application's UDP link.
 */
package com.zenrinex.main;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.MAVLink.common.msg_command_long;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The object that page scripts reach as {@code move}: each call sends a COMMAND_LONG to the
 * controller (target system 1), off the UI thread, the way MainView sends its packets.
 */
public class MoveInterface {
    /**
     * MAVLink command ids for landing and takeoff.
     */
    private static final int MAV_CMD_NAV_LAND = 21;
    private static final int MAV_CMD_NAV_TAKEOFF = 22;

    /**
     * One worker thread, so commands leave in the order in which the page called them.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** {@code context} is unused: sending needs only MainApplication. */
    public MoveInterface(Context context) {
    }

    /** 起飞到 altitude 米。 */
    @JavascriptInterface
    public void takeoff(float altitude) {
        msg_command_long msg = new msg_command_long();
        msg.command = MAV_CMD_NAV_TAKEOFF;
        // For takeoff, the altitude travels in param7.
        msg.param7 = altitude;
        msg.target_system = 1;
        send(msg.pack().encodePacket());
    }

    /** 降落。 */
    @JavascriptInterface
    public void land() {
        msg_command_long msg = new msg_command_long();
        msg.command = MAV_CMD_NAV_LAND;
        msg.target_system = 1;
        send(msg.pack().encodePacket());
    }

    private void send(final byte[] bytes) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendToController(bytes);
            }
        });
    }

    /** Sends one packet on the calling thread: over TCP when linked, else over the video device's link. */
    static void sendToController(byte[] bytes) {
        // A failed write is only printed; the packet is lost and nothing retries it.
        if (MainApplication.instance.linkBool) {
            try {
                MainApplication.instance.os.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // sendData drops the bytes when no device has sent a datagram yet.
            MainApplication.getInstance().sendData(true, bytes);
        }
    }
}
