/*
 * Sorts a security code into four categories by comparing its first three or four characters with
 * fixed character codes, branching first on whether the leading character equals
 * SymbolFormatter.prefixA or prefixB. Each test returns false for null input, for input that is
 * too short and for any other leading character. SymbolFormatter uses these tests when it picks a
 * price pattern.
 */
package com.ixnelia.gmm.tradebookmodule.code;

public class CodeTypeChecker {
    public static boolean isTypeOne(String securityCode) {
        char sec1;
        char sec0;
        char sec2;
        if (securityCode == null || securityCode.length() < 3) {
            return false;
        }
        boolean result = false;
        sec0 = securityCode.charAt(0);
        sec1 = securityCode.charAt(1);
        sec2 = securityCode.charAt(2);
        // With prefixA first, the second character must be code 49 and the third 53, 54 or 56.
        // With prefixB first, the second must be 53 and the third 48, 49 or 50. Any other leading
        // character makes the whole ternary false.
        if (sec0 == SymbolFormatter.prefixA ? sec1 == 49 && (sec2 == 53 || sec2 == 54 || sec2 == 56) : sec0 == SymbolFormatter.prefixB ? sec1 == 53 && (sec2 == 48 || sec2 == 49 || sec2 == 50) : false) {
            result = true;
        }
        return result;
    }

    public static boolean isTypeTwo(String securityCode) {
        char sec3;
        char sec0;
        char sec1;
        char sec2;
        // Four characters are required even though the prefixB branch inspects only three, so a
        // three-character code always fails here.
        if (securityCode == null || securityCode.length() < 4) {
            return false;
        }
        boolean result = false;
        sec0 = securityCode.charAt(0);
        sec1 = securityCode.charAt(1);
        sec2 = securityCode.charAt(2);
        sec3 = securityCode.charAt(3);
        if (sec0 == SymbolFormatter.prefixA ? sec1 == 48 && sec2 == 51 && (sec3 == 48 || sec3 == 49 || sec3 == 50 || sec3 == 56 || sec3 == 57) : sec0 == SymbolFormatter.prefixB && sec1 == 53 && sec2 == 56) {
            result = true;
        }
        return result;
    }

    public static boolean isTypeThree(String securityCode) {
        char sec3;
        char sec0;
        char sec1;
        char sec2;
        if (securityCode == null || securityCode.length() < 4) {
            return false;
        }
        boolean result = false;
        sec0 = securityCode.charAt(0);
        sec1 = securityCode.charAt(1);
        sec2 = securityCode.charAt(2);
        sec3 = securityCode.charAt(3);
        // Under prefixB, the fourth character counts only for the 48/48 pair, which also needs 57
        // in fourth place; the other second/third pairs accept any fourth character. Under
        // prefixA, the fourth character is never examined.
        if (sec0 == SymbolFormatter.prefixA ? sec1 == 49 && (sec2 == 48 || sec2 == 49 || sec2 == 50 || sec2 == 51) : sec0 == SymbolFormatter.prefixB && (sec1 == 48 && sec2 == 48 && sec3 == 57 || sec1 == 48 && sec2 == 49 || sec1 == 49 && sec2 == 50 || sec1 == 49 && sec2 == 48 || sec1 == 49 && sec2 == 49 || sec1 == 50 && sec2 == 48)) {
            result = true;
        }
        return result;
    }

    public static boolean isTypeFour(String securityCode) {
        char sec1;
        char sec0;
        char sec2;
        char sec3;
        if (securityCode == null || securityCode.length() < 4) {
            return false;
        }
        boolean result = false;
        sec0 = securityCode.charAt(0);
        sec1 = securityCode.charAt(1);
        sec2 = securityCode.charAt(2);
        sec3 = securityCode.charAt(3);
        // A prefixA code needs 50, 48 and 48 in positions one to three. A prefixB code passes on
        // its second character alone being 57.
        if (sec0 == SymbolFormatter.prefixA) {
            result = sec1 == 50 && sec2 == 48 && sec3 == 48;
        } else if (sec0 == SymbolFormatter.prefixB) {
            result = sec1 == 57;
        }
        return result;
    }
}
