/*
 * Converts strings to numbers leniently and formats numbers for market display. Parsers such as
 * getLong, getInteger, getFloat and getDouble mostly fall back to 0 instead of throwing, while
 * rounding helpers go through BigDecimal with half-up rounding. volumeFormatChina groups or
 * abbreviates amounts according to the language type, using unitConvert for the decimal rounding
 * and fillLeftByZero for digit groups. getColorByPrice maps a value's sign to a rise, fall or
 * neutral color, using the "hzldfg" preference and BaseConfig.IS_NIGHT_SKIN;
 * getTwoNumberCompareColor reuses it. The static DecimalFormat is shared by formatDouble and
 * formatFloat, and each call rewrites its pattern.
 */
package com.evdevan.comm.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evdevan.comm.R;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * @desc 确认数字
 */
public class JNumber {

    /**
     * DecimalFormat is not synchronized; formatDouble and formatFloat both apply their own pattern
     * to this single instance before each format.
     */
    private static DecimalFormat format = new DecimalFormat();
    /**            //------------------------------转换函数---------------------------------        */
    /**
     * 将字符串转成long型数(需要获取超大值，传入为e或者E的情况转不了，先特殊处理)
     * @param string
     * @return
     */
    public static long getLong(String string){
        // string must be non-null, because contains runs outside any try. "1.1759348E7" becomes
        // 11759348, and "12.9" becomes 12 by truncation, not rounding. A malformed exponent string
        // gives 0.
        long result = 0;
        String strValue = "";
        if(string.contains(".")){
            //适配两种类型的长数 1:1.1759348E7 2:4,334,614,718,464
            if (string.contains("e")||string.contains("E")) {
                // An exponent form whose plain value still has a fraction fails here: "1.23E1"
                // becomes "12.3", Long.parseLong throws, and the result is 0.
                try {
                    BigDecimal bDec = new BigDecimal(string);
                    result = Long.parseLong(bDec.toPlainString());
                }catch (Exception e){
                    result = 0;
                }
                return result;

            } else {
                // Only the part before the first point is kept; for ".5" that part is empty, so
                // the fallback below parses ".5" itself and yields 0.
                String[] array = string.split("\\.");
                if (array != null && array.length > 0) {
                    strValue = array[0];
                }
            }
        }else{
            if (string.contains("e")||string.contains("E")) {
                try {
                    BigDecimal bDec = new BigDecimal(string);
                    result = Long.parseLong(bDec.toPlainString());
                }catch (Exception e){
                    result = 0;
                }
                return result;

            }
        }

        // Reached with the empty string when the input has no point, so the whole input is parsed;
        // a null input has already thrown at contains.
        if(TextUtils.isEmpty(strValue)){
            strValue = string;
        }

        try {
            result = Long.parseLong(strValue);
        }catch (Exception e){
            result = 0;
        }
        return result;

    }

    /**
     * 将字符串转成浮点数
     *
     * @param string
     * @return
     */
    public static Float getFloat(String string) {
        // A null or unparsable string makes parseFloat throw, which is caught and gives 0.
        Float res = 0f;
        try {
            res = Float.parseFloat(string);
        } catch (Exception e) {
            res = 0f;
        }
        return res;
    }

    /**
     * 将字符串转成浮点数
     *
     * @param string
     * @return
     */
    public static Double getDouble(String string) {
        // As with getFloat, null or malformed text gives 0 instead of an exception.
        Double res = 0d;
        try {
            res = Double.parseDouble(string);
        } catch (Exception e) {
            res = 0d;
        }
        return res;
    }


    /**
     * 将字符串转成整数（需要转数值的大，如特殊处理1.1759348E7）
     *
     * @param string
     * @return
     */
    public static int getInteger(String string) {
        int result = 0;

        String strValue = "";
        // Mirrors getLong with int parsing, so anything outside int range gives 0; e.g. "3.0E9"
        // becomes "3000000000", parseInt throws, and the result is 0.
        if(string.contains(".")){
            //适配两种类型的长数 1:1.1759348E7 2:4,334,614,718
            if (string.contains("e")||string.contains("E")) {
                try {
                    BigDecimal bDec = new BigDecimal(string);
                    result = Integer.parseInt(bDec.toPlainString());
                }catch (Exception e){
                    result = 0;
                }
                return result;

            } else {
                String[] array = string.split("\\.");
                if (array != null && array.length > 0) {
                    strValue = array[0];
                }
            }
        }else{
            if (string.contains("e")||string.contains("E")) {
                try {
                    BigDecimal bDec = new BigDecimal(string);
                    result = Integer.parseInt(bDec.toPlainString());
                }catch (Exception e){
                    result = 0;
                }
                return result;

            }
        }

        if(TextUtils.isEmpty(strValue)){
            strValue = string;
        }

        try {
            result = Integer.parseInt(strValue);
        }catch (Exception e){
            result = 0;
        }
        return result;

    }

    /**
     * 将double型数转成字符串（len 未使用）
     * @param d
     * @param len
     * @return
     */
    public static String getDouble(double d, int len) {
        // Uses Double's own string form, so 10000000 comes back as "1.0E7".
        return "" + d;
    }


    public static  String keepTwoDecimal(String value) {
        // The null test comes last but is still reached safely, because "".equals and "--".equals
        // accept null; any other non-numeric text makes BigDecimal throw, uncaught.
        if ("".equals(value) || "--".equals(value) || value == null) {
            return "--";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            // Building the BigDecimal from the text keeps the decimal digits exact, so "1.005"
            // rounds half up to 1.01.
            BigDecimal b = new BigDecimal(value);
            double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            // A tiny negative such as "-0.001" rounds to -0.0, which equals 0 here and so prints
            // "0.00" rather than "-0.00".
            if (f1 == 0) {
                return "0.00";
            }
            return decimalFormat.format(f1);
        }
    }

    public static String keepThreeDecimal(String value) {
        if ("".equals(value) || "--".equals(value) || value == null) {
            return "--";
        } else {

            BigDecimal b = new BigDecimal(value);
            // String.valueOf of a double drops the padding zeros: "2.5" gives "2.5", not "2.500".
            return String.valueOf(b.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue());
        }
    }

    /**
     * 对浮点数据保留两位小数
     *
     * @return
     */
    public static double keepTwoDecimal(float f) {
        try {
            // The BigDecimal holds the float's exact binary value, not its printed text; 0.125f is
            // exact and becomes 0.13. NaN or infinity makes the constructor throw, which is caught
            // and gives 0.
            BigDecimal b = new BigDecimal(f);
            return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();// 四舍五入
        } catch (Exception e) {
            e.printStackTrace();
            return 0.00;
        }
    }

    /**
     * string 转格式化数值（根据单位 "B" "M" "K"）
     *
     * @param data
     * @return
     */
    public static double getCJEByUnit(String data) {

        double result = 0;

        if (TextUtils.isEmpty(data)) {
            return result;
        }

        // Units are matched by contains in the order B, M, K. "2.5M" gives 2500000. Text with no
        // unit gives its plain value, or 0 if it does not parse. A non-numeric remainder after a
        // unit throws, uncaught.
        if (data.contains("B") || data.contains("b")) {

            result = Double.valueOf(data.replace("B", "").replace("b", "")) * 1000000000;

            return result;

        } else if (data.contains("M") || data.contains("m")) {

            result = Double.valueOf(data.replace("M", "").replace("m", "")) * 1000000;

            return result;

        } else if (data.contains("K") || data.contains("k")) {

            result = Double.valueOf(data.replace("K", "").replace("k", "")) * 1000;

            return result;

        } else {
            return getDouble(data);
        }
    }


    /***
     * 不大于100时取整数部分
     * @param data
     * @return
     */
    public static String keepTwoFloat(String data) {
        try {
            float value = Float.valueOf(data);
            if (value <= 100) {
                // Truncates rather than rounds: "12.34" gives "12". Text without a point comes back
                // as is, and a value above 100 gives "". Negative values count as not greater than 100.
                int n = data.indexOf(".");
                return n < 0 ? data : data.substring(0, n);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return "";
    }

    /**
     * 保留4位小数
     * @param f
     * @return
     */
    public static double keepFourDecimal(float f) {
        // No try block here, so NaN or infinite input throws NumberFormatException to the caller.
        BigDecimal b = new BigDecimal(f);
        return b.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
    }



    /**
     * 将double型按照format格式的字符串表示显示
     */
    public static String formatDouble(double value, String format) {

        // Only NaN is mapped to "--"; infinite doubles go on to the formatter.
        if (Double.isNaN(value)) {
            return "--";
        }

        JNumber.format.applyPattern(format);
        return JNumber.format.format(value);
    }


    /**
     * 将float型按照format格式的字符串表示显示
     */
    public static String formatFloat(float value, String format) {

        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return "--";
        }

        JNumber.format.applyPattern(format);
        return JNumber.format.format(value);
    }





    /**
     * 设置字体转换后的单位和显示位数
     *
     * @param stockid
     * @param value
     * @return
     */
    public static String changeUnit(String stockid, String value) { // k,m单位转化
        try {
            // Null also counts as empty here and gives "0".
            if (TextUtils.isEmpty(value)) {
                return "0";
            }
            // The last character is taken as the unit and the rest as the number, so "1.5K"
            // becomes 1500 before formatting.
            String valueUnit = value.substring(value.length() - 1, value.length());
            String sValue = value.substring(0, value.length() - 1);
            float iValue = 0.0f;

            if (valueUnit.equals("K") || valueUnit.equals("k")) {
                iValue = Float.parseFloat(sValue) * 1000;
            } else if (valueUnit.equals("M") || valueUnit.equals("m")) {
                iValue = Float.parseFloat(sValue) * 1000000;
            } else {
                // 无单位时直接按原值格式化
                iValue = Float.parseFloat(value);
                return StockUtil.formatValueWithUnit2(ReportBase.isSH(stockid) || ReportBase.isSZ(stockid) ? iValue / 1 : iValue, stockid);
            }

            // SH and SZ codes are formatted through formatValueWithUnitToA; every other code goes
            // through formatValueWithUnit2.
            if (ReportBase.isSH(stockid) || ReportBase.isSZ(stockid)) {
                value = StockUtil.formatValueWithUnitToA(iValue);
            } else {
                value = StockUtil.formatValueWithUnit2(iValue, stockid);
            }

        } catch (Exception e) {

        }

        // Any exception is swallowed and the original text comes back unchanged; e.g. "abcK"
        // returns "abcK".
        return value;
    }


    /**
     * 成交股数显示
     *
     * @param value
     * @return
     */
    public static String getTradeDetailVol(String stockid, int value) {
        // For SH and SZ codes the volume is divided by 100 with integer division, so 12345 becomes
        // 123.
        return StockUtil.formatValueWithUnit2((ReportBase.isSH(stockid) || ReportBase.isSZ(stockid) ? value / 100 : value), stockid);
    }

    /**
     * 根据value 来修复 data 的不准确的 float 问题
     *
     * @param data
     * @param value
     * @return
     */
    public static double maintainDigit(double data,double value) {
        // The decimal places come from value's Double string form: 0.01 gives scale 2 and 3.0
        // gives scale 1. From 1e7 upward that form is scientific, e.g. "1.0E7" with scale -6, so
        // round throws IllegalArgumentException.
        String valueStr = String.valueOf(value);
        BigDecimal bigDecimal = new BigDecimal(valueStr);
        int scale = bigDecimal.scale();
        return round(data, scale);
    }

    /**
     * double保留小数点位数
     * @param value
     * @param newScale
     * @return
     */
    public static double round(Double value, int newScale) {
        if (newScale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }

        // Going through Double.toString keeps the shortest decimal form, so 2.675 rounds to 2.68;
        // a null value counts as 0.
        BigDecimal b = value == null?new BigDecimal("0.0"): new BigDecimal(Double.toString(value));
        BigDecimal one = new BigDecimal("1");
        return b.divide(one, newScale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 成交额显示格式
     *
     * @param value
     * @param isAbbr    是否缩写显示
     * @parma context
     * @return
     */
    public static String volumeFormatChina(double value, boolean isAbbr, Context context) {
        String result = "";
        // Thresholds use the absolute value, so negative amounts are abbreviated the same way as
        // positive ones.
        double tmpVal = Math.abs(value);
        long tmpLongV = 0;

        // Language type 1 uses B, M and K with groups of three digits; every other type uses the
        // R.string.base_bilion and base_milion suffixes with groups of four digits.
        if (LanguageUtil.getInstance().getLanguageType() != 1) {
            if (isAbbr) {
                // Example: 123456789 is at least 100000000, so it is divided by that and rounded
                // to "1.23", followed by the base_bilion string.
                if (tmpVal >= 100000000) {
                    result = unitConvert(value, 100000000, 2, context.getString(R.string.base_bilion));
                } else if (tmpVal >= 10000) {
                    result = unitConvert(value, 10000, 2, context.getString(R.string.base_milion));
                } else {
                    // Below the smallest threshold the fraction is dropped by the int cast, so
                    // 9999.7 gives "9999".
                    result = (int) value + "";
                }
            } else {
                // Example: 123456789 emits ",6789", then ",2345", leaving 1 as the leading group:
                // "1,2345,6789".
                tmpLongV = (long) value;
                // A negative long keeps its sign on the leading group, such as "-12,3456".
                while (tmpLongV / 10000 != 0) {
                    result = "," + fillLeftByZero(Math.abs(tmpLongV % 10000), 4) + result;
                    tmpLongV = tmpLongV / 10000;
                }

                if (!"".equals(result)) {
                    result = tmpLongV + result;
                } else {
                    result = tmpLongV + "";
                }
            }
        } else {
            if (isAbbr) {
                if (tmpVal >= 1000000000) {
                    result = unitConvert(value, 1000000000, 2, "B");
                } else if (tmpVal >= 1000000) {
                    result = unitConvert(value, 1000000, 2, "M");
                } else if (tmpVal >= 10000) {
                    // The K branch starts at 10000, not 1000, so 9999 stays "9999" while 12345
                    // becomes "12.35K".
                    result = unitConvert(value, 1000, 2, "K");
                } else {
                    result = (int) value + "";
                }
            } else {
                tmpLongV = (long) value;
                // Example: 1234567 emits ",567", then ",234", then prepends 1: "1,234,567".
                while (tmpLongV / 1000 != 0) {
                    result = "," + fillLeftByZero(Math.abs(tmpLongV % 1000), 3) + result;
                    tmpLongV = tmpLongV / 1000;
                }

                if (!"".equals(result)) {
                    result = tmpLongV + result;
                } else {
                    result = tmpLongV + "";
                }
            }
        }


        return result;
    }

    /**
     * 保留小数点，不利用String.format，提升速度
     *
     * @param value       原数
     * @param numberDigit 要保留的位数
     * @param unit        单位
     * @return
     */
    private static String unitConvert(double value, double divInt, int numberDigit, String unit) {
        // Rounds half up by adding 0.005 and truncating, so 12.345 gives "12.35K". For negatives
        // 0.005 is subtracted instead: -1.236 gives "-1.24".
        double tmpVal = value / divInt;
        String tmpV = String.valueOf(tmpVal);
        int pointIndex = tmpV.indexOf(".");

        // Rounding runs only when there are more fractional digits than numberDigit; shorter
        // values go straight to zero trimming.
        if (pointIndex > -1) {
            if (tmpV.substring(pointIndex + 1).length() > numberDigit) {
                StringBuffer roundUp = new StringBuffer();
                roundUp.append("0.");

                for (int index = 0; index < numberDigit; index++) {
                    roundUp.append("0");
                }

                roundUp.append("5");

                tmpVal += (tmpVal < 0 ? -1 : 1) * Double.valueOf(roundUp.toString()).doubleValue();
                tmpV = String.valueOf(tmpVal);

                // 截取到保留位数
                int maxLen = pointIndex + numberDigit + 1;
                if (maxLen > tmpV.length()) {
                    maxLen = tmpV.length();
                }
                tmpV = tmpV.substring(0, maxLen);
            }
        }

        int endIndex = tmpV.length() - 1;
        // Trailing zeros are stripped, and a bare trailing point with them: "1.50" gives "1.5" and
        // "2.00" gives "2", while integer zeros such as "100.0" keep "100".
        for (int index = endIndex; index >= 0; index--) {
            char c = tmpV.charAt(index);
            if (c > '0' && c <= '9') {
                tmpV = tmpV.substring(0, index + 1);
                break;
            } else if (c == '.') {
                tmpV = tmpV.substring(0, index);
                break;
            }
        }

        return tmpV + unit;
    }

    /**
     * 在数字左边补0，不利用String.format，提升速度
     *
     * @param srcNumber
     * @param width     目标宽度
     * @return
     */
    private static String fillLeftByZero(long srcNumber, int width) {
        // A value already at or above width comes back unchanged; e.g. 45 with width 4 gives
        // "0045".
        String result = srcNumber + "";
        while (result.length() < width) {
            result = "0" + result;
        }

        return result;
    }

    public static boolean isPriceOverZero(String value) {
        double v = 0;
        try {
            // Null, unparsable text and "NaN" all give false, since only a value strictly above 0
            // passes.
            v = Double.parseDouble(value);

        } catch (Exception e) {
            return false;
        }

        return v > 0 ? true : false;
    }

    public static String isAddJiaTag(String value) {
        // Zero, negatives and unparsable text come back unchanged; only a positive value gains
        // "+".
        return (isPriceOverZero(value) ? "+" : "") + value;
    }

    /**
     * 主要用来给出现起伏的金额（负数显示-，正数显示+）等使用，红涨绿跌
     *
     * @param data
     * @return
     */
    public static int getColorByPrice(String data, Context context) {
        // Neutral gray is the default result for empty, "--", zero and unparsable input.
        int showColor = context.getResources().getColor(R.color.jyb_base_color_666);
        try {
            if (!TextUtils.isEmpty(data) && !data.equals("--")) {


                Double value = Double.valueOf(data);

                JPreferences shortMessagessPM = JPreferences.getInstance(context);
                // The "hzldfg" preference at its default of 0 maps positive values to red and
                // negative ones to green; any other stored value swaps the two.
                boolean hzldfg = shortMessagessPM.getInt("hzldfg", 0) == 0 ? true : false;//红涨绿跌

                if (!BaseConfig.IS_NIGHT_SKIN) {
                    showColor = value < 0 ?
                            (hzldfg ? context.getResources().getColor(R.color.jyb_base_color_green) : context.getResources().getColor(R.color.jyb_base_color_red))
                            : (value > 0 ? (hzldfg ? context.getResources().getColor(R.color.jyb_base_color_red) : context.getResources().getColor(R.color.jyb_base_color_green)) : context.getResources().getColor(R.color.jyb_base_color_666));

                } else {
                    showColor = value < 0 ?
                            (hzldfg ? context.getResources().getColor(R.color.night_base_green_color) : context.getResources().getColor(R.color.night_base_red_color))
                            : (value > 0 ? (hzldfg ? context.getResources().getColor(R.color.night_base_red_color) : context.getResources().getColor(R.color.night_base_green_color)) : context.getResources().getColor(R.color.night_base_text_color_666));
                }
            }

            return showColor;

        } catch (NumberFormatException e) {

            e.printStackTrace();
        }
        return showColor;
    }

    public static String getPriceString(String data) {
        String resultStr = "";
        try {
            if (!TextUtils.isEmpty(data)) {
                Double value = Double.valueOf(data);
                // The parsed Double is printed, not the input text, so "1" gives "+1.0%" and
                // "-2.5" gives "-2.5%"; empty or unparsable input gives "".
                resultStr = value > 0 ? ("+" + value + "%") : (value == 0 ? (value + "%") : (value + "%"));


                return resultStr;
            }
            return resultStr;

        } catch (NumberFormatException e) {

            e.printStackTrace();
        }
        return  resultStr;
    }

    /**
     * 获取中文的数字
     * @param context
     * @param number
     * @return
     */
    public static String getChineseNum(Context context,int number){
        String result = "";
        // Numbers 1 through 20 map to their own resource strings; any other number, including 0
        // and negatives, falls back to the string for 1.
        switch (number) {
            case 1:
                result = context.getString(R.string.base_strin_number1);
                break;
            case 2:
                result = context.getString(R.string.base_strin_number2);
                break;
            case 3:
                result = context.getString(R.string.base_strin_number3);
                break;
            case 4:
                result = context.getString(R.string.base_strin_number4);
                break;
            case 5:
                result = context.getString(R.string.base_strin_number5);
                break;
            case 6:
                result = context.getString(R.string.base_strin_number6);
                break;
            case 7:
                result = context.getString(R.string.base_strin_number7);
                break;
            case 8:
                result = context.getString(R.string.base_strin_number8);
                break;
            case 9:
                result = context.getString(R.string.base_strin_number9);
                break;
            case 10:
                result = context.getString(R.string.base_strin_number10);
                break;
            case 11:
                result = context.getString(R.string.base_strin_number11);
                break;
            case 12:
                result = context.getString(R.string.base_strin_number12);
                break;
            case 13:
                result = context.getString(R.string.base_strin_number13);
                break;
            case 14:
                result = context.getString(R.string.base_strin_number14);
                break;
            case 15:
                result = context.getString(R.string.base_strin_number15);
                break;
            case 16:
                result = context.getString(R.string.base_strin_number16);
                break;
            case 17:
                result = context.getString(R.string.base_strin_number17);
                break;
            case 18:
                result = context.getString(R.string.base_strin_number18);
                break;
            case 19:
                result = context.getString(R.string.base_strin_number19);
                break;
            case 20:
                result = context.getString(R.string.base_strin_number20);
                break;

            default:
                result = context.getString(R.string.base_strin_number1);
                break;
        }
        return result;
    }

    /**
     *  处理国际板行情价格
     * @param num
     * @return
     */
    public static  String  dealWithGlobOPrice(float num){
        DecimalFormat df = null;
        String result = null;
        try {
            // Values below 10, negatives included, get four decimals, 10 up to 1000 two, and 1000
            // upward none. NaN fails every comparison, so null is returned.
            if (num < 10){
                df = new java.text.DecimalFormat("0.0000");
                result = df.format(num);
            }else if(num >= 10 && num < 1000){
                df = new java.text.DecimalFormat("0.00");
                result = df.format(num);
            }else if(num >= 1000){
                df = new java.text.DecimalFormat("0");
                result = df.format(num);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }

        return result;

    }

    /**
     * 比较两个数值大小并返回改变的颜色
     * @param cont
     * @param curntData
     *            当前的数
     * @param compDatat
     *            要比较的数
     * @return
     */
    public static int getTwoNumberCompareColor(Context cont, Float curntData,Float compDatat) {
        // Float.compareTo yields a negative, zero or positive number, so a larger comparison value
        // is colored as a rise and a smaller one as a fall; null arguments throw.
        String isBuyColor = "" + compDatat.compareTo(curntData);

        return getColorByPrice(isBuyColor,cont);
    }

    /**1.去掉钱之中得单位，小数点保持位数与列表内涨幅相同*/
    public static String getMoneyRemoveUnit(String  text){

        DecimalFormat format = null;

        String result = null;
        try{
            // BASE_MILION is checked before BASE_BILION, and text containing neither unit is
            // returned unchanged; null text throws.
            if (text.contains(LanguageTransferUtils.getInstance().BASE_MILION)) {//万
                result = text.replace(LanguageTransferUtils.getInstance().BASE_MILION, " ");
                // DecimalFormat rounds half-even by default, so "12.5" with the unit gives "12".
                format = new DecimalFormat("0");
                result = format.format(Float.valueOf(result.trim()));
                text = result + LanguageTransferUtils.getInstance().BASE_MILION;

            } else if (text.contains(LanguageTransferUtils.getInstance().BASE_BILION)) {//亿
                result = text.replace(LanguageTransferUtils.getInstance().BASE_BILION, " ");
                format = new DecimalFormat("0.00");
                result = format.format(Float.valueOf(result.trim()));
                text = result + LanguageTransferUtils.getInstance().BASE_BILION;
            }

        }catch (NumberFormatException e){
            e.printStackTrace();
            // On a parse failure the result is the text with its unit replaced by a space and not
            // trimmed, e.g. "abc" followed by the unit gives "abc ".
            text = result;
        }
        return text;
    }

}
