/*
 * A caller passes one instance to a callback, the callback fills it through setters, and the
 * caller then reads the results back from that same instance.
 */
package com.soltetra.anychat;

/**
 * 功能：用于接收回调数据的指针，由于Java里面没有指针，用这个类来代替
 */
public class CallbackData {
	/******************* 成员变量定义5种数据类型 ********************/
	/** 整型 */
	private int code = 0;
	/** 字符串 */
	private String text = "";
	/** 浮点数 */
	private double value = 0.0;
	/** 整型数组 */
	private int[] ints;
	/** 字节数组 */
	private byte[] bytes;

	/******************* 获取和设置成员变量值的方法 ********************/
	public int getCode() {
		return this.code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public double getValue() {
		return this.value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returns null until setInts is called, unlike code, text and value, which start as 0, "" and
	 * 0.0.
	 */
	public int[] getInts() {
		return this.ints;
	}

	/**
	 * Stores the given array reference itself, so later changes made through either reference show
	 * in both.
	 */
	public void setInts(int[] ints) {
		this.ints = ints;
	}

	public byte[] getBytes() {
		return this.bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}
}
