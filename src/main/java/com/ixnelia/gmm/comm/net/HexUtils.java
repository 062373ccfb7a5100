/*
 * Converts a byte array to hex text, returning empty text for null.
 */
package com.ixnelia.gmm.comm.net;

/**
 * Bytes as upper-case hex digits, two per byte.
 */
public class HexUtils {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	public static String toHex(byte[] buf) {
		if (buf == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(buf.length * 2);
		for (byte b : buf) {
			// Masking after the shift drops sign extension, so byte -1 gives FF rather than a
			// negative index.
			sb.append(DIGITS[(b >> 4) & 0x0F]).append(DIGITS[b & 0x0F]);
		}
		return sb.toString();
	}
}
