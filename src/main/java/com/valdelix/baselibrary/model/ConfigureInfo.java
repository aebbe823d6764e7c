package com.valdelix.baselibrary.model;

/**
 * Settings of the base library.
 */
public class ConfigureInfo {
    /** Whether the app exits by itself once none of its activities is started. */
    public static boolean AUTO_EXIT = false;
    /** Delay in ms between the last activity stopping and the auto exit. */
    public static long EXIT_DELAYED = 2 * 60 * 1000;
    /**
     * Local UDP port the Mlink-video device sends to; set with -Dmlink.udp.port=... (0: any free
     * port). Holds the port bound once the link is open.
     */
    public static int UDP_PORT = Integer.getInteger("mlink.udp.port", 14550);
}
