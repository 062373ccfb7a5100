package com.evdevan.comm.utils;

import android.os.Build;

import java.util.UUID;

/**
 * An id of the device built from its build properties, the same on every run.
 */
public class PesudoID {
    private static PesudoID instance;

    public static synchronized PesudoID getInstace() {
        if (instance == null) {
            instance = new PesudoID();
        }
        return instance;
    }

    public String getPesudoUniqueID() {
        String fields = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        return new UUID(fields.hashCode(), String.valueOf(Build.FINGERPRINT).hashCode()).toString();
    }
}
