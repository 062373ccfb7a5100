package com.evdevan.comm.utils;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chinese text helpers: pinyin for searching names, and escaped Unicode text.
 */
public class ChinesePaser {
    private static final Pattern ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})|&#(\\d+);");

    /** The pinyin of the text in lower case without tones, e.g. "腾讯" gives "tengxun". */
    public static String converterToSpell(String text) {
        if (text == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT < 29) {
            return text.toLowerCase(Locale.US);
        }
        String latin = Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(text);
        return latin.replace(" ", "").toLowerCase(Locale.US);
    }

    /** The first letters of the pinyin of each character, e.g. "腾讯" gives "tx". */
    public static String converterToFirstSpell(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String spell = converterToSpell(String.valueOf(text.charAt(i)));
            if (!spell.isEmpty()) {
                out.append(spell.charAt(0));
            }
        }
        return out.toString();
    }

    /** The text with its \\uXXXX and &#NNNN; escapes decoded. */
    public static String big5ToUnicode(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = ESCAPE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            int cp = m.group(1) != null ? Integer.parseInt(m.group(1), 16) : Integer.parseInt(m.group(2));
            m.appendReplacement(out, Matcher.quoteReplacement(new String(Character.toChars(cp))));
        }
        m.appendTail(out);
        return out.toString();
    }
}
