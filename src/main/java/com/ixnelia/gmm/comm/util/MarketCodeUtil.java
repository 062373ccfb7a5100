/*
 * Converts market, type and currency codes into display names, pads or trims stock codes, and
 * picks the price tick and the number of decimals for each market. Two static lookup maps are
 * filled once when the class loads. getMarketName and getTypeName read those maps and may pass the
 * result through StockNameUtil.convert, depending on AppGlobals.languageCode. The other methods
 * are stateless and compare their input against the class's String constants in if/else chains,
 * where the first match wins. The tick methods come in pairs: one set uses price bands that
 * include their upper bound, the other uses bands that include their lower bound.
 */
package com.ixnelia.gmm.comm.util;

import com.evdevan.comm.base.BaseApplication;
import com.ixnelia.gmm.R;
import com.ixnelia.gmm.ui.AppGlobals;
import com.ixnelia.gmm.comm.model.KeyValue;
import com.ixnelia.gmm.tradebookmodule.code.SymbolFormatter;
import com.fennoto.basebrokers.utils.StockNameUtil;

import java.util.HashMap;

/**
 * 市场代码工具类
 */
public class MarketCodeUtil {
    // 市场集合
    public static final String emptyCodeA = "";
    public static final String emptyCodeB = "";
    public static final String emptyCodeC = "";
    public static final String emptyCodeD = "";
    public static final String canadaCode = "CAN";
    public static final String emptyCodeF = "";
    public static final String emptyCodeG = "";
    public static final String emptyCodeH = "";
    public static final String emptyCodeI = "";
    public static final String emptyCodeJ = "";
    public static final String emptyCodeLowerA = "";
    public static final String emptyCodeLowerB = "";
    public static final String emptyCodeLowerC = "";
    public static final String emptyCodeLowerD = "";
    public static final String shanghaiCode = "SHA";
    public static final String emptyCodeLowerF = "";
    public static final String macauCode = "MAMK";
    public static final String emptyCodeLowerH = "";
    public static final String emptyCodeLowerI = "";
    public static final String emptyCodeLowerJ = "";
    public static final String emptyCodeLowerK = "";
    public static final String emptyCodeLowerL = "";
    public static final String emptyCodeLowerM = "";
    public static final String emptyCodeLowerN = "";
    public static final String canadaAltCode = "CAN";
    public static final String emptyCodeLowerP = "";
    public static final String singaporeCode = "SIN";
    public static final String emptyCodeLowerR = "";
	public static final String emptyCodeLowerS = "";
    public static final String emptyCodeT = "";
    public static final String emptyCodeLowerU = "";
    public static final String emptyCodeLowerV = "";
    public static final String emptyCodeLowerW = "";
    public static final String emptyCodeLowerX = "";
    public static final String emptyCodeLowerY = "";
    public static final String emptyCodeLowerZ = "";

    /**
     * Built by a static initializer, so the localized names from getString are taken from the
     * resources once, when the class first loads. BaseApplication.baseContext must already be set
     * by then, and a later change of locale does not show up in this map.
     */
    private static HashMap<String, String> marketNameMap = buildMarketNameMap(); // 市场名称
    /**
     * Filled the same way as marketNameMap, but every value comes from the class constants and
     * none from resources, so this map does not depend on the context.
     */
    private static HashMap<String, String> typeNameMap = buildTypeNameMap(); // 股票类型名称

    /**
     * Fills the market-name map: some keys get a resource string, the others get a constant. It
     * writes into the static field while that field is still being initialized and then returns
     * the same instance, which the field initializer stores again.
     */
    private static HashMap<String, String> buildMarketNameMap() {
        // Each put in a HashMap replaces the earlier value for an equal key, so when two constants
        // are equal, only the later line's value is kept.
        marketNameMap = new HashMap<>();
        marketNameMap.put(emptyCodeA, emptyCodeA);
        // getString resolves against the configuration active during class initialization; the
        // string is stored as is and is never looked up again.
        marketNameMap.put(emptyCodeB, BaseApplication.baseContext.getResources().getString(R.string.gmm_hkg));
        marketNameMap.put(emptyCodeC, emptyCodeC);
        marketNameMap.put(emptyCodeD, emptyCodeD);
        marketNameMap.put(emptyCodeF, emptyCodeF);
        marketNameMap.put(emptyCodeG, emptyCodeG);
        marketNameMap.put(shanghaiCode, emptyCodeH);
        marketNameMap.put(emptyCodeI, emptyCodeI);
        marketNameMap.put(macauCode, BaseApplication.baseContext.getResources().getString(R.string.gmm_cny));
        marketNameMap.put(emptyCodeJ, BaseApplication.baseContext.getResources().getString(R.string.gmm_sgt));
        marketNameMap.put(emptyCodeLowerA, emptyCodeLowerA);
        marketNameMap.put(emptyCodeLowerB, BaseApplication.baseContext.getResources().getString(R.string.gmm_usa));
        marketNameMap.put(emptyCodeLowerC, emptyCodeLowerC);
        marketNameMap.put(emptyCodeLowerD, emptyCodeLowerD);
        marketNameMap.put(canadaCode, emptyCodeLowerF);
        marketNameMap.put(emptyCodeLowerF, emptyCodeLowerF);
        marketNameMap.put(singaporeCode, emptyCodeLowerH);
        marketNameMap.put(emptyCodeLowerH, emptyCodeLowerH);
        marketNameMap.put(emptyCodeLowerI, emptyCodeLowerI);
        marketNameMap.put(emptyCodeLowerJ, emptyCodeLowerJ);
        marketNameMap.put(emptyCodeLowerK, emptyCodeLowerK);
        marketNameMap.put(emptyCodeLowerL, emptyCodeLowerL);
        return marketNameMap;
    }

    /**
     * Same pattern as buildMarketNameMap. Note that canadaAltCode holds the same text as
     * canadaCode, so both names reach the same key in either map.
     */
    private static HashMap<String, String> buildTypeNameMap() {
        typeNameMap = new HashMap<>();
        typeNameMap.put(emptyCodeB, emptyCodeB);
        typeNameMap.put(emptyCodeC, emptyCodeC);
        typeNameMap.put(emptyCodeD, emptyCodeD);
        typeNameMap.put(emptyCodeF, emptyCodeF);
        typeNameMap.put(emptyCodeG, emptyCodeG);
        typeNameMap.put(emptyCodeH, emptyCodeH);
        typeNameMap.put(canadaAltCode, emptyCodeI);
        typeNameMap.put(emptyCodeLowerA, emptyCodeLowerA);
        typeNameMap.put(emptyCodeLowerB, emptyCodeLowerB);
        typeNameMap.put(emptyCodeLowerC, emptyCodeLowerC);
        typeNameMap.put(emptyCodeLowerD, emptyCodeLowerD);
        typeNameMap.put(emptyCodeLowerF, emptyCodeLowerF);
        return typeNameMap;
    }

//  得到市场类型名称
    public static String getMarketName(String mcode) {
        // A code that is not in the map gives null here; that null is replaced by the input code
        // at the return.
        String returnStr = marketNameMap.get(mcode);
        // For one language setting only, the name goes through StockNameUtil.convert before it is
        // returned. Any other language gets the map value unchanged.
        if (AppGlobals.languageCode.equals(emptyCodeF)) {
            returnStr = StockNameUtil.convert(returnStr);
        }
        // Falls back to the raw code, so callers always get some text for any non-null code, even
        // an unknown one.
        return returnStr != null ? returnStr : mcode;
    }

//  得到证券类型名称
    public static String getTypeName(String typeCode) {
        String returnStr = typeNameMap.get(typeCode);
        if (AppGlobals.languageCode.equals(emptyCodeF)) {
            returnStr = StockNameUtil.convert(returnStr);
        }
        return returnStr != null ? returnStr : typeCode;
    }

//  得到币种名称
    public static String getCurrencyName(String currencyCode) {
        // Starts from emptyCodeB rather than from the input, so a currency that matches no branch
        // returns emptyCodeB, not the code that was passed in.
        String returnStr = emptyCodeB;
        // currencyCode must not be null, because equals is called on it directly.
        if (currencyCode.equals(emptyCodeB)) {
            returnStr = BaseApplication.baseContext.getResources().getString(R.string.gmm_HKD);
        } else if (currencyCode.equals(emptyCodeC)) {
            returnStr = BaseApplication.baseContext.getResources().getString(R.string.gmm_USD);
        } else if (currencyCode.equals(emptyCodeD)) {
            returnStr = BaseApplication.baseContext.getResources().getString(R.string.gmm_CNY);
        }
        // Because returnStr starts out non-null, the fallback to currencyCode is used only if a
        // getString call itself gives null.
        return returnStr != null ? returnStr : currencyCode;
    }

//  以数字开头的股票代码补足5位
    public static String padToFiveDigits(String code) {
        // Null passes straight through, so callers must still handle a null result.
        if (code == null) {
            return null;
        }
        try {
            // When SymbolFormatter.isPrefixE matches, the first character is dropped before the
            // digit test, so the padding applies to the bare code.
            if (SymbolFormatter.isPrefixE(code)) {
                code = code.substring(1);
            }
            // An empty code makes charAt throw; the empty catch below swallows it and the
            // (possibly prefix-stripped) code is returned unchanged.
            char c = code.charAt(0);
            if ((48 <= c) && (c <= 57)) { // 股票代码是数值时执行
                // Only runs when the first character is an ASCII digit ('0' to '9'). Codes that
                // start with a letter keep their length.
                while (code.length() < 5) {
                    code = emptyCodeB + code;
                }
            }
        } catch (Exception e) {
        }
        return code;
    }

//  按市场将股票代码转为指定的格式
    public static String formatStockCode(String code, String market) {
        // A null code gives emptyCodeG, while a null market (checked next) gives the code
        // unchanged; the two null cases return different things.
        if (code == null) {
            return emptyCodeG;
        }
        if (market == null) {
            return code;
        }
        // The markets are tried in order and only the first matching branch runs. A market that
        // matches none of them returns the code untouched.
        if (emptyCodeB.equals(market)) { // 不足5位时在前面补位
            // The count of prefixes is fixed before the loop. A code that already has 5 or more
            // characters gives a count of zero or less, so nothing is added and the code is never
            // shortened.
            int length = 5 - code.length();
            for (int i = 0; i < length; i++) {
                code = emptyCodeB + code;
            }
        } else if (emptyCodeC.equals(market)) { // 不足6位时，按当前长度是否为5在前面补不同的字符
            // Each pass checks the current length again. When the code is exactly 5 characters
            // long it gets emptyCodeB in front, otherwise emptyCodeI, so the character used can
            // change between passes.
            int length = 6 - code.length();
            for (int i = 0; i < length; i++) {
                if (code.length() == 5) {
                    code = emptyCodeB + code;
                } else {
                    code = emptyCodeI + code;
                }
            }
        } else if (emptyCodeD.equals(market) || emptyCodeF.equals(market)) { // 不足6位时在前面补位
            // Same fixed-count padding as the first branch, but to a target of 6 characters.
            int length = 6 - code.length();
            for (int i = 0; i < length; i++) {
                code = emptyCodeB + code;
            }
        } else if (shanghaiCode.equals(market) || macauCode.equals(market)) {
            // 不足6位时，按当前长度是否为5在前面补不同的字符
            int length = 6 - code.length();
            // Same length-dependent rule as the emptyCodeC branch, with the loop count set from 6
            // minus the starting length.
            for (int i = 0; i < length; i++) {
                if (code.length() == 5) {
                    code = emptyCodeB + code;
                } else {
                    code = emptyCodeI + code;
                }
            }
        } else if (emptyCodeLowerB.equals(market)) { // 不足6位时，按当前长度是否为5在前面补不同的字符
            // A third copy of the 6-character rule. A change to it will likely need the same
            // change in the two earlier copies.
            int length = 6 - code.length();
            for (int i = 0; i < length; i++) {
                if (code.length() == 5) {
                    code = emptyCodeB + code;
                } else {
                    code = emptyCodeI + code;
                }
            }
        } else if (emptyCodeI.equals(market) || emptyCodeJ.equals(market) || emptyCodeLowerH
                .equals(market) || canadaCode.equals
                (market) || emptyCodeLowerJ.equals(market) || singaporeCode.equals(market)) {
            // 大写股票代码
            code = code.toUpperCase();
        }
        // The upper-case branch only changes letter case and never the length. Codes for all other
        // matched markets are only ever padded, never cut.
        return code;
    }

//  去除股票代码中的前导零
    public static String stripLeadingZeros(String code) {
        // strTemp is only used on the non-null path; null, and a code equal to emptyCodeB, are
        // returned as they are.
        String strTemp = "";
        if (code == null || emptyCodeB.equals(code)) {
            return code;
        } else {
            // index ends up as the position of the last zero in the leading run, or -1 when the
            // first character is not '0', so substring(index + 1) starts at the first non-zero
            // character.
            int index = 0;
            for (int i = 0; i < code.length(); i++) {
                // For example, "00123": i=0 and i=1 set index to 0 and then 1, i=2 breaks, and
                // substring(2) gives "123".
                if (code.charAt(i) == '0') {
                    index = i;
                } else {
                    // When the very first character is not a zero, index is set to -1 so the whole
                    // code is kept. For "102" the result is "102", because zeros after the first
                    // digit are never touched.
                    if (i == 0) {
                        index = -1;
                    }
                    break;
                }
            }
            // An all-zero code such as "000" leaves index at 2, so substring(3) returns an empty
            // string, not "0".
            strTemp = code.substring(index + 1);
        }
        return strTemp;
    }

//  为股票代码补全6位
    public static String padToSixDigits(String code) {
        // As with padToFiveDigits, null is returned as is.
        if (code == null) {
            return null;
        }
        try {
            // The code gets one leading character removed when SymbolFormatter says it has either
            // of two prefixes; at most one character is ever removed.
            if (SymbolFormatter.isPrefixA(code) || SymbolFormatter.isPrefixB(code)) {
                code = code.substring(1);
            }
            // Used only to check the code: a non-numeric code, or one too large for an int, throws
            // here, so the padding is skipped and the prefix-stripped code is returned.
            Integer.parseInt(code);
            // For example, "123" gives 3 passes: "0123", then "00123", then "600123", because the
            // pass that starts at length 5 adds "6" instead of "0".
            int length = 6 - code.length();
            for (int i = 0; i < length; i++) {
                // A 5-digit code such as "12345" gets only the "6", becoming "612345". A code of 6
                // or more digits is returned unchanged.
                code = code.length() == 5 ? "6" + code : "0" + code;
            }
        } catch (Exception e) {
            // The exception is printed and swallowed, so callers cannot tell a padded code from
            // one that failed the numeric check.
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 市场分组
     */
    public static final String getMarketGroup(String marketCode) {
        // The default group for null or unmatched codes is emptyCodeG. The checks run top to
        // bottom and the first equal constant decides the group.
        String marketGroup = emptyCodeG;
        if (marketCode != null) {
            if (marketCode.equals(emptyCodeC) || marketCode.equals(emptyCodeLowerA)) {
                marketGroup = emptyCodeA;
            } else if (marketCode.equals(emptyCodeB) || marketCode.equals(emptyCodeLowerB)) {
                marketGroup = emptyCodeB;
            } else if (marketCode.equals(emptyCodeH) || marketCode.equals(emptyCodeI) || marketCode.equals(emptyCodeLowerC) || marketCode.equals(macauCode)) {
                marketGroup = emptyCodeC;
            } else if (marketCode.equals(emptyCodeJ) || marketCode.equals(shanghaiCode) || marketCode.equals(emptyCodeD) || marketCode.equals(emptyCodeF)) {
                marketGroup = emptyCodeD;
            }
        }
        return marketGroup;
    }

    /**
     * 时区
     */
    public static final String getMarketRegion(String marketCode) {
        // Same structure as getMarketGroup, with emptyCodeG as the default region. The market sets
        // per branch are different, so the two methods cannot be swapped for each other.
        String region = emptyCodeG;
        if (marketCode != null) {
            if (marketCode.equals(emptyCodeB) || marketCode.equals(emptyCodeLowerA)) {
                region = emptyCodeB;
            } else if (marketCode.equals(emptyCodeC) || marketCode.equals(emptyCodeLowerB)) {
                region = emptyCodeC;
            } else if (marketCode.equals(emptyCodeH) || marketCode.equals(emptyCodeJ) || marketCode.equals(emptyCodeLowerF) || marketCode.equals
                    (emptyCodeLowerC)) {
                region = emptyCodeD;
            } else if (marketCode.equals(emptyCodeI) || marketCode.equals(shanghaiCode) || marketCode.equals(emptyCodeG) || marketCode.equals
                    (macauCode)) {
                region = emptyCodeF;
            }
        }
        return region;
    }

    /**
     * 市场类型
     */
    public static String getMarketType(String marketCode) {
        // Unlike the two methods above, the default here is emptyCodeB, so null and unknown codes
        // come back as emptyCodeB.
        String exchange = emptyCodeB;
        if (marketCode != null) {
            if (marketCode.equals(emptyCodeB) || marketCode.equals
                    (emptyCodeLowerA)) {
                exchange = emptyCodeB;
            } else if (marketCode.equals(emptyCodeC) || marketCode.equals(emptyCodeD)) {
                exchange = emptyCodeG;
            } else if (marketCode.equals(emptyCodeLowerH) || marketCode.equals(emptyCodeI) || marketCode.equals(emptyCodeLowerC)) {
                exchange = emptyCodeC;
            } else if (marketCode.equals(emptyCodeLowerD) || marketCode.equals(shanghaiCode) || marketCode.equals(emptyCodeH) || marketCode.equals
                    (macauCode)) {
                exchange = emptyCodeD;
            }
        }
        return exchange;
    }

//  根据市场代码、股票类型、证券类型判断股票的报价步长
    public static double getPriceTick(double price, String marketCode, String typeCode, String
            secType) {
        // This starting value is overwritten on every path below, so it never reaches the caller.
        double tick = 0.001;
        if (emptyCodeB.equals(marketCode) || emptyCodeD.equals(marketCode)) {
            // secType is checked before typeCode. When it is "01" or "04" the price ladder alone
            // decides, and typeCode is ignored.
            if (null != secType && (secType.equals("01") || secType.equals("04"))) {
                // Bands include their upper bound. For example, price 10 gives 0.01 and price
                // 10.01 gives 0.02; price 15 with secType "01" also gives 0.02. Zero and negative
                // prices fall into the lowest band.
                if (price <= 0.25) {
                    tick = 0.001;
                } else if (price > 0.25 && price <= 0.5) {
                    tick = 0.005;
                } else if (price > 0.5 && price <= 10) {
                    tick = 0.01;
                } else if (price > 10 && price <= 20) {
                    tick = 0.02;
                } else if (price > 20 && price <= 100) {
                    tick = 0.05;
                } else if (price > 100 && price <= 200) {
                    tick = 0.1;
                } else if (price > 200 && price <= 500) {
                    tick = 0.2;
                } else if (price > 500 && price <= 1000) {
                    tick = 0.5;
                } else if (price > 1000 && price <= 2000) {
                    tick = 1;
                } else if (price > 2000 && price <= 5000) {
                    tick = 2;
                } else if (price > 5000) {
                    tick = 5;
                } else {
                    // Reached only when every comparison fails, which for a double means NaN; a
                    // NaN price therefore returns a tick of 0.
                    tick = 0;
                }
            } else if (null != secType && secType.equals("03")) {
                // A flat tick that does not depend on price.
                tick = 0.05;
            } else if (null != secType && secType.equals("05")) {
                // A finer ladder than the "01"/"04" one. For example, price 3 gives 0.002 here,
                // where the other ladder gives 0.01.
                if (price <= 1) {
                    tick = 0.001;
                } else if (price > 1 && price <= 5) {
                    tick = 0.002;
                } else if (price > 5 && price <= 10) {
                    tick = 0.005;
                } else if (price > 10 && price <= 20) {
                    tick = 0.01;
                } else if (price > 20 && price <= 100) {
                    tick = 0.02;
                } else if (price > 100 && price <= 200) {
                    tick = 0.05;
                } else if (price > 200 && price <= 500) {
                    tick = 0.1;
                } else if (price > 500 && price <= 1000) {
                    tick = 0.2;
                } else if (price > 1000 && price <= 2000) {
                    tick = 0.5;
                } else if (price > 2000) {
                    tick = 1;
                } else {
                    tick = 0;
                }
            } else {
                // Without a matching secType, a typeCode equal to emptyCodeLowerM forces 0.05 for
                // every price. Any other typeCode, including null, uses the same ladder as
                // "01"/"04".
                if (null != typeCode && typeCode
                        .equals(emptyCodeLowerM)) {
                    tick = 0.05;
                } else if (price <= 0.25) {
                    tick = 0.001;
                } else if (price > 0.25 && price <= 0.5) {
                    tick = 0.005;
                } else if (price > 0.5 && price <= 10) {
                    tick = 0.01;
                } else if (price > 10 && price <= 20) {
                    tick = 0.02;
                } else if (price > 20 && price <= 100) {
                    tick = 0.05;
                } else if (price > 100 && price <= 200) {
                    tick = 0.1;
                } else if (price > 200 && price <= 500) {
                    tick = 0.2;
                } else if (price > 500 && price <= 1000) {
                    tick = 0.5;
                } else if (price > 1000 && price <= 2000) {
                    tick = 1;
                } else if (price > 2000 && price <= 5000) {
                    tick = 2;
                } else if (price > 5000) {
                    tick = 5;
                } else {
                    tick = 0;
                }
            }
        } else if (emptyCodeC.equals(marketCode) || emptyCodeF.equals
                (marketCode) || emptyCodeH.equals(marketCode) || emptyCodeLowerC.equals(marketCode) || shanghaiCode.equals
                (marketCode) || macauCode.equals(marketCode) || emptyCodeLowerJ.equals(marketCode) || emptyCodeLowerV.equals
                (marketCode)) {
            tick = 0.01;
        } else if (emptyCodeLowerB.equals(marketCode) || emptyCodeLowerL.equals(marketCode) || emptyCodeLowerR.equals
                (marketCode)) {
            // Exactly 1.0 still counts as the low band here, giving 0.0001; the exclusive variant
            // gives 0.01 for the same price.
            if (price <= 1) {
                tick = 0.0001;
            } else {
                tick = 0.01;
            }
        } else {
            // Unknown or null market codes get a tick of 0, so callers that divide by or step with
            // the tick must handle zero.
            tick = 0;
        }
        return tick;
    }

//  根据市场代码、股票类型、证券类型判断股票的报价步长，价格区间为左闭右开
    public static double getPriceTickExclusive(double price, String marketCode, String
            typeCode, String secType) {
        // Same markets, secTypes and tick values as getPriceTick, but each band includes its lower
        // bound. Only prices that sit exactly on a boundary get a different result.
        double tick = 0.001;
        if (emptyCodeB.equals(marketCode) || emptyCodeD.equals(marketCode)) {
            if (null != secType && (secType.equals("01") || secType.equals("04"))) {
                // For example, price 10 gives 0.02 here but 0.01 in getPriceTick, and price 0.25
                // gives 0.005 here but 0.001 there.
                if (price < 0.25) {
                    tick = 0.001;
                } else if (price >= 0.25 && price < 0.5) {
                    tick = 0.005;
                } else if (price >= 0.5 && price < 10) {
                    tick = 0.01;
                } else if (price >= 10 && price < 20) {
                    tick = 0.02;
                } else if (price >= 20 && price < 100) {
                    tick = 0.05;
                } else if (price >= 100 && price < 200) {
                    tick = 0.1;
                } else if (price >= 200 && price < 500) {
                    tick = 0.2;
                } else if (price >= 500 && price < 1000) {
                    tick = 0.5;
                } else if (price >= 1000 && price < 2000) {
                    tick = 1;
                } else if (price >= 2000 && price < 5000) {
                    tick = 2;
                } else if (price >= 5000) {
                    tick = 5;
                } else {
                    tick = 0;
                }
            } else if (null != secType && secType.equals("03")) {
                tick = 0.05;
            } else if (null != secType && secType.equals("05")) {
                if (price < 1) {
                    tick = 0.001;
                } else if (price >= 1 && price < 5) {
                    tick = 0.002;
                } else if (price >= 5 && price < 10) {
                    tick = 0.005;
                } else if (price >= 10 && price < 20) {
                    tick = 0.01;
                } else if (price >= 20 && price < 100) {
                    tick = 0.02;
                } else if (price >= 100 && price < 200) {
                    tick = 0.05;
                } else if (price >= 200 && price < 500) {
                    tick = 0.1;
                } else if (price >= 500 && price < 1000) {
                    tick = 0.2;
                } else if (price >= 1000 && price < 2000) {
                    tick = 0.5;
                } else if (price >= 2000) {
                    tick = 1;
                } else {
                    tick = 0;
                }
            } else {
                if (null != typeCode && typeCode
                        .equals(emptyCodeLowerM)) {
                    tick = 0.05;
                } else if (price < 0.25) {
                    tick = 0.001;
                } else if (price >= 0.25 && price < 0.5) {
                    tick = 0.005;
                } else if (price >= 0.5 && price < 10) {
                    tick = 0.01;
                } else if (price >= 10 && price < 20) {
                    tick = 0.02;
                } else if (price >= 20 && price < 100) {
                    tick = 0.05;
                } else if (price >= 100 && price < 200) {
                    tick = 0.1;
                } else if (price >= 200 && price < 500) {
                    tick = 0.2;
                } else if (price >= 500 && price < 1000) {
                    tick = 0.5;
                } else if (price >= 1000 && price < 2000) {
                    tick = 1;
                } else if (price >= 2000 && price < 5000) {
                    tick = 2;
                } else if (price >= 5000) {
                    tick = 5;
                } else {
                    tick = 0;
                }
            }
        } else if (emptyCodeC.equals(marketCode) || emptyCodeF.equals
                (marketCode) || emptyCodeH.equals(marketCode) || emptyCodeLowerC.equals(marketCode) || shanghaiCode.equals
                (marketCode) || macauCode.equals(marketCode) || emptyCodeLowerJ.equals(marketCode) || emptyCodeLowerV.equals
                (marketCode)) {
            tick = 0.01;
        } else if (emptyCodeLowerB.equals(marketCode) || emptyCodeLowerL.equals(marketCode) || emptyCodeLowerR.equals
                (marketCode)) {
            if (price < 1) {
                tick = 0.0001;
            } else {
                tick = 0.01;
            }
        } else {
            tick = 0;
        }
        return tick;
    }

    /**
     * 根据价格区间获取报价步长
     */
    public static double getTickSizeForPrice(double price) {
        // Only the price decides, with the same bands as getPriceTick uses for secType "01"/"04".
        // The starting 0.5 is always overwritten.
        double tick = 0.5;
        if (price <= 0.25) {
            tick = 0.001;
        } else if (price > 0.25 && price <= 0.5) {
            tick = 0.005;
        } else if (price > 0.5 && price <= 10) {
            tick = 0.01;
        } else if (price > 10 && price <= 20) {
            tick = 0.02;
        } else if (price > 20 && price <= 100) {
            tick = 0.05;
        } else if (price > 100 && price <= 200) {
            tick = 0.1;
        } else if (price > 200 && price <= 500) {
            tick = 0.2;
        } else if (price > 500 && price <= 1000) {
            tick = 0.5;
        } else if (price > 1000 && price <= 2000) {
            tick = 1;
        } else if (price > 2000 && price <= 5000) {
            tick = 2;
        } else if (price > 5000) {
            tick = 5;
        } else {
            // Only NaN reaches this branch, so a NaN price gives 0.
            tick = 0;
        }
        return tick;
    }

    /**
     * The lower-bound-inclusive twin of getTickSizeForPrice. For example, 500 gives 0.5 here and
     * 0.2 there.
     */
    public static double getTickSizeForPriceExclusive(double price) {
        double tick = 0.5;
        if (price < 0.25) {
            tick = 0.001;
        } else if (price >= 0.25 && price < 0.5) {
            tick = 0.005;
        } else if (price >= 0.5 && price < 10) {
            tick = 0.01;
        } else if (price >= 10 && price < 20) {
            tick = 0.02;
        } else if (price >= 20 && price < 100) {
            tick = 0.05;
        } else if (price >= 100 && price < 200) {
            tick = 0.1;
        } else if (price >= 200 && price < 500) {
            tick = 0.2;
        } else if (price >= 500 && price < 1000) {
            tick = 0.5;
        } else if (price >= 1000 && price < 2000) {
            tick = 1;
        } else if (price >= 2000 && price < 5000) {
            tick = 2;
        } else if (price >= 5000) {
            tick = 5;
        } else {
            tick = 0;
        }
        return tick;
    }

	//  得到报价精度
    public static int getPriceDecimals(String marketCode, String price) {
        // 3 decimals is the result for any market that no branch matches, including null.
        int digit = 3;
        if (emptyCodeB.equals(marketCode)) {
            // An unparseable or missing price counts as 0.0 here, which lands in the 4-decimal
            // case.
            double quoteValue = ValueUtil.parseDouble(price, 0.0d);
            // A strict comparison: "0.85" gives 4 decimals, while "1" and "12.5" give 2.
            if (quoteValue < 1.0d) // 价格门槛
                digit = 4;
            else
                digit = 2;
        } else if (!emptyCodeC.equals(marketCode) && (macauCode.equals(marketCode) || emptyCodeD
                .equals(marketCode))) {
            digit = 2;
        }
        return digit;
    }

//  得到数量精度
    public static int getQuantityDigits(String marketCode, String price) {
        // Most markets keep the default of 2, including those in the two empty branches below.
        int digit = 2;
        if (emptyCodeB.equals(marketCode)) {
            double quoteValue = ValueUtil.parseDouble(price, 0.0d);
            // Unlike getPriceDecimals this check includes 1.0, so a price of "1" gives 4 here but
            // 2 decimals for the price itself.
            if (quoteValue <= 1.0d) { // 价格门槛
                digit = 4;
            }
        } else if (emptyCodeC.equals(marketCode)) {
            digit = 3;
        } else if (emptyCodeF.equals(marketCode) || macauCode.equals(marketCode) || shanghaiCode.equals(marketCode)) {

        } else if (emptyCodeD.equals(marketCode)) {

        }
        // Only emptyCodeB with a low price or emptyCodeC change the result from 2.
        return digit;
    }

//  根据股票代码前缀判断市场
    public static String getExchangeByPrefix(String stockCode) {
        // null, empty and unrecognised first characters all give emptyCodeB, the same as the 'A'
        // and 'E' cases.
        String exchange = emptyCodeB;
        // Only the first character is looked at; the rest of the code does not affect the result.
        if (stockCode != null && stockCode.length() > 0) {
            if (stockCode.charAt(0) == 'A') {
                exchange = emptyCodeB;
            } else if (stockCode.charAt(0) == 'B') {
                // 'B' is the only letter mapped to macauCode.
                exchange = macauCode;
            } else if (stockCode.charAt(0) == 'E') {
                exchange = emptyCodeB;
            } else if (stockCode.charAt(0) == 'N') {
                exchange = emptyCodeC;
            }
        }
        return exchange;
    }

    // 去除股票代码前缀
    public static String stripMarketPrefix(String symbol) {
        // null and empty symbols are returned as they are.
        if (symbol != null && symbol.length() > 0) {
            char c = symbol.charAt(0);
            // Exactly one character is removed, and only when it equals one of the six
            // SymbolFormatter prefixes; a code with two prefix letters keeps the second one.
            if ((c == SymbolFormatter.prefixA) || (c == SymbolFormatter.prefixB) || (c == SymbolFormatter.prefixE) || (c == SymbolFormatter
                    .prefixN) || (c == SymbolFormatter.prefixC) || (c == SymbolFormatter.prefixF)) {
                symbol = symbol.substring(1);
            }
        }
        return symbol;
    }

//  检测股票代码在数据字典是否存在
    public static boolean isKnownSymbol(String symbol) {
        // null, and a symbol equal to emptyCodeB, count as known without looking at the list.
        if (symbol != null && !symbol.equals(emptyCodeB)) {
            // A linear scan that compares against each entry's value, not its key. An empty
            // AppGlobals.marketTypes makes every other symbol unknown.
            for (KeyValue symbolKey : AppGlobals.marketTypes) {
                if (symbolKey.value.equals(symbol)) {
                    return true;
                }
            }
            return false;
        } else {
            // This branch returns true, so an absent symbol is never reported as unknown.
            return true;
        }
    }


    /**
     * The one-letter prefix of a market code, the inverse of getExchangeByPrefix, with the codes
     * of GMM_Agent.getSupportMarket; "" for a market the module does not trade.
     */
    public static String toMarketPrefix(String marketCode) {
        // The comparisons use the literal strings with equals, so null and any spelling or case
        // that is not listed fall through to the empty result.
        if ("HKG".equals(marketCode)) {
            return "E";
        } else if ("CNY".equals(marketCode) || macauCode.equals(marketCode) || "SZMK".equals(marketCode)) {
            return "B";
        } else if ("USA".equals(marketCode)) {
            return "N";
        } else if ("SGT".equals(marketCode)) {
            return "A";
        }
        return "";
    }

    public static boolean isSupportedMarket(String marketCode) {
        // True exactly when toMarketPrefix matched one of its listed codes.
        return !"".equals(toMarketPrefix(marketCode));
    }
}
