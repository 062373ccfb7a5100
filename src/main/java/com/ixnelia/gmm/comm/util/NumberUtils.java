package com.ixnelia.gmm.comm.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Parsing, plain formatting and exact decimal arithmetic of the number strings the trade server
 * sends. Formatting here has no thousands separators, so its results parse back (FormatUtils
 * adds them for display). A value that does not parse counts as the given default, or 0.
 */
public class NumberUtils {

	private static BigDecimal big(String value) {
		try {
			return new BigDecimal(value.replace(",", "").trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	public static double parseDouble(String value, double fallback) {
		try {
			return Double.parseDouble(value.replace(",", "").trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	public static double parseDoubleSafe(String value, double fallback) {
		return parseDouble(value, fallback);
	}

	public static double toDouble(String value, double fallback) {
		return parseDouble(value, fallback);
	}

	public static double toDoubleOrDefault(String value, double fallback) {
		return parseDouble(value, fallback);
	}

	/** the value as a plain decimal number, "0" when it does not parse */
	public static String toDouble(String value) {
		return big(value).toPlainString();
	}

	public static long parseLongSafe(String value, long fallback, int radix) {
		try {
			return Long.parseLong(value.replace(",", "").trim(), radix);
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	public static boolean isEmpty(String value) {
		return value == null || "".equals(value.trim());
	}

	public static boolean isEmptyValue(String value) {
		return isEmpty(value) || parseDouble(value, 0) == 0;
	}

	/** value with exactly digits decimals, rounded half up */
	public static String formatDecimal(double value, int digits) {
		return BigDecimal.valueOf(value).setScale(Math.max(digits, 0), RoundingMode.HALF_UP).toPlainString();
	}

	public static String formatDecimal(String value, int digits) {
		return big(value).setScale(Math.max(digits, 0), RoundingMode.HALF_UP).toPlainString();
	}

	public static String formatNumber(double value, int digits) {
		return formatDecimal(value, digits);
	}

	public static String formatNumber(String value, int digits) {
		return formatDecimal(value, digits);
	}

	/** a quantity as a whole number */
	public static String formatNumber(String value) {
		return formatDecimal(value, 0);
	}

	public static String formatQuantity(String value) {
		return formatDecimal(value, 0);
	}

	public static String formatQuantity(double value, int digits) {
		return formatDecimal(value, digits);
	}

	public static String format(String value, int digits) {
		return formatDecimal(value, digits);
	}

	public static String formatPrice(String value, int digits) {
		return formatDecimal(value, digits);
	}

	public static String formatPrice(double value, int digits) {
		return formatDecimal(value, digits);
	}

	public static String formatTick(double value, int digits) {
		return formatDecimal(value, digits);
	}

	public static String formatString(String value, int digits) {
		return formatDecimal(value, digits);
	}

	public static String formatToDecimals(String value, int digits) {
		return formatDecimal(value, digits);
	}

	public static String formatFixedAmount(String value, int digits) {
		return formatDecimal(value, digits);
	}

	public static String formatLong(long value, int digits) {
		return formatDecimal((double) value, digits);
	}

	/** a volume as a whole number followed by its unit */
	public static String formatVolume(String value, String unit) {
		return formatDecimal(value, 0) + unit;
	}

	public static String add(String a, String b) {
		return big(a).add(big(b)).toPlainString();
	}

	public static String subtract(String a, String b) {
		return big(a).subtract(big(b)).toPlainString();
	}

	public static String multiply(String a, String b) {
		return big(a).multiply(big(b)).toPlainString();
	}

	/** a / b with scale decimals, rounded half up; "0" when b is zero */
	public static String divide(String a, String b, int scale) {
		BigDecimal d = big(b);
		if (d.signum() == 0) {
			return "0";
		}
		return big(a).divide(d, scale, RoundingMode.HALF_UP).toPlainString();
	}

	/** how many lots of lotSize fit in quantity, with scale decimals cut off */
	public static String computeMaxQuantity(String quantity, String lotSize, int scale) {
		BigDecimal d = big(lotSize);
		if (d.signum() == 0) {
			return "0";
		}
		return big(quantity).divide(d, scale, RoundingMode.DOWN).toPlainString();
	}

	public static String floor(String value) {
		return big(value).setScale(0, RoundingMode.FLOOR).toPlainString();
	}
}
