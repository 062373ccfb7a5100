/*
 * Static helpers with no shared state, in three groups: lenient parsers that turn any exception
 * into a caller-supplied default; display formatters for numbers, percentages, differences and
 * HHMMSS-style integer times; and little-endian byte conversions, array copies and NUL-terminated
 * string reading that MessagePacket uses to build and parse its wire layout. The formatters build
 * on one another: formatSignedPercent, percentChange and difference go through formatGrouped, and
 * formatAbbreviated relies on formatScaled and padLeft. BigDecimal-based add and subtract, a DOM
 * text lookup and a plain NumberFormat wrapper complete the set.
 */
package com.ixnelia.gmm.core;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DataUtil {
    /**
     * Any exception, including null, empty or out-of-range text, yields defalut: "ff" with radix
     * 16 gives 255, while "zz" with radix 10 gives defalut. excludeIndices relies on this to turn
     * non-numeric filters into -1.
     */
    public static int parseIntOrDefault(String str, int defalut, int radix) {
        try {
            return Integer.parseInt(str, radix);
        } catch (Exception e) {
        }
        return defalut;
    }

    public static long parseLongOrDefault(String str, long defalut, int radix) {
        try {
            return Long.parseLong(str, radix);
        } catch (Exception e) {
        }
        return defalut;
    }

    /**
     * Fixed-point text with exactly digits fraction digits and no grouping, rounded by
     * DecimalFormat's default half-even mode: 1234.5678 with digits 2 gives "1234.57". Zero
     * short-circuits to "0.0" whatever digits is.
     */
    public static String formatDecimal(double value, int digits) {
        String result = "0.0";
        if (value != 0.0D) {
            StringBuffer sb = new StringBuffer("0");
            for (int i = 0; i < digits; i++) {
                if (i == 0) {
                    sb.append(".");
                }
                sb.append("0");
            }
            DecimalFormat formatter = new DecimalFormat(sb.toString());
            formatter.setGroupingUsed(false);
            result = formatter.format(value);
        }
        return result;
    }

    /**
     * Unparseable or null text counts as 0, so it comes back as "0.0".
     */
    public static String formatDecimalString(String value, int digits) {
        double val = 0.0D;
        try {
            val = Double.parseDouble(value);
        } catch (Exception e) {
        }
        return formatDecimal(val, digits);
    }

    public static double parseDoubleOrDefault(String str, double defalut) {
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
        }
        return defalut;
    }

    public static BigDecimal parseBigDecimalOrDefault(String str, BigDecimal defalut) {
        try {
            return new BigDecimal(str);
        } catch (Exception e) {
        }
        return defalut;
    }

    /**
     * Like formatDecimal but grouped in threes, so 1234567.891 with digits 2 gives "1,234,567.89".
     * For zero, digits 0 gives "0" and any other digits gives "0.0".
     */
    public static String formatGrouped(double value, int digits) {
        String result = "0.0";
        if (value != 0.0D) {
            StringBuffer sb = new StringBuffer("0");
            for (int i = 0; i < digits; i++) {
                if (i == 0) {
                    sb.append(".");
                }
                sb.append("0");
            }
            DecimalFormat formatter = new DecimalFormat(sb.toString());
            formatter.setGroupingUsed(true);
            formatter.setGroupingSize(3);
            result = formatter.format(value);
        } else if (digits == 0) {
            result = "0";
        }
        return result;
    }

    /**
     * Treats value as a fraction: 0.1234 gives "+12.34%" and -0.05 gives "-5.00%". Zero takes the
     * "+" branch and formatGrouped's zero path, giving "+0.0%".
     */
    public static String formatSignedPercent(double value) {
        StringBuilder builder;
        if (value >= 0.0D) {
            builder = new StringBuilder();
            builder.append("+");
        } else {
            builder = new StringBuilder();
        }
        return builder.append(formatGrouped(value * 100.0D, 2)).append("%").toString();
    }

    /**
     * Reads an HHMMSS integer, drops the seconds and zero-pads both fields, so 93005 gives hour 9,
     * minute 30 and "09:30".
     */
    public static String formatHourMinute(int time) {
        int hour = time / 10000;
        int minute = time % 10000 / 100;
        String result = "" + hour;
        if (hour < 10) {
            result = "0" + result;
        }
        if (minute < 10) {
            result = result + ":0" + minute;
        } else {
            result = result + ":" + minute;
        }
        return result;
    }

    public static String formatAbbreviatedString(String value, int digits, boolean abbreviated) {
        try {
            Double.parseDouble(value);
        } catch (Exception e) {
            return value;
        }
        return formatAbbreviated(parseDoubleOrDefault(value, 0.0D), digits, abbreviated);
    }

    /**
     * In abbreviated mode the value is scaled by magnitude to a B, M or K suffix through
     * formatScaled. Otherwise it is truncated to a long and grouped with commas. The tiers test
     * the absolute value, so negatives abbreviate the same way as positives.
     */
    public static String formatAbbreviated(double value, int digits, boolean abbreviated) {
        String result = "";
        String builder = "";
        double value2 = Math.abs(value);
        if (abbreviated) {
            // The K tier starts at 10000 but divides by 1000, so 9999 stays "9999" while 25600
            // gives "25.6K". 3000000 gives "3M" once formatScaled drops the ".0".
            if (value2 >= 1.0E9D) {
                result = formatScaled(value, 1.0E9D, 2, "B");
            } else if (value2 >= 1000000.0D) {
                result = formatScaled(value, 1000000.0D, 2, "M");
            } else if (value2 >= 10000.0D) {
                result = formatScaled(value, 1000.0D, 2, "K");
            } else {
                result = "" + (int) value;
            }
        } else {
            // Peels off three digits at a time, zero-padded by padLeft: 1234567 gives ",567", then
            // ",234,567" with 1 left over, so the result is "1,234,567". For a negative val, val /
            // 1000 is never positive, so no commas are added.
            long val = (long) value;
            for (long md = val / 1000L; md > 0L; md = val / 1000L) {
                builder = "," + padLeft(val % 1000L, 3) + builder;
                val /= 1000L;
            }
            if (!"".equals(builder))
                result = val + builder;
            else {
                result = "" + val;
            }
        }
        return result;
    }

    /**
     * Rounds value / scale to digits places by adding 5 in the next place (away from zero via
     * signum) and cutting the text. It then strips trailing zeros and a bare dot before appending
     * unit. Example: 1234567 over 1e6 is 1.234567; adding 0.005 and cutting gives "1.23", so the
     * result is "1.23M".
     */
    private static String formatScaled(double value, double scale, int digits, String unit) {
        double result = value / scale;
        String strResult = String.valueOf(result);
        int dotIndex = strResult.indexOf(".");
        if (dotIndex > -1) {
            String afterSec = strResult.substring(dotIndex + 1);
            if (afterSec.length() > digits) {
                StringBuffer sb = new StringBuffer("0.");
                for (int i = 0; i < digits; i++) {
                    sb.append("0");
                }
                sb.append("5");
                double newVal = result + Math.signum(result) * Double.valueOf(sb.toString()).doubleValue();
                strResult = String.valueOf(newVal);
                // 按舍入前的小数点位置截取
                int cut = dotIndex + digits + 1;
                // When rounding carries, 9.999 becomes 10.004. Cutting at the old dot position
                // keeps "10.0", which the trailing scan then reduces to "10".
                strResult = strResult.substring(0, cut > strResult.length() ? strResult.length() : cut);
            }
        }
        // Keeps everything through the last nonzero digit, or cuts before the dot if the dot comes
        // first: "3.10" gives "3.1" and "3.0" gives "3".
        int end = -1;
        for (int i = strResult.length() - 1; i >= 0; i--) {
            char ch = strResult.charAt(i);
            if ((ch > '0') && (ch <= '9')) {
                end = i + 1;
                break;
            }
            if (ch == '.') {
                end = i;
                break;
            }
        }
        if ((end >= 0) && (end < strResult.length())) {
            strResult = strResult.substring(0, end);
        }
        return strResult + unit;
    }

    /**
     * Returns "-" if either price is zero, which also rules out dividing by a zero prevPrice.
     * Example: 10.5 against 10 with digits 2 gives "+5.00%".
     */
    public static String percentChange(double price1, double prevPrice, int digits) {
        String ChangePercent = "-";
        if ((price1 != 0.0D) && (prevPrice != 0.0D)) {
            ChangePercent = formatGrouped((price1 - prevPrice) / prevPrice * 100.0D, digits);
            // The sign and the suffix follow the rounded value. A 0.001 change with digits 2
            // rounds to 0, so the result is "0.00" with no "+" and no "%".
            double pct = parseDoubleOrDefault(formatDecimal((price1 - prevPrice) / prevPrice * 100.0D, digits), 0.0D);
            ChangePercent = pct > 0.0D ? "+" + ChangePercent : ChangePercent;
            if (pct != 0.0D) {
                ChangePercent = ChangePercent + "%";
            }
        }
        return ChangePercent;
    }

    /**
     * Grouped price1 - price2, with "+" for gains and "-" if either price is zero. 12.5 and 10
     * with digits 2 give "+2.50"; equal prices give "0.0".
     */
    public static String difference(double price1, double price2, int digits) {
        String diff = "-";
        if ((price1 != 0.0D) && (price2 != 0.0D)) {
            double change = price1 - price2;
            diff = formatGrouped(change, digits);
            diff = change > 0.0D ? "+" + diff : diff;
        }
        return diff;
    }

    private static String padLeft(long value, int digits) {
        String vstr = "" + value;
        while (vstr.length() < digits) {
            vstr = "0" + vstr;
        }
        return vstr;
    }

    /**
     * Copies min(in.length, newSize) bytes and zero-fills the rest. toBytes passes length + 1 to
     * append a NUL terminator.
     */
    public static byte[] resizeBytes(byte[] in, int newSize) {
        byte[] out = new byte[newSize];
        int i = in.length;
        if (i > newSize) {
            i = newSize;
        }
        for (int x = 0; x < i; x++) {
            out[x] = in[x];
        }

        for (int x = i; x < newSize; x++) {
            out[x] = 0;
        }
        return out;
    }

    /**
     * Little-endian: byte x holds bits 8x to 8x+7, so 300 with length 4 gives {0x2C, 0x01, 0, 0}.
     * MessagePacket writes its length and count fields this way.
     */
    public static final byte[] intToBytes(int src, int length) {
        byte[] b = new byte[length];
        for (int x = 0; x < length; x++) {
            b[x] = ((byte) (src >>> 8 * x));
        }
        return b;
    }

    public static final int readUnsignedByte(byte[] bytes, int offset) {
        int i = 0;
        try {
            i |= bytes[offset] & 0xFF;
        } catch (Exception e) {
        }
        
        return i;
    }

    /**
     * Little-endian read of len bytes starting at begin. Any exception is swallowed, and the bits
     * gathered so far are returned.
     */
    public static final int bytesToInt(byte[] bytes, int begin, int len) {
        int i = 0;
        try {
            int end = begin + len;
            for (int x = begin; x < end; x++) {
                i |= (0xFF & bytes[x]) << 8 * (x - begin);
            }
            // Under four bytes, the last byte's sign bit is extended: {0xFF, 0xFF} with len 2
            // gives -1, while {0x34, 0x12} gives 0x1234.
            if (len < 4) {
                end--;
                if (bytes[end] < 0) {
                    for (int x = len; x < 4; x++) {
                        i |= 255 << 8 * x;
                    }
                }
            }
        } catch (Exception e) {
        }
        return i;
    }

    //double转字节
    public static byte[] doubleToBytes(double d) {
        // Little-endian IEEE 754 bits. byteValue keeps only the low eight bits, so the sign fill
        // from the arithmetic shift never reaches the output.
        byte[] b = new byte[8];
        long l = Double.doubleToLongBits(d);
        for (int i = 0; i < b.length; i++) {
            b[i] = new Long(l).byteValue();
            l >>= 8;
        }
        return b;
    }

    //字节转double
    public static double bytesToDouble(byte[] bytes, int begin) {
        // Fewer than eight bytes from begin yields 0.0 instead of throwing.
        if (bytes.length >= begin + 8){
            long l = (bytes[begin] & 0xFFL) | (bytes[begin + 1] & 0xFFL) << 8 | (bytes[begin + 2] & 0xFFL) << 16 | (bytes[begin + 3] & 0xFFL) << 24 | (bytes[begin + 4] & 0xFFL) << 32 | (bytes[begin + 5] & 0xFFL) << 40 | (bytes[begin + 6] & 0xFFL) << 48 | (bytes[begin + 7] & 0xFFL) << 56;
            return Double.longBitsToDouble(l);
        } else {
            return 0.0D;
        }
    }

    //float转二进制数组
    public static byte[] floatToBytes(float f) {
        byte[] b = new byte[4];
        int i = Float.floatToIntBits(f);
        for (int x = 0; x < b.length; x++) {
            b[x] = new Long(i).byteValue();
            i >>= 8;
        }
        return b;
    }

    //二进制数组转float
    public static float bytesToFloat(byte[] bytes, int begin) {
        float f = 0.0F;
        try {
            if (bytes.length >= begin + 4) {
                int i = bytes[begin] & 0xFF | (bytes[(begin + 1)] & 0xFF) << 8 | (bytes[(begin + 2)] & 0xFF) << 16 | (bytes[(begin + 3)] & 0xFF) << 24;
                f = Float.intBitsToFloat(i);
            }
        } catch (Exception e) {
        }
        return f;
    }

    //bytes赋值，bytes需要有充足的空间,从0升序逐个数据copy过去
    public static void copyInto(byte[] src, byte[] dst, int begin) {
        // No bounds check: if dst is too short, ArrayIndexOutOfBoundsException is thrown after
        // part of src has been written.
        for (int x = 0; x < src.length; x++) {
            dst[(begin + x)] = src[x];
        }
    }

    //从src的begin处取值填满dst
    public static void copyFrom(byte[] src, byte[] dst, int begin) {
        for (int x = 0; x < dst.length; x++) {
            dst[x] = src[(begin + x)];
        }
    }

    //读串数据, 遇到0x00结束, 跳过回车符
    public static String readString(byte[] bytes, int begin, int len, String coding) {
        // Any exception, such as running off the array before reaching a NUL or len bytes, is
        // printed and "" is returned. The result is always trimmed.
        String s = "";
        int count = 0;
        try {
            for (; count < len && bytes[begin + count] != 0; count++) {
            }

            if (count > 0) {
                byte[] b = new byte[count];
                int charLen = 0;
                for (int x = 0; x < b.length; x++) {
                    byte bc = bytes[(begin + x)];
                    // charLen counts the CRs seen so far, and later bytes shift left by that many.
                    // So 'A', CR, 'B' decodes the first two slots as "AB".
                    if (bc == 13) {
                        charLen++;
                    } else {
                        b[(x - charLen)] = bc;
                    }
                }
                try {
                    s = new String(b, 0, b.length - charLen, coding);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    s = new String(b, 0, b.length - charLen, "GB18030");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s.trim();
    }

    //读非加密串数据
    public static String readInvertedString(byte[] bytes, int begin, int len) {
        // Complements len bytes from begin and decodes them with the platform default charset,
        // undoing invertBytes on that range.
        byte[] b = new byte[len];
        for (int x = 0; x < len; x++) {
            b[x] = ((byte) ~bytes[(x + begin)]);
        }
        return new String(b);
    }

    //非加密处理
    public static byte[] invertBytes(byte[] bytes) {
        byte[] b = new byte[bytes.length];
        for (int x = 0; x < bytes.length; x++) {
            b[x] = ((byte) ~bytes[x]);
        }
        return b;
    }

    //两个数进行加法运算
    public static double add(double val1, double val2) {
        // Goes through each double's shortest decimal text, so 0.1 + 0.2 gives 0.3 rather than
        // 0.30000000000000004.
        BigDecimal bd1 = new BigDecimal(Double.toString(val1));
        BigDecimal bd2 = new BigDecimal(Double.toString(val2));
        return bd1.add(bd2).doubleValue();
    }

    //两个数做减法运算
    public static double subtract(double val1, double val2) {
        BigDecimal bd1 = new BigDecimal(Double.toString(val1));
        BigDecimal bd2 = new BigDecimal(Double.toString(val2));
        return bd1.subtract(bd2).doubleValue();
    }

    /**
     * 去除小数
     */
    public static String formatWhole(double value) {
        // NaN and infinities keep their Double text. Other values pass through toPlainString, so
        // no exponent reaches stripFraction; 1234.56 gives "1234".
        String s = Double.isNaN(value) || Double.isInfinite(value) ? "" + value : BigDecimal.valueOf(value).toPlainString();
        return stripFraction(s);
    }

    /**
     * Cuts from the last dot when the dot is not the first character and the text ends in an ASCII
     * digit. "12.75" gives "12", while "12.5%" and ".5" are returned unchanged.
     */
    public static String stripFraction(String value) {
        int index = value.lastIndexOf(".");
        if (index > 0) {
            char v = value.charAt(value.length() - 1);
            if ((Character.isDigit(v)) && (v < 'a')) {
                value = value.substring(0, index);
            }
        }
        return value;
    }

    /**
     * 去除尾部零
     */
    public static String formatTrimmed(double value) {
        String s = "" + value;
        return trimTrailingZeros(s);
    }
    
    /**
     * Drops trailing zeros after the dot, then a bare dot, and keeps a trailing "%". "12.500%"
     * gives "12.5%", "3.000" gives "3", and "100" is unchanged. Null returns null.
     */
    public static String trimTrailingZeros(String value) {
        if (value == null) {
            return null;
        }
        int pIndex = value.lastIndexOf("%");

        boolean appendP = false;
        String v = null;
        if (pIndex > -1) {
            v = value.substring(0, pIndex);
            appendP = true;
        } else {
            v = value;
        }
        int index = value.indexOf(".");
        if (index > 0) {
            int len = v.length() - 1;
            for (int i = len; i > 0; i--) {
                char ch = v.charAt(i);
                if (('0' == ch) && (i > index)) {
                    v = v.substring(0, i);
                } else {
                    if ('.' == ch) {
                        v = v.substring(0, i);
                    }
                    break;
                }
            }
        }

        if (appendP) {
            v = v + "%";
        }
        return v;
    }
    /**
     * 逗号分离的过滤！
     */
    public static String[] excludeIndices(String[] in, String filters) {
        // filters is a comma-separated list of indexes to drop. Entries that fail to parse become
        // -1 and match nothing, and duplicates are harmless. Example: {a, b, c, d} with "1,3"
        // gives {a, c}.
        String[] ts = filters.split(",");
        String[] out = new String[in.length];
        int outIndex = 0;
        for (int inx = 0; inx < in.length; inx++) {
            boolean excluded = false;
            for (int j = 0; j < ts.length; j++) {
                if (inx == parseIntOrDefault(ts[j], -1, 10)) {
                    excluded = true;
                    break;
                }
            }

            if (!excluded) {
                out[outIndex] = in[inx];
                outIndex++;
            }
        }

        return Arrays.copyOf(out, outIndex);
    }

    /**
     * The hour is the first one or two digits of an HMMSS or HHMMSS integer, and the seconds are
     * dropped: 93005 gives "9:30" and 143005 gives "14:30". With fewer than four digits, substring
     * throws.
     */
    public static String formatHourMinuteColon(int time) {
        String result = "" + time;
        int little = result.length() == 5 ? 1 : 2;
        int lessLittle = little + 2;
        result = result.substring(0, little) + ":" + result.substring(little, lessLittle);
        return result;
    }

    /**
     * Returns the text of the first tagName element's first child when that child is a text node
     * (type 3), else "". If no element matches, item(0) is null and the call throws
     * NullPointerException.
     */
    public static String getElementText(Element parent, String tagName) {
        String text = "";
        Node firstNode = parent.getElementsByTagName(tagName).item(0).getFirstChild();
        if ((firstNode != null) && (firstNode.getNodeType() == 3)) {
            text = firstNode.getNodeValue();
        }
        return text;
    }

    /**
     * The default-locale NumberFormat shows at most three fraction digits, so 1234.56789 gives
     * "1234.568", ungrouped.
     */
    public static String formatPlain(double value) {
        NumberFormat f = NumberFormat.getInstance();
        f.setGroupingUsed(false);
        return f.format(value);
    }
}
