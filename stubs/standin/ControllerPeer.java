/*
 * Stand-in for hardware: the Mcontroller flight controller (TCP on 127.0.0.1, port 333, where the
 * app's OtherWifiThread dials) and the Mlink-video device (UDP datagrams to the app's UDP port).
 * A small MAVLink v1 peer built on the com.MAVLink stand-in. To a connected client it sends a
 * HEARTBEAT every second and, right after connect, one TIMESYNC whose tc1/ts1 are the version
 * (215/7 shows as V2.1.5-7); it prints each packet received, keeps it in `received`, and answers
 * each COMMAND_LONG with COMMAND_ACK (same command, result 1).
 * Run: java -cp target/classes standin.ControllerPeer [--udp 14550] [215 7]
 */
package standin;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Parser;
import com.MAVLink.common.*;

import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

public class ControllerPeer {
    private static final Class<?>[] MESSAGES = {msg_heartbeat.class, msg_set_mode.class, msg_attitude.class,
            msg_attitude_quaternion.class, msg_global_position_int.class, msg_mission_item.class, msg_mission_count.class,
            msg_mission_item_reached.class, msg_mission_ack.class, msg_rc_channels.class, msg_rc_channels_override.class,
            msg_command_long.class, msg_command_ack.class, msg_global_vision_position_estimate.class,
            msg_timesync.class, msg_battery_status.class};

    /** Every packet received from the app (TCP or UDP), in order of arrival. */
    public final BlockingQueue<MAVLinkPacket> received = new LinkedBlockingQueue<>();

    private final int tcpPort;
    private final long versionTc1, versionTs1;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(ControllerPeer::thread);
    private volatile ServerSocket server;
    private volatile Socket client;
    private volatile DatagramSocket udp;
    private volatile InetSocketAddress udpTo;
    private int seq;

    public ControllerPeer(int tcpPort, long versionTc1, long versionTs1) {
        this.tcpPort = tcpPort;
        this.versionTc1 = versionTc1;
        this.versionTs1 = versionTs1;
        // Heartbeats begin at construction, before start(); write() silently skips them until a
        // TCP client connects or startUdp has run.
        timer.scheduleAtFixedRate(this::heartbeat, 1, 1, TimeUnit.SECONDS);
    }

    /** Listens on 127.0.0.1:tcpPort and serves one client after another on a daemon thread. */
    public void start() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), tcpPort));
        thread(this::serve).start();
    }

    /** Also sends the heartbeats as datagrams to 127.0.0.1:appUdpPort and reads the app's datagrams. */
    public void startUdp(int appUdpPort) throws IOException {
        udp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        udpTo = new InetSocketAddress(InetAddress.getLoopbackAddress(), appUdpPort);
        thread(this::serveUdp).start();
        heartbeat();
    }

    /** Writes the bytes to the connected TCP client; does nothing while none is connected. */
    public void send(byte[] frame) {
        write(frame, true, false);
    }

    /** Waits up to ms milliseconds for a TCP client; true once one is connected. */
    public synchronized boolean awaitClient(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (client == null && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return client != null;
    }

    /** Stops the heartbeats and closes the server socket, the client and the UDP socket. */
    public void close() {
        timer.shutdownNow();
        for (Closeable c : new Closeable[]{server, client, udp}) {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    private void serve() {
        while (!server.isClosed()) {
            // Clients are served one at a time: the next accept waits until this client's stream
            // ends.
            try (Socket s = server.accept()) {
                synchronized (this) {
                    client = s;
                    notifyAll();
                }
                heartbeat();
                msg_timesync t = new msg_timesync();
                t.tc1 = versionTc1;
                t.ts1 = versionTs1;
                send(frame(t.pack()));
                Parser parser = new Parser();
                InputStream in = s.getInputStream();
                for (int c; (c = in.read()) >= 0; ) {
                    handle(parser.mavlink_parse_char(c), false);
                }
            } catch (IOException ignored) { // client gone or server closed
            }
            client = null;
        }
    }

    private void serveUdp() {
        Parser parser = new Parser();
        DatagramPacket d = new DatagramPacket(new byte[2048], 2048);
        try {
            while (true) {
                d.setLength(2048);
                udp.receive(d);
                for (int i = 0; i < d.getLength(); i++) {
                    handle(parser.mavlink_parse_char(d.getData()[i] & 0xFF), true);
                }
            }
        } catch (IOException ignored) { // socket closed
        }
    }

    private void handle(MAVLinkPacket p, boolean viaUdp) {
        if (p == null) {
            return;
        }
        System.out.println("ControllerPeer got " + (viaUdp ? "(udp) " : "") + describe(p));
        if (p.msgid == msg_command_long.MAVLINK_MSG_ID_COMMAND_LONG) {
            msg_command_ack a = new msg_command_ack();
            a.command = new msg_command_long(p).command;
            // Every COMMAND_LONG gets result 1 whatever its command; nothing is carried out.
            a.result = 1;
            // The ack goes back on the link the command came by.
            write(frame(a.pack()), !viaUdp, viaUdp);
        }
        received.add(p);
    }

    private void heartbeat() {
        msg_heartbeat h = new msg_heartbeat();
        h.type = 2;
        h.autopilot = 3;
        h.mavlink_version = 3;
        write(frame(h.pack()), true, true);
    }

    private void write(byte[] f, boolean tcp, boolean viaUdp) {
        Socket s = client;
        DatagramSocket u = udp;
        try {
            if (tcp && s != null) {
                synchronized (s) {
                    s.getOutputStream().write(f);
                }
            }
            if (viaUdp && u != null) {
                u.send(new DatagramPacket(f, f.length, udpTo));
            }
        } catch (IOException e) {
            System.out.println("ControllerPeer: send failed: " + e);
        }
    }

    /** The controller's frame: sysid 1, compid 1, its own sequence number. */
    private synchronized byte[] frame(MAVLinkPacket p) {
        p.sysid = 1;
        p.compid = 1;
        // The sequence wraps from 255 to 0; synchronized since the timer, TCP and UDP threads all
        // frame packets.
        p.seq = seq++ & 0xFF;
        return p.encodePacket();
    }

    /** One line: the msgid and, for the 16 known messages, the message's fields. */
    public static String describe(MAVLinkPacket p) {
        StringBuilder s = new StringBuilder("msgid " + p.msgid);
        try {
            for (Class<?> c : MESSAGES) {
                // The id constant's name comes from the class name, e.g. msg_command_long gives
                // MAVLINK_MSG_ID_COMMAND_LONG.
                if (c.getField("MAVLINK_MSG_ID_" + c.getSimpleName().substring(4).toUpperCase()).getInt(null) == p.msgid) {
                    Object m = c.getConstructor(MAVLinkPacket.class).newInstance(p);
                    s.append(' ').append(c.getSimpleName());
                    for (Field f : c.getFields()) {
                        Object v = Modifier.isStatic(f.getModifiers()) ? null : f.get(m);
                        if (v != null) {
                            s.append(' ').append(f.getName()).append('=')
                                    .append(v instanceof int[] ? Arrays.toString((int[]) v) : v);
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            s.append(" (").append(e).append(')');
        }
        return s.toString();
    }

    private static Thread thread(Runnable r) {
        Thread t = new Thread(r, "controller-peer");
        t.setDaemon(true);
        return t;
    }

    /** Args: [--udp PORT] [tc1 ts1]; defaults 215 7; TCP port 333. Runs until killed. */
    public static void main(String[] args) throws Exception {
        boolean withUdp = args.length > 1 && args[0].equals("--udp");
        int i = withUdp ? 2 : 0;
        // Version args are read only as a pair: "--udp 14550 215 7" gives i=2, tc1 215, ts1 7; one
        // lone number leaves both at the defaults.
        long tc1 = args.length > i + 1 ? Long.parseLong(args[i]) : 215;
        long ts1 = args.length > i + 1 ? Long.parseLong(args[i + 1]) : 7;
        ControllerPeer peer = new ControllerPeer(333, tc1, ts1);
        peer.start();
        if (withUdp) {
            peer.startUdp(Integer.parseInt(args[1]));
        }
        System.out.println("ControllerPeer: TCP 127.0.0.1:333, version " + tc1 + "/" + ts1
                + (withUdp ? ", UDP to 127.0.0.1:" + args[1] : ""));
        Thread.currentThread().join();
    }
}
