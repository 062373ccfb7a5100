package com.evdevan.comm.utils.system;

import android.os.Build;

/**
 * Facts about the device maker's system.
 */
public class DeviceInfoHelper {

    /** True on Xiaomi's MIUI. */
    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
