package com.evdevan.comm.base;

import android.util.Base64;

public class ServiceBase {
    /** The Base64 flags with which a saved password is stored and read back. */
    public static final int SAVA_OR_EXTRACT_PWD = Base64.DEFAULT;
}
