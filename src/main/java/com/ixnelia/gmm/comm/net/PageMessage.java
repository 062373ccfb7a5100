/*
 * Builds and parses a binary page message made of a type, an optional name, a one-byte mark and an
 * ordered list of key/value text pairs. The addProp overloads append pairs into parallel keys and
 * values arrays that grow on demand, and propCount tells how many slots are live. encode writes
 * the fields as a length-prefixed byte array with zero-terminated strings, and decode fills this
 * same object back from such bytes. Keys and values are gbk, except values under the key "CN",
 * which both directions treat as UTF-8.
 */
package com.ixnelia.gmm.comm.net;

import java.nio.charset.Charset;
import java.util.Arrays;

import com.ixnelia.gmm.comm.util.ValueUtil;

public class PageMessage {

	/**
	 * Kept only on the object: encode never writes it, decode never sets it and reset leaves it
	 * alone.
	 */
	private int pageNum;

	private String type;

	private String name;

	/**
	 * encode writes this byte twice, once after the name and once as the very last byte; decode
	 * reads only the first copy.
	 */
	private byte mark;

	/**
	 * Count of live pairs; array slots at or past this index are unused, and every loop here stops
	 * at it.
	 */
	private int propCount = 0;

	private String[] keys;

	private String[] values;

	private final String charset = "gbk";

	public PageMessage() {
		reset();
	}

	public PageMessage(String strType, String strName) {
		type = strType;
		name = strName;
		mark = 0;
		keys = new String[100];
		values = new String[100];
		propCount = 0;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte getMark() {
		return mark;
	}

	public void setMark(byte mark) {
		this.mark = mark;
	}

	public int getPropCount() {
		return propCount;
	}

	public void setPropCount(int propCount) {
		this.propCount = propCount;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public String[] getKeys() {
		return keys;
	}

	public String[] getValues() {
		return values;
	}

	/**
	 * Gives fresh 100-slot arrays, so old pairs are dropped rather than overwritten; pageNum is
	 * kept.
	 */
	public void reset() {
		type = "";
		name = "";
		mark = 0;
		keys = new String[100];
		values = new String[100];
		propCount = 0;
	}

	/**
	 * Rejects a null or whitespace-only key by returning false and storing nothing; a null value
	 * is stored as "". Duplicate keys become separate entries, and getValue returns the first.
	 */
	public Boolean addProp(String key, String value) {
		if (null == key || "".equals(key.trim())) {
			return false;
		}
		ensureCapacity();
		this.keys[this.propCount] = key;
		this.values[this.propCount] = (null == value ? "" : value);
		this.propCount++;
		return true;
	}

	/**
	 * Cuts the value to iLength chars, not bytes: "abcdef" with 3 stores "abc". A negative limit
	 * means no cut.
	 */
	public Boolean addProp(String key, String value, int iLength) {
		if (iLength < 0) {
			return addProp(key, value);
		}
		if (null == key || "".equals(key.trim())) {
			return false;
		}
		ensureCapacity();
		this.keys[this.propCount] = key;
		if (null != value) {
			if (value.length() > iLength) {
				value = value.substring(0, iLength);
			}
		} else {
			value = "";
		}
		this.values[this.propCount] = value;
		this.propCount++;
		return true;
	}

	public Boolean addProp(String key, int value) {
		if (null == key || "".equals(key.trim())) {
			return false;
		}
		ensureCapacity();
		this.keys[this.propCount] = key;
		this.values[this.propCount] = String.valueOf(value);
		this.propCount++;
		return true;
	}

	/**
	 * Truncates the decimal text of value without rounding, with the digit count clamped to 0..10.
	 * With 3.14159 and 2 digits, String.valueOf gives "3.14159", and the part from the dot is
	 * longer than 2, so the result is "3." plus "14", giving "3.14".
	 */
	public Boolean addProp(String key, double value, int fractionDigits) {
		if (null == key || "".equals(key.trim())) {
			return false;
		}
		if (fractionDigits < 0) {
			fractionDigits = 0;
		}
		if (fractionDigits > 10) {
			fractionDigits = 10;
		}
		ensureCapacity();
		this.keys[this.propCount] = key;

		String sValue = String.valueOf(value);
		if (sValue.lastIndexOf(".") != -1
				&& sValue.substring(sValue.lastIndexOf(".")).length() > fractionDigits) {
			sValue = sValue.substring(0, sValue.lastIndexOf(".") + 1)
					+ sValue.substring(
							sValue.lastIndexOf(".") + 1,
							sValue.lastIndexOf(".") + 1 + fractionDigits);
		}
		this.values[this.propCount] = sValue;
		this.propCount++;
		return true;
	}

	/**
	 * Grows both arrays together so indexes stay paired; when all 100 slots are full, the next add
	 * makes them 200.
	 */
	private void ensureCapacity() {
		if (this.propCount >= this.keys.length) {
			int newLength = Math.max(this.keys.length * 2, this.propCount + 1);
			this.keys = Arrays.copyOf(this.keys, newLength);
			this.values = Arrays.copyOf(this.values, newLength);
		}
	}

	/**
	 * Sums the header 4, the type and name each with a terminator, mark 1, count 4, every key and
	 * value with terminators, and the end byte, measuring text with getBytes(). Returns -1 for a
	 * blank type, no pairs or an empty key.
	 */
	public int encodedLength() {
		if (null == type || "".equals(type.trim())) {
			return -1;
		}
		if (this.propCount == 0) {
			return -1;
		}
		int iLength = 0;
		iLength += this.type.getBytes().length + 1 /* 结束符 */+ 4;
		iLength += this.name.getBytes().length + 1 /* 结束符 */;
		iLength += 1;
		iLength += 4;
		for (int i = 0; i < this.propCount; i++) {
			if (this.keys[i].length() <= 0) {
				return -1;
			}
			iLength += this.keys[i].getBytes().length + 1 /* 结束符 */;
			iLength += this.values[i].getBytes().length + 1 /* 结束符 */;
		}
		iLength += 1 /* 结束符 */;
		return iLength;
	}

	/**
	 * Throws NullPointerException for a null or empty type; a null or empty name is written as a
	 * lone zero terminator.
	 */
	public byte[] encode() {
		if (null == type || "".equals(type)) {
			throw new NullPointerException("type or name  is null!");
		}
		byte[] typeB = type.getBytes();
		byte[] nameB = null;
		if (null != name && !"".equals(name)) {
			nameB = name.getBytes();
		} else {
			nameB = new byte[0];
		}
		byte markB = mark;
		int countB = propCount;
		byte markEndB = mark;
		byte[] reserveB = { 0 };
		byte[] propsB = new byte[0];
		for (int i = 0; i < countB; i++) {
			byte[] keyB = keys[i].getBytes(Charset.forName(charset));
			// decode reads the values under "CN" as UTF-8 and all others as gbk
			byte[] valueB = values[i].getBytes(Charset.forName("CN".equals(keys[i]) ? "utf-8" : charset));
			// Two extra bytes hold the zero after the key and the zero after the value, copied
			// from reserveB.
			byte[] sK = new byte[keyB.length + valueB.length + 2];
			ValueUtil.copyInto(keyB, sK, 0);
			ValueUtil.copyInto(reserveB, sK, keyB.length);
			ValueUtil.copyInto(valueB, sK, keyB.length + 1);
			ValueUtil.copyInto(reserveB, sK, keyB.length + 1 + valueB.length);
			if (propsB == null) {
				propsB = new byte[sK.length];
				ValueUtil.copyInto(sK, propsB, 0);
			} else {
				byte[] temp = new byte[propsB.length + sK.length];
				ValueUtil.copyInto(propsB, temp, 0);
				ValueUtil.copyInto(sK, temp, propsB.length);
				propsB = temp;
			}

		}
		// 长度 包头正文长度 typeB(字串，包括结束符) reserveB(一个)
		int iLength = typeB.length + 4
				+ 1 + nameB.length + 1 + 1 + 4
				+ propsB.length + 1;
		// Example: type "Q", an empty name and one pair "A"="1" give props of 4 bytes and a total
		// of 17. The header sits at 0-3, "Q" and its zero at 4-5, the name zero at 6, the mark at
		// 7, the count at 8-11, props at 12-15 and the end mark at 16. The header value counts its
		// own 4 bytes.
		byte[] all = new byte[iLength];
		byte[] headB = ValueUtil.intToBytes(iLength, 4);
		ValueUtil.copyInto(headB, all, 0);
		int typeLen = typeB.length + 1;
		typeB = ValueUtil.resize(typeB, typeLen);
		ValueUtil.copyInto(typeB, all, 4);
		int nameLen = nameB.length + 1;
		nameB = ValueUtil.resize(nameB, nameLen);
		ValueUtil.copyInto(nameB, all, typeLen + 4);
		{
			byte[] markBytes = ValueUtil.resize(new byte[] { markB }, 1);
			int pos = nameLen + typeLen + 4;
			ValueUtil.copyInto(markBytes, all, pos);
		}
		{
			byte[] b = ValueUtil.intToBytes(countB, 4);
			int pos = nameLen + typeLen + 4 + 1;
			ValueUtil.copyInto(b, all, pos);
			if (countB != 0) {
				ValueUtil.copyInto(propsB, all, pos + 4);
			}
		}
		{
			int pos = propsB.length + nameLen + typeLen + 4 + 1 + 4;
			byte[] markEndBytes = ValueUtil.resize(new byte[] { markEndB }, 1);
			ValueUtil.copyInto(markEndBytes, all, pos);
		}
		return all;
	}

	/**
	 * Resets first, then returns null for input of 4 bytes or less, a type or name without its
	 * zero terminator, or too few bytes left for mark and count; fields parsed before such a
	 * failure stay set.
	 */
	public PageMessage decode(byte[] src) {
		reset();
		byte[] temp = null;
		if (src == null || src.length <= 4) {
			return null;
		}
		int pos = 0;
		// 包头长度，解码时不使用
		ValueUtil.bytesToInt(src, pos, 4);
		pos += 4;
		int nameStartPos = 0;
		int count = 0;
		byte[] props = null;
		// 取type
		int posEnd = -1;
		for (int i = pos; i < src.length; i++) {
			if (src[i] == 0) {
				posEnd = i;
				break;
			}
		}
		if (posEnd < 0) {
			return null;
		}
		String typeS = ValueUtil.readString(src, pos, posEnd, charset);
		setType(typeS);
		pos = posEnd + 1;
		// 取name

		nameStartPos = pos;
		posEnd = -1;
		for (int i = pos; i < src.length; i++) {
			if (src[i] == 0) {
				posEnd = i;
				break;
			}
		}
		if (posEnd < 0) {
			return null;
		}
		if (posEnd == nameStartPos) {
			setName("");
			pos = nameStartPos + 1;
		} else {
			String nameS = ValueUtil.readString(src, pos, posEnd, charset);
			setName(nameS);
			pos = posEnd + 1;
		}
		// Needs one mark byte and four count bytes before the final byte. In the 17-byte example
		// pos is 7, and 7 + 5 = 12 is not above 16, so parsing goes on.
		if (pos + 1 + 4 > src.length - 1) {
			return null;
		}
		// 取MARK
		int markStartPos = pos;
		posEnd = markStartPos + 1;
		temp = subBytes(src, markStartPos, 1);
		byte keymark = temp[0];
		setMark(keymark);
		pos = posEnd;
		// 取count
		int countStartPos = pos;
		posEnd = countStartPos + 4;
		count = ValueUtil.bytesToInt(src, countStartPos, 4);
		pos = posEnd;
		// 取PROPS
		int propsStartPos = pos;
		// Pairs run up to, but not including, the last byte, which encode fills with the end mark.
		int propsEndPos = src.length - 1;
		props = subBytes(src, propsStartPos, propsEndPos
				- propsStartPos);
		posEnd = 0;
		pos = 0;
		// The count read from the bytes bounds the loop, but the loop also stops once props is
		// used up, so a count larger than the pairs present just ends early.
		for (int i = 0; i < count; i++) {
			if (pos >= props.length) {
				break;
			}
			String key = "";
			String value = "";
			int j;
			for (j = pos; j < props.length; j++) {
				if (props[j] == 0) {
					key = ValueUtil.readString(props, pos, j, charset);
					pos = j + 1;
					break;
				}
			}
			j = pos;
			for (; j < props.length; j++) {
				if (props[j] == 0) {
					if ("CN".equals(key)) {
						value = ValueUtil.readString(props, pos, j, "utf-8");
					} else {
						value = ValueUtil.readString(props, pos, j, charset);
					}
					pos = j + 1;
					break;
				}
			}

			if (!"".equals(key)) {
				addProp(key, value);
			}
		}

		return this;
	}

	/**
	 * Returns null for a null or empty key or when there are no pairs, "" when the key is absent,
	 * and otherwise the value of the key's first occurrence.
	 */
	public String getValue(String sKey) {
		if (null == sKey || "".equals(sKey)) {
			return null;
		}
		if (this.propCount == 0) {
			return null;
		}
		String sRet = "";
		for (int i = 0; i < this.propCount; i++) {
			if (this.keys[i].equals(sKey)) {
				sRet = this.values[i];
				break;
			}
		}
		return sRet;
	}

	/**
	 * 截取部分byte数据
	 * 
	 * @param src
	 *            源数据
	 * @param index
	 *            起始位置
	 * @param length
	 *            长度
	 * @return 指定长度的数组
	 */
	public static final byte[] subBytes(byte[] src, int index, int length) {
		byte[] result = new byte[length];
		System.arraycopy(src, index, result, 0, length);
		return result;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("pagenum:" + pageNum + "\n");
		buf.append("type:" + type + "\n");
		buf.append("name:" + name + "\n");
		buf.append("mark:" + mark + "\n");
		buf.append("props:\n");
		for (int i = 0; i < this.propCount; i++) {
			buf.append("key:" + keys[i] + "    val:" + values[i] + "\n");
		}
		return buf.toString();
	}

	public String getCharset() {
		return charset;
	}

}
