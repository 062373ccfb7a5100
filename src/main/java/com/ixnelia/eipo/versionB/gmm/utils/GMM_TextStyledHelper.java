/*
 * Formats money amounts and whole numbers with thousands grouping using DecimalFormat. Each String
 * overload parses its input and calls the matching numeric overload. If parsing fails, including
 * on null, it returns the input unchanged. Grouping and decimal symbols come from the default
 * locale.
 */
package com.ixnelia.eipo.versionB.gmm.utils;

import java.text.DecimalFormat;

public class GMM_TextStyledHelper {


    /**
     * 使用“###,##0.00#”的格式
     *
     * @param number
     * @return 十进制格式，使用','逗号分割
     */
    public static String formatFundsWithComma(double number){
        String result = "";
        // At least two and at most three decimals, e.g. 0.1 gives "0.10" and 1234.5678 gives
        // "1,234.568".
        DecimalFormat df = new DecimalFormat("###,##0.00#");
        result = df.format(number);

        return result;
    }

    /**
     * 使用“###,##0.00#”的格式
     *
     * @param srcNumber
     * @return 成功则返回十进制格式，使用','逗号分割；失败则返回原始值
     */
    public static String formatFundsWithComma(String srcNumber){
        String result = "";
        try {
            // Double.valueOf throws NumberFormatException for text such as "abc" and
            // NullPointerException for null. Both are caught, so the input itself is returned.
            double number = Double.valueOf(srcNumber).doubleValue();
            result = formatFundsWithComma(number);
        } catch (Exception e) {
            result = srcNumber;
        }

        return result;
    }

    /**
     * 按decimalLen位小数格式化；decimalLen不大于0时使用“###,##0.00#”的格式
     *
     * @param number
     * @return 十进制格式，使用','逗号分割
     */
    public static String formatFundsWithComma(double number, int decimalLen){
        String result = "";

        String formatStr = "###,##0.";
        // decimalLen sets the minimum decimals and allows one more optional digit. For example, 4
        // builds "###,##0.0000#", so 1.5 gives "1.5000". A value of 0 or less uses the default
        // two-to-three-decimal pattern.
        if (decimalLen > 0) {
            for (int i = 0; i < decimalLen; i++) {
                formatStr += "0";
            }
            formatStr += "#";
        }
        else {
            formatStr = "###,##0.00#";
        }
        DecimalFormat df = new DecimalFormat(formatStr);
        result = df.format(number);

        return result;
    }

    /**
     * 按decimalLen位小数格式化；decimalLen不大于0时使用“###,##0.00#”的格式
     *
     * @param srcNumber
     * @return 成功则返回十进制格式，使用','逗号分割；失败则返回原始值
     */
    public static String formatFundsWithComma(String srcNumber, int decimalLen){
        String result = "";
        try {
            double number = Double.valueOf(srcNumber).doubleValue();
            result = formatFundsWithComma(number, decimalLen);
        } catch (Exception e) {
            result = srcNumber;
        }

        return result;
    }

    /**
     * 使用“###,###”的格式
     *
     * @param number
     * @return 十进制格式，使用','逗号分割
     */
    public static String formatIntegerWithComma(int number){
        // Zero returns "0" directly instead of going through DecimalFormat.
        if(number == 0){
            return String.valueOf(number);
        }
        String result = "";
        // E.g. 1234567 gives "1,234,567" and -1234 gives "-1,234".
        DecimalFormat df = new DecimalFormat("###,###");
        result = df.format(number);

        return result;
    }

    /**
     * 使用“###,###”的格式
     *
     * @param srcNumber
     * @return 成功则返回十进制格式，使用','逗号分割；失败则返回原始值
     */
    public static String formatIntegerWithComma(String srcNumber){
        String result = "";
        try {
            // Integer.valueOf rejects decimals such as "12.5" and values outside the int range,
            // and those inputs come back unchanged.
            int number = Integer.valueOf(srcNumber).intValue();
            result = formatIntegerWithComma(number);
        } catch (Exception e) {
            result = srcNumber;
        }

        return result;
    }
}
