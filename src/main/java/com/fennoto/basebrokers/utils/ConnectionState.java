package com.fennoto.basebrokers.utils;

/**
 * Whether the trade screens are on view: the trade tab container (active) and the broker's trade
 * fragment inside it (online). Loads and reconnects run only while both hold.
 */
public class ConnectionState {
    private static volatile boolean active;
    private static volatile boolean online;

    public static void setActive(boolean value) {
        active = value;
    }

    public static void setOnline(boolean value) {
        online = value;
    }

    public static boolean isOnline() {
        return online;
    }

    public static boolean isConnected() {
        return active && online;
    }
}
