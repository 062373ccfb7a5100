/*
 * Recognises the leading character of a security code and turns a float price into display text,
 * choosing a DecimalFormat pattern by that character, by the CodeTypeChecker categories and by the
 * size of the price. formatByPrefix is the entry point: codes led by prefixN or prefixF go to the
 * two fraction helpers. Codes led by prefixA, prefixB or prefixC, and all other input, send prices
 * of one million or more to formatLargeNumber, and smaller prices get a pattern chosen by code
 * type or by magnitude.
 */
package com.ixnelia.gmm.tradebookmodule.code;

import java.text.DecimalFormat;

public class SymbolFormatter {
    /**
     * Character codes compared with the first character of a security code, both here and in
     * CodeTypeChecker.
     */
    public static char prefixA = 65;
    public static char prefixB = 66;
    public static char prefixC = 67;
    public static char prefixE = 69;
    public static char prefixN = 78;
    public static char prefixF = 70;
    public static char prefixNone = 0;
    public static char codeOne = 1;
    public static char codeTwo = 2;
    public static char codeThree = 3;

    /**
     * Each isPrefix test returns false for null or empty input instead of throwing.
     */
    public static boolean isPrefixA(String code) {
        boolean result = false;
        if (code != null && code.length() > 0 && code.charAt(0) == prefixA) {
            result = true;
        }
        return result;
    }

    public static boolean isPrefixB(String code) {
        boolean result = false;
        if (code != null && code.length() > 0 && code.charAt(0) == prefixB) {
            result = true;
        }
        return result;
    }

    public static boolean isPrefixC(String code) {
        boolean result = false;
        if (code != null && code.length() > 0 && code.charAt(0) == prefixC) {
            result = true;
        }
        return result;
    }

    /**
     * True when the code starts with any of prefixA, prefixB or prefixC, by chaining the three
     * single tests.
     */
    public static boolean isPrefixABC(String code) {
        boolean result = false;
        if (isPrefixA(code) || isPrefixB(code) || isPrefixC(code)) {
            result = true;
        }
        return result;
    }

    public static boolean isPrefixE(String code) {
        boolean result = false;
        if (code != null && code.length() > 0 && code.charAt(0) == prefixE) {
            result = true;
        }
        return result;
    }

    public static boolean isPrefixN(String code) {
        boolean result = false;
        if (code != null && code.length() > 0 && code.charAt(0) == prefixN) {
            result = true;
        }
        return result;
    }

    public static boolean isPrefixF(String code) {
        boolean result = false;
        if (code != null && code.length() > 0 && code.charAt(0) == prefixF) {
            result = true;
        }
        return result;
    }

    public static boolean isPrefixEAlt(String code) {
        boolean result = false;
        if (code != null && code.length() > 0 && code.charAt(0) == prefixE) {
            result = true;
        }
        return result;
    }

    public static String formatByPrefix(String code, float price) {
        String result = null;
        // A null or empty code skips prefix routing and goes to formatFloat, so the price is still
        // formatted by magnitude.
        if (code != null && code.length() > 0) {
            // NaN returns early here, before any pattern is built or any helper is called.
            if (Float.isNaN(price)) {
                return "";
            }
            char prefix = code.charAt(0);
            if (prefix == prefixN) {
                result = SymbolFormatter.formatFractionA(code, price);
            } else if (prefix == prefixF) {
                result = SymbolFormatter.formatFractionB(code, price);
            } else if (prefix == prefixA || prefix == prefixB || prefix == prefixC) {
                // The ternary picks between two patterns by whether any CodeTypeChecker test
                // matches, and isTypeFour counts only for prefixB codes. For example, a price of
                // 2500000 never reaches the pattern and goes through formatLargeNumber instead.
                result = price >= 1000000.0f ? SymbolFormatter.formatLargeNumber(price) : new DecimalFormat((CodeTypeChecker.isTypeOne(code) || CodeTypeChecker.isTypeTwo(code) || CodeTypeChecker.isTypeThree(code) || prefix == prefixB && CodeTypeChecker.isTypeFour(code) ? "" : "")).format(price);
            } else {
                result = SymbolFormatter.formatFloat(price);
            }
        } else {
            result = SymbolFormatter.formatFloat(price);
        }
        return result;
    }

    /**
     * Sends one million and above to formatLargeNumber, otherwise picks a pattern by magnitude
     * with breakpoints at 10, 100, 1000 and 10000. Negative prices fail every test and take the
     * last pattern.
     */
    private static String formatFloat(float price) {
        StringBuilder sb = new StringBuilder();
        DecimalFormat df = new DecimalFormat();
        if (price >= 1000000.0f) {
            return SymbolFormatter.formatLargeNumber(price);
        }
        df.applyPattern(price >= 10000.0f ? "" : (price >= 1000.0f ? "" : (price >= 100.0f ? "" : (price >= 10.0f ? "" : ""))));
        return df.format(price);
    }

    public static String formatLargeNumber(double originalValue) {
        // Values above 1e63 or below -1e60 return early, before any scaling.
        if (originalValue > 1.0E63 || originalValue < -1.0E60) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        DecimalFormat df = new DecimalFormat();
        char[] unitIndex = new char[]{};
        long[] unitValues = new long[]{1000000000, 1000000, 1000};
        // Works on the magnitude so that negative inputs scale the same way; the sign is handled
        // separately below.
        double tmpValue = originalValue < 0.0 ? -originalValue : originalValue;
        int times = unitValues.length;
        int i = 0;
        // find the largest unit not above the value
        while (i < times && !(tmpValue >= (double)unitValues[i])) {
            ++i;
        }
        // Scaling happens only when some unit fits and the magnitude is at least 10000. For
        // example, 5000 reaches the 1000 unit with i = 2 but is still formatted unscaled at the
        // end.
        if (!(i >= times || tmpValue < 10000.0)) {
            // Example: 2345678 fails the 1e9 test, so i = 1 and the quotient is 2.345678, its
            // integer part is 2 and badge is (0.345678 × 100 + 0.5) truncated, which gives 35.
            double newTmpValue = (double)tmpValue / (double)unitValues[i];
            long decimal2s = (long)newTmpValue;
            long badge = (long)((newTmpValue - (double)decimal2s) * 100.0 + 0.5);
            String pattern = "";
            // badge is the first two decimals of the quotient rounded half up, from 0 to 100. The
            // pattern choice tests its last digit first and then its tens digit.
            pattern = badge % 10 > 0 ? "" : (badge / 10 > 0 ? "" : "");
            if (originalValue < 0.0) {
                sb.append("");
            }
            df.applyPattern(pattern);
            sb.append(df.format(newTmpValue));
            sb.append(unitIndex[i]);
            return sb.toString();
        }
        df.applyPattern("");
        return df.format(originalValue);
    }

    /**
     * Both fraction helpers switch pattern at a price of 1 inclusive, widening the float to double
     * only for that comparison.
     */
    static String formatFractionA(String code, float price) {
        return new DecimalFormat((double)price <= 1.0 ? "" : "").format(price);
    }

    static String formatFractionB(String code, float price) {
        return new DecimalFormat((double)price <= 1.0 ? "" : "").format(price);
    }
}
