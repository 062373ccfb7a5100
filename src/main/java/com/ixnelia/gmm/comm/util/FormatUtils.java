/*
 * big parses text amounts and grouped rounds and groups them; text that is not a number passes
 * through unchanged. The styled helpers split already formatted text at its first decimal point.
 * Several public names are aliases that delegate to the same method.
 */
package com.ixnelia.gmm.comm.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Display formatting of amounts: thousands separators, fixed decimals, and text whose whole part
 * and decimal part get two text styles.
 */
public class FormatUtils {

	/**
	 * Commas and outer spaces are removed first, so "1,234.5 " parses. Any runtime failure,
	 * including null or empty input, yields null so the caller passes the text through.
	 */
	private static BigDecimal big(String value) {
		try {
			return new BigDecimal(value.replace(",", "").trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String grouped(BigDecimal value, int digits) {
		// digits 2 builds #,##0.00 and digits 0 builds #,##0. Separators follow DecimalFormat's
		// default locale.
		StringBuilder pattern = new StringBuilder("#,##0");
		for (int i = 0; i < digits; i++) {
			pattern.append(i == 0 ? ".0" : "0");
		}
		// setScale rounds half up before formatting, so "2.345" with 2 digits gives 2.35 instead
		// of DecimalFormat's own half-even rounding.
		return new DecimalFormat(pattern.toString()).format(value.setScale(digits, RoundingMode.HALF_UP));
	}

	/** "1234.5" as "1,234.50"; text that is not a number is returned as it is */
	public static String formatAmount(String value) {
		BigDecimal v = big(value);
		return v == null ? value : grouped(v, 2);
	}

	public static String formatMoney(String value) {
		return formatAmount(value);
	}

	public static String formatValue(String value) {
		return formatAmount(value);
	}

	/** a quantity with separators and no decimals */
	public static String formatNumber(String value) {
		BigDecimal v = big(value);
		return v == null ? value : grouped(v, 0);
	}

	public static String formatSubValue(String value) {
		return formatNumber(value);
	}

	public static String formatDecimal(String value, int digits) {
		BigDecimal v = big(value);
		return v == null ? value : grouped(v, digits);
	}

	public static String formatFixed(String value, int digits) {
		return formatDecimal(value, digits);
	}

	public static String formatDouble(double value, int digits) {
		// BigDecimal.valueOf goes through the double's shortest decimal text, so 0.1 stays 0.1
		// before rounding.
		return grouped(BigDecimal.valueOf(value), digits);
	}

	public static SpannableString formatAmount(Context context, String value) {
		// Returns plain formatted text with no spans set.
		return new SpannableString(formatAmount(value));
	}

	/** the text up to the decimal point in mainStyle, the rest in tailStyle */
	public static SpannableString toStyledText(Context context, String text, int mainStyle, int tailStyle) {
		SpannableString s = new SpannableString(text);
		// For "1,234.50" the dot is at index 5: "1,234" gets mainStyle and ".50", dot included,
		// gets tailStyle. Text without a dot is styled entirely with mainStyle.
		int dot = text.indexOf('.');
		int split = dot < 0 ? text.length() : dot;
		s.setSpan(new TextAppearanceSpan(context, mainStyle), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (split < text.length()) {
			s.setSpan(new TextAppearanceSpan(context, tailStyle), split, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return s;
	}

	public static SpannableString styleAmount(Context context, String text, int mainStyle, int tailStyle) {
		return toStyledText(context, text, mainStyle, tailStyle);
	}

	public static SpannableString styleMoney(Context context, String text, int mainStyle, int tailStyle) {
		return toStyledText(context, text, mainStyle, tailStyle);
	}

	public static SpannableString formatStyled(Context context, String text, int mainStyle, int tailStyle) {
		return toStyledText(context, text, mainStyle, tailStyle);
	}
}
