package com.velverio.market.module.markets.teletext;

/**
 * Byte helpers of the quote socket frames: big-endian integers of 1 to 4 bytes.
 */
public class TeletextUtil {

    /** The big-endian value of length bytes of data from offset. */
    public static int byteArrayToInt(byte[] data, int offset, int length) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (data[offset + i] & 0xff);
        }
        return value;
    }

    /** value as length big-endian bytes. */
    public static byte[] intToByteArray(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>>= 8;
        }
        return bytes;
    }

    /** Copies all of src into dest at position. */
    public static void arrayCopy(byte[] src, byte[] dest, int position) {
        System.arraycopy(src, 0, dest, position, src.length);
    }
}
