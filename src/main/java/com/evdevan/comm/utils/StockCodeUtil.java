package com.evdevan.comm.utils;

/**
 * Stock code forms.
 */
public class StockCodeUtil {

    /** A Hong Kong code padded with zeros to 5 digits, e.g. "700" gives "00700"; others as given. */
    public static String fillStockCodeByZero(String code) {
        if (code == null || !code.matches("\\d{1,4}")) {
            return code;
        }
        StringBuilder out = new StringBuilder(code);
        while (out.length() < 5) {
            out.insert(0, '0');
        }
        return out.toString();
    }
}
