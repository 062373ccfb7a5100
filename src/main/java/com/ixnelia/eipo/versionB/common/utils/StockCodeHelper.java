package com.ixnelia.eipo.versionB.common.utils;

import android.text.TextUtils;

/**
 * Stock code forms: the quote server's "E00700", the back-ends' "HKG:00700" and the plain
 * "00700".
 */
public class StockCodeHelper {

    /** "E00700" and "HKG:00700" give "00700". */
    public static String getStockCodeNoPrefix(String code) {
        if (code == null) {
            return "";
        }
        int colon = code.indexOf(':');
        if (colon >= 0) {
            code = code.substring(colon + 1);
        }
        if (code.startsWith("E")) {
            code = code.substring(1);
        }
        return code;
    }

    /** A Hong Kong code ("HKG") zero-filled to five digits, e.g. "700" gives "00700". */
    public static String fillStockCodeOfMarket(String code, String market) {
        if (TextUtils.isEmpty(code) || !"HKG".equalsIgnoreCase(market)) {
            return code;
        }
        StringBuilder sb = new StringBuilder(code);
        while (sb.length() < 5) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }
}
