package com.ixnelia.eipo.versionB.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Reads numbers from the e-IPO replies' text fields, with a fallback for null, empty or
 * unreadable text, and formats them for display.
 */
public class NumberUtil {

    public static double getDouble(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static int getInt(String s, int def) {
        return getInt(s, def, 10);
    }

    public static int getInt(String s, int def, int radix) {
        try {
            return Integer.parseInt(s.trim(), radix);
        } catch (Exception e) {
            return def;
        }
    }

    public static long getLong(String s, long def, int radix) {
        try {
            return Long.parseLong(s.trim(), radix);
        } catch (Exception e) {
            return def;
        }
    }

    /** The exact decimal sum of two amounts. */
    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    /** With grouping and exactly decimals places, e.g. 1234.5 and 2 give "1,234.50". */
    public static String decimalFormat(double value, int decimals) {
        StringBuilder p = new StringBuilder("#,##0");
        if (decimals > 0) {
            p.append('.');
            for (int i = 0; i < decimals; i++) {
                p.append('0');
            }
        }
        DecimalFormat df = new DecimalFormat(p.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    /** Without grouping and with at most decimals places, e.g. "1234.5000" and 3 give "1234.5". */
    public static String noGroupFormat(String s, int decimals) {
        try {
            return new BigDecimal(s.trim()).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return s;
        }
    }
}
