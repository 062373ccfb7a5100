package com.branerio.sdk.facesign.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {

    /** The device's ANDROID_ID, to which the decrypted private key is bound; "" when unknown. */
    public static String getHardwareId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
