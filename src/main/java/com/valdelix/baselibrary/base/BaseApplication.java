/*
 * Owns the process's one UDP socket and an activity-lifecycle timer that can end the process.
 * onCreate records the application in instance and opens the socket once. A daemon thread then
 * blocks in receive, remembers each sender as the device and passes a copy of the payload to
 * onReceiveData. sendData reads the socket and the device once and queues the packet on a single
 * daemon thread, so packets leave in call order. AutoExitCallbacks counts started activities and,
 * when AUTO_EXIT is on, posts exitApp on the main thread after the last one stops.
 */
package com.valdelix.baselibrary.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valdelix.baselibrary.model.ConfigureInfo;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base application: the UDP link to the Mlink-video device and the auto exit.
 * The device is whoever last sent a datagram to the local port {@link ConfigureInfo#UDP_PORT}.
 */
public class BaseApplication extends Application {
    private static final String TAG = "BaseApplication";

    /** Read by the receive thread, which hands each datagram to the current application. */
    private static volatile BaseApplication instance;
    /** The one socket of the process, opened by the first onCreate and kept for the process's life. */
    private static volatile DatagramSocket socket;
    /**
     * Address of the last datagram's sender; sendData sends there, and drops data while it is
     * null.
     */
    private static volatile SocketAddress device;
    private static volatile boolean deviceConnected;
    /**
     * One daemon thread, so packets go out one at a time in submission order, off the caller's
     * thread, and this thread never keeps the JVM alive.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "mlink-udp-send");
        t.setDaemon(true);
        return t;
    });

    private boolean hardwareDecode;

    /**
     * Weak references, so a finished activity is not held here; onActivityDestroyed also prunes
     * entries whose referent is gone.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    /**
     * Changed only from lifecycle callbacks, which run on the main thread, so it needs no locking.
     */
    private int startedCount;
    /**
     * Bound to the main looper, so exitApp runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks can cancel exactly the exit that postDelayed
     * queued.
     */
    private final Runnable exitRunnable = this::exitApp;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A new application starts without a device until the first datagram arrives, even when
        // the socket is kept from earlier.
        deviceConnected = false;
        device = null;
        // socket is static: a later onCreate in the same process keeps the open socket and its
        // receive thread, which reaches the new application through instance.
        if (socket == null) {
            openLink();
        }
        registerActivityLifecycleCallbacks(new AutoExitCallbacks());
    }

    private void openLink() {
        final DatagramSocket s;
        try {
            // Binding can fail, for example when the port is taken; socket then stays null,
            // sendData drops everything and no receive thread runs.
            s = new DatagramSocket(ConfigureInfo.UDP_PORT);
        } catch (SocketException e) {
            Log.e(TAG, "UDP port " + ConfigureInfo.UDP_PORT + " not bound, no device link", e);
            return;
        }
        socket = s;
        // Writes back the port actually bound, so with port 0 the field afterwards holds the free
        // port the system chose.
        ConfigureInfo.UDP_PORT = s.getLocalPort();
        Thread t = new Thread(() -> receiveLoop(s), "mlink-udp-receive");
        t.setDaemon(true);
        t.start();
    }

    private void receiveLoop(DatagramSocket s) {
        // 65,536 bytes hold any UDP payload, so no datagram is cut short; the same buffer serves
        // every receive.
        byte[] buf = new byte[65536];
        while (true) {
            // A fresh packet each time, because receive shrinks a packet's length to the size of
            // the last datagram.
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                s.receive(p);
            } catch (IOException e) {
                // Any IOException, such as the one from a closed socket, ends the thread.
                break; // closed
            }
            device = p.getSocketAddress();
            deviceConnected = true;
            // The bytes are copied out because the next receive overwrites buf while onReceiveData
            // may still hold the array.
            instance.onReceiveData(Arrays.copyOfRange(p.getData(), p.getOffset(), p.getOffset() + p.getLength()));
        }
    }

    /** Called on the receive thread with the bytes of each datagram from the device. */
    protected void onReceiveData(byte[] bytes) {
    }

    /** Sends the bytes to the device over the UDP socket, off the calling thread. isUDP: always UDP here. */
    public void sendData(boolean isUDP, final byte[] data) {
        // Each volatile field is read once, so the null check and the send use the same socket and
        // address.
        final DatagramSocket s = socket;
        final SocketAddress to = device;
        if (s == null || to == null) {
            Log.w(TAG, "no device yet, " + (data == null ? 0 : data.length) + " bytes dropped");
            return;
        }
        SENDER.execute(() -> {
            try {
                s.send(new DatagramPacket(data, data.length, to));
            } catch (IOException e) {
                LogUtils.e(e);
            }
        });
    }

    /** True once a datagram came from the device since this application started. */
    public static boolean isDeviceConnected() {
        return deviceConnected;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /** Keeps the H.264 decoding choice: true for hardware MediaCodec, false for software. */
    protected void setDecodeType(boolean hardware) {
        hardwareDecode = hardware;
    }

    /**
     * Finishes every live activity that is not already finishing, iterating over a copy of the
     * list, then kills the process, which also ends the daemon threads and the socket.
     */
    private void exitApp() {
        for (WeakReference<Activity> ref : new ArrayList<>(activities)) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** Counts started activities; with AUTO_EXIT, none started for EXIT_DELAYED ms ends the app. */
    private class AutoExitCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Every created activity is tracked so that exitApp can finish it.
            activities.add(new WeakReference<>(activity));
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            // Any start cancels a pending exit.
            handler.removeCallbacks(exitRunnable);
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            // Example: one activity is shown and then stopped, so the count goes from 1 to 0 and
            // the exit is posted after EXIT_DELAYED (120,000 ms by default); a start within that
            // time cancels it. Removing first keeps a single pending exit, timed from the latest
            // stop.
            if (startedCount <= 0 && ConfigureInfo.AUTO_EXIT) {
                handler.removeCallbacks(exitRunnable);
                handler.postDelayed(exitRunnable, ConfigureInfo.EXIT_DELAYED);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Walks backwards, so removing index i leaves the lower indices still to visit
            // unchanged; references already cleared are dropped too.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity a = activities.get(i).get();
                if (a == null || a == activity) {
                    activities.remove(i);
                }
            }
        }
    }
}
