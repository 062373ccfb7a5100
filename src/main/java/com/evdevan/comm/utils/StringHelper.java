package com.evdevan.comm.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers: phone numbers, JSON beans and links that are safe to share.
 */
public class StringHelper {
    private static final Pattern SESSION = Pattern.compile("([?&]session=)([^&#]*)");

    /**
     * The link with its session value replaced by the value's MD5, so a shared link does not
     * carry the user's session.
     */
    public static String urlSessionMD5(String url) {
        if (url == null) {
            return null;
        }
        Matcher m = SESSION.matcher(url);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(m.group(1) + md5(m.group(2))));
        }
        m.appendTail(out);
        return out.toString();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** A mainland mobile number: 11 digits starting with 1 (spaces ignored). */
    public static boolean isRightCNNum(String phone) {
        return phone != null && phone.replace(" ", "").matches("1\\d{10}");
    }

    /** A Hong Kong mobile number: 8 digits starting with 4 to 9 (spaces ignored). */
    public static boolean isRightHKNum(String phone) {
        return phone != null && phone.replace(" ", "").matches("[4-9]\\d{7}");
    }

    public static <T> T jsonToBean(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    /**
     * Groups the phone number being typed: "138 0013 8000" for +86, "9123 4567" for other codes.
     */
    public static void formatEditext(CharSequence s, int start, int before, EditText editText, String areaCode, Context context) {
        String digits = s.toString().replace(" ", "");
        boolean china = areaCode != null && areaCode.contains("86");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (china ? (i == 3 || i == 7) : i == 4) {
                out.append(' ');
            }
            out.append(digits.charAt(i));
        }
        String formatted = out.toString();
        if (!formatted.equals(s.toString())) {
            editText.setText(formatted);
            editText.setSelection(formatted.length());
        }
    }

    /** Long names get a smaller text: 16sp up to 6 characters, 14sp up to 10, else 12sp. */
    public static void setLabelTextSizeForCount(TextView textView, String text) {
        int n = text == null ? 0 : text.length();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, n <= 6 ? 16 : n <= 10 ? 14 : 12);
    }
}
