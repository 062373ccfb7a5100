/*
 * Declares one data-receiving method together with single-bit masks.
 */
package com.soltetra.anychat;

/**
 * 功能：接收数据的回调接口<br>
 */
public interface DataCallback {
	/**
	 * Bits 0, 1 and 4–7 are defined and bits 2–3 are not. For example, FLAG_BIT0 | FLAG_BIT5 is
	 * 33.
	 */
	public final static int FLAG_BIT0 = (1 << 0);
	public final static int FLAG_BIT1 = (1 << 1);
	public final static int FLAG_BIT4 = (1 << 4);
	public final static int FLAG_BIT5 = (1 << 5);
	public final static int FLAG_BIT6 = (1 << 6);
	public final static int FLAG_BIT7 = (1 << 7);

	/**
	 * 接收数据的回调方法
	 */
	int onDataReceived(int code, int flags, byte[] data, int length, CallbackData callbackData);
}
