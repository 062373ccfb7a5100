/*
 * The string arithmetic methods parse through big, compute in BigDecimal and return plain text.
 * The format methods build a DecimalFormat from pattern with US symbols, and their string inputs
 * pass through double first. Rounding differs by method: decimalFormat and decimalFormatNoGrouping
 * round half even, while the HalfUp, keep, comma and getDoubleData variants round half up.
 * getDouble and getInt return the caller's default rather than 0 for bad text.
 */
package com.ixnelia.eipo.versionB.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Exact decimal arithmetic on the amounts the e-IPO screens keep as text, and their display
 * formats. A null, empty or unreadable number counts as 0.
 */
public class StringHelper {

    /**
     * An empty or non-numeric string makes new BigDecimal throw NumberFormatException, so it also
     * yields ZERO. Surrounding spaces are trimmed first.
     */
    private static BigDecimal big(String s) {
        if (s == null) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String plain(BigDecimal b) {
        // "10.50" gives "10.5". toPlainString keeps "100" from showing as the stripped form 1E+2.
        return b.stripTrailingZeros().toPlainString();
    }

    private static String format(String pattern, double value, boolean grouping, RoundingMode mode) {
        // US symbols keep '.' as the decimal point and ',' for grouping, whatever the device
        // locale.
        DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        df.setGroupingUsed(grouping);
        df.setRoundingMode(mode);
        return df.format(value);
    }

    private static String pattern(int decimals, boolean grouping) {
        StringBuilder sb = new StringBuilder(grouping ? "#,##0" : "0");
        if (decimals > 0) {
            sb.append('.');
            for (int i = 0; i < decimals; i++) {
                sb.append('0');
            }
        }
        return sb.toString();
    }

    public static String add(String a, String b) {
        return plain(big(a).add(big(b)));
    }

    public static String sub(String a, String b) {
        return plain(big(a).subtract(big(b)));
    }

    public static String multiply(String a, String b) {
        return plain(big(a).multiply(big(b)));
    }

    /** The product, rounded half up to cents. */
    public static String multiplyEipo(String a, String b) {
        // For example, "1000" × "0.0135" = 13.5000, which gives "13.50". Unlike multiply, the
        // trailing zeros are kept.
        return big(a).multiply(big(b)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** a / b rounded half up to scale decimals; "0" when b is 0. */
    public static String divide(String a, String b, int scale) {
        BigDecimal d = big(b);
        // BigDecimal.divide throws ArithmeticException on a zero divisor, so that case returns "0"
        // first.
        if (d.signum() == 0) {
            return "0";
        }
        // divide("10", "3", 2) gives "3.33", and divide("10", "4", 4) gives 2.5000, which is
        // stripped to "2.5".
        return plain(big(a).divide(d, scale, RoundingMode.HALF_UP));
    }

    /** With grouping, e.g. 12345.678 and 2 give "12,345.68". */
    public static String decimalFormat(double value, int decimals) {
        // Half even rounds ties to the even digit, so 2.5 with 0 places gives "2", and 0.125 with
        // 2 gives "0.12".
        return format(pattern(decimals, true), value, true, RoundingMode.HALF_EVEN);
    }

    public static String decimalFormat(String value, int decimals) {
        // The value goes through double, so digits beyond double precision can be lost before
        // formatting.
        return decimalFormat(big(value).doubleValue(), decimals);
    }

    public static String decimalFormatNoGrouping(String value, int decimals) {
        return decimalFormatNoGrouping(big(value).doubleValue(), decimals);
    }

    public static String decimalFormatCash(double value, int decimals) {
        return decimalFormat(value, decimals);
    }

    public static String decimalFormatCustom(double value, int decimals) {
        return decimalFormat(value, decimals);
    }

    /** Without grouping, e.g. 12345.678 and 2 give "12345.68". */
    public static String decimalFormatNoGrouping(double value, int decimals) {
        return format(pattern(decimals, false), value, false, RoundingMode.HALF_EVEN);
    }

    public static String decimalFormatNoGroupingHalfUp(double value, int decimals) {
        // Half up, so 2.5 with 0 places gives "3", where decimalFormatNoGrouping gives "2".
        return format(pattern(decimals, false), value, false, RoundingMode.HALF_UP);
    }

    /** Rounded half up to exactly decimals places, e.g. "1.005" and 2 give "1.01". */
    public static String keepDecimal(String s, int decimals) {
        return big(s).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /** Cut (not rounded) to decimals places, e.g. "1.239" and 2 give "1.23". */
    public static String cutDecimal(String s, int decimals) {
        // DOWN cuts toward zero, so "-1.239" gives "-1.23".
        return big(s).setScale(decimals, RoundingMode.DOWN).toPlainString();
    }

    /** The integer part, e.g. "10.00" gives "10". */
    public static String cutInteger(String s) {
        return big(s).setScale(0, RoundingMode.DOWN).toPlainString();
    }

    public static String formatDoubleWithComma(String s, int decimals) {
        // Same grouping as decimalFormat but half up, so 0.125 with 2 gives "0.13".
        return format(pattern(decimals, true), big(s).doubleValue(), true, RoundingMode.HALF_UP);
    }

    public static String formatIntegerWithComma(String s) {
        // The fraction is dropped, not rounded, so "1234.9" gives "1,234".
        return format("#,##0", big(s).doubleValue(), true, RoundingMode.DOWN);
    }

    /** "1.5E+4" gives "15000". */
    public static String formatScientificToString(String s) {
        return big(s).toPlainString();
    }

    public static double getDouble(String s, double def) {
        try {
            // A null s throws on trim, and that exception is caught like bad text, so the caller's
            // default comes back.
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static int getInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** The number rounded half up to decimals places; 0 when unreadable. */
    public static double getDoubleData(String s, int decimals) {
        // "2.345" and 2 give 2.35, and unreadable text gives 0.0.
        return big(s).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }
}
