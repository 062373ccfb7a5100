package com.fennoto.basebrokers.utils;

import android.icu.text.Transliterator;

import com.evdevan.comm.utils.language.LanguageUtil;

/**
 * Stock names and server messages in the app's script: Chinese text converted between
 * simplified and traditional characters (the platform's ICU transliterators). The screens call it
 * under several names; each is one of toTraditional, toSimplified, or convert (to the script of
 * the language in use: traditional for language type 3, else simplified). Null stays null.
 */
public class StockNameUtil {
    private static Transliterator toHant;
    private static Transliterator toHans;

    public static synchronized String toTraditional(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        if (toHant == null) {
            toHant = Transliterator.getInstance("Hans-Hant");
        }
        return toHant.transliterate(text);
    }

    public static synchronized String toSimplified(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        if (toHans == null) {
            toHans = Transliterator.getInstance("Hant-Hans");
        }
        return toHans.transliterate(text);
    }

    /** To the script of the language in use. */
    public static String convert(String text) {
        return LanguageUtil.getInstance().getLanguageType() == 3 ? toTraditional(text) : toSimplified(text);
    }

    public static String convertText(String text) {
        return convert(text);
    }

    public static String getTraditionalName(String text) {
        return toTraditional(text);
    }

    public static String toTraditionalChinese(String text) {
        return toTraditional(text);
    }

    public static String convertToTraditional(String text) {
        return toTraditional(text);
    }

    public static String toLocalizedName(String text) {
        return toTraditional(text);
    }

    public static String nameForLanguageType3(String text) {
        return toTraditional(text);
    }

    public static String toAlternateLanguageName(String text) {
        return toTraditional(text);
    }

    public static String getStockNameForLanguage(String text) {
        return toTraditional(text);
    }

    public static String formatNameAlternate(String text) {
        return toTraditional(text);
    }

    public static String convertName(String text) {
        return toTraditional(text);
    }

    public static String getSimplifiedName(String text) {
        return toSimplified(text);
    }

    public static String toSimplifiedChinese(String text) {
        return toSimplified(text);
    }

    public static String convertToSimplified(String text) {
        return toSimplified(text);
    }

    public static String toDefaultName(String text) {
        return toSimplified(text);
    }

    public static String defaultName(String text) {
        return toSimplified(text);
    }

    public static String toDefaultLanguageName(String text) {
        return toSimplified(text);
    }

    public static String getStockNameDefault(String text) {
        return toSimplified(text);
    }

    public static String formatName(String text) {
        return toSimplified(text);
    }

    public static String normalizeName(String text) {
        return toSimplified(text);
    }
}
