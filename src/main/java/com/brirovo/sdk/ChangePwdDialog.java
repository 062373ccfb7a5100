package com.brirovo.sdk;

import android.util.Base64;

/**
 * Base64 text of files and images sent to the account-opening page.
 */
public class ChangePwdDialog {

    /** One line of Base64; empty for no bytes. */
    public static String encodeBase64(byte[] bytes) {
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
