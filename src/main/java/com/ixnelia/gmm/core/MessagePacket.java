/*
 * Builds and parses a GBK-encoded binary message with this layout: a 4-byte little-endian total
 * length, a NUL-terminated type, a NUL-terminated name, one mark byte, a 4-byte little-endian pair
 * count, NUL-terminated key and value strings, and a final byte. Properties live in two parallel
 * 100-slot arrays whose filled prefix is counted by propCount. The addProperty overloads append to
 * these arrays, getProperty reads them, and toBytes and getByteLength walk them. To send, set type
 * and name, add properties, then call toBytes. To receive, call parse, which resets the object
 * first and returns it, or null for input that is too short.
 */
package com.ixnelia.gmm.core;

import java.math.BigDecimal;
import java.nio.charset.Charset;

//定义报文 前4字节是数据包的长度
/*
组成部分					附加说明
数据包的长度				4HEX						0x00表示放在最低字节位，几个字节位分别放hex字节(协议反序)
协议类型					变长ASCII + 00(终止位)
协议名字					变长ASCII + 00(终止位)
数据包传输方式标记			1HEX
属性键值对的数量			4HEX						同数据包长度放置方法
键值对						变长ASCII + 00(终止位)
......
校验字节					1HEX
 */
public class MessagePacket {

    // 协议类型
    private String type;
    // 协议名称
    private String name;
    // 数据包传输方式
    private byte mark;
    // 属性键值对的数量
    private int propCount = 0;
    // 属性键
    private String[] keys;
    // 属性值
    private String[] values;
    /**
     * Not part of the byte layout; only toString and its accessors use it.
     */
    private int pageNum;
    // 默认字符集
    private final String charset = "gbk";


    /**
     * Starts with an empty type and name and no properties.
     */
    public MessagePacket() {
        reset();
    }

    /**
     * Same empty property state as reset, but with the given type and name.
     */
    public MessagePacket(String type, String name) {
        this.type = type;
        this.name = name;
        this.mark = 0;
        this.keys = new String[100];
        this.values = new String[100];
        this.propCount = 0;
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

    /**
     * Changes only the count. toBytes and getByteLength read that many slots, so the count must
     * not exceed the filled ones.
     */
    public void setPropCount(int propCount) {
        this.propCount = propCount;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Returns the backing array itself; slots at propCount and beyond hold null.
     */
    public String[] getKeys() {
        return keys;
    }

    public String[] getValues() {
        return values;
    }

    /**
     * Replaces the arrays rather than clearing them, so arrays obtained earlier from getKeys or
     * getValues keep their old entries.
     */
    public void reset() {
        this.type = "";
        this.name = "";
        this.mark = 0;
        this.keys = new String[100];
        this.values = new String[100];
        this.propCount = 0;
    }

    /**
     * Returns false for a blank key or full arrays, and stores a null value as "". Duplicate keys
     * are kept, and getProperty returns the first one.
     */
    public Boolean addProperty(String key, String value) {
        if (key == null || "".equals(key.trim())) {
            return Boolean.valueOf(false);
        }
        if (this.propCount >= this.keys.length) {
            return Boolean.valueOf(false);
        }
        this.keys[this.propCount] = key;
        if (value != null) {
            this.values[this.propCount] = value;
        } else {
            this.values[this.propCount] = "";
        }
        this.propCount += 1;
        return Boolean.valueOf(true);
    }

    /**
     * A negative valLen means no limit. Otherwise the value is cut to valLen chars, not bytes, so
     * "ABCDEF" with 3 stores "ABC".
     */
    public Boolean addProperty(String key, String value, int valLen) {
        if (valLen < 0) {
            return addProperty(key, value);
        }
        if (key == null || "".equals(key.trim())) {
            return Boolean.valueOf(false);
        }
        if (this.propCount >= this.keys.length) {
            return Boolean.valueOf(false);
        }
        this.keys[this.propCount] = key;
        if (value != null) {
            if (value.length() > valLen) {
                value = value.substring(0, valLen);
            }
        } else {
            value = "";
        }
        this.values[this.propCount] = value;
        this.propCount += 1;
        return Boolean.valueOf(true);
    }

    public Boolean addProperty(String key, int value) {
        if (key == null || "".equals(key.trim())) {
            return Boolean.valueOf(false);
        }
        if (this.propCount >= this.keys.length) {
            return Boolean.valueOf(false);
        }
        this.keys[this.propCount] = key;
        this.values[this.propCount] = String.valueOf(value);// 值
        this.propCount += 1;
        return Boolean.valueOf(true);
    }

    /**
     * decimalDigitsNum is clamped to the range 0 to 10. Extra fraction digits are truncated, not
     * rounded: 3.14159 with 2 stores "3.14", and 2.999 with 2 stores "2.99".
     */
    public Boolean addProperty(String key, double value, int decimalDigitsNum) {
        if (key == null || "".equals(key.trim())) {
            return Boolean.valueOf(false);
        }
        if (this.propCount >= this.keys.length) {
            return Boolean.valueOf(false);
        }
        if (decimalDigitsNum < 0) {
            decimalDigitsNum = 0;
        }
        if (decimalDigitsNum > 10) {
            decimalDigitsNum = 10;
        }

        this.keys[this.propCount] = key;
        String valStr = String.valueOf(value);
        // Scientific text is expanded first, so 1.0E-5 becomes "0.00001", and with 2 digits
        // "0.00".
        if (valStr.indexOf('E') != -1) {
            valStr = BigDecimal.valueOf(value).toPlainString();
        }
        // The substring starts at the dot, so its length is the number of fraction digits plus
        // one; "1.5" with 2 digits is kept as is.
        if (valStr.lastIndexOf(".") == -1) {
        } else if (valStr.substring(valStr.lastIndexOf(".")).length() <= decimalDigitsNum) {
        } else {
            valStr = valStr.substring(0, valStr.lastIndexOf(".") + 1) + valStr.substring(valStr.lastIndexOf(".") + 1, valStr.lastIndexOf(".") + 1 + decimalDigitsNum);
        }

        this.values[this.propCount] = valStr;
        this.propCount += 1;
        return Boolean.valueOf(true);
    }

    /**
     * Predicts the size of the toBytes output, or returns -1 when type is blank, there are no
     * properties, or any key is empty. Example: type "T", no name and one pair a=b gives 4 + 2 + 1
     * + 1 + 4 + 4 + 1 = 17.
     */
    public int getByteLength() {
        if (this.type == null || "".equals(this.type.trim())) {
            return -1;
        }
        if (propCount == 0) {
            return -1;
        }
        int packetLen = 4 + (1 + this.type.getBytes(Charset.forName(charset)).length) + (1 + (this.name == null ? 0 : this.name.getBytes(Charset.forName(charset)).length)) + 1 + 4;
        for (int i = 0; i < this.propCount; i++) {
            if (this.keys[i].length() <= 0) {
                return -1;
            }
            packetLen = packetLen + 1 + this.keys[i].getBytes(Charset.forName(charset)).length + 1 + this.values[i].getBytes(Charset.forName(charset)).length;
        }
        // Accounts for the final byte that toBytes fills with the mark.
        packetLen++;
        return packetLen;
    }

    /**
     * 转换字节数组
     */
    public byte[] toBytes() {
        //先做一次转换
        if ((this.type == null) || ("".equals(this.type))) {
            // Only type is required; a null or empty name is written as a lone NUL.
            throw new NullPointerException("type or name  is null!");
        }
        // Encoded with gbk, the charset parse decodes with.
        byte[] byteType = this.type.getBytes(Charset.forName(charset));
        byte[] byteName;
        if ((this.name == null) || ("".equals(this.name))) {
            byteName = new byte[0];
        } else {
            byteName = this.name.getBytes(Charset.forName(charset));
        }
        byte byteMark = this.mark;
        int pnum = this.propCount;
        // The final byte repeats the mark, and parse skips it.
        byte tailMark = this.mark;
        byte[] terminator = {0};
        byte[] byteAttPair = null;

        //重新拼装协议报文结构
        for (int i = 0; i < pnum; i++) {
            // Each pair becomes key, NUL, value, NUL, encoded in GBK.
            byte[] byteKey = this.keys[i].getBytes(Charset.forName(charset));
            byte[] byteVale = this.values[i].getBytes(Charset.forName(charset));
            byte[] byteItemAtt = new byte[byteKey.length + byteVale.length + 2];
            DataUtil.copyInto(byteKey, byteItemAtt, 0);
            DataUtil.copyInto(terminator, byteItemAtt, byteKey.length);
            DataUtil.copyInto(byteVale, byteItemAtt, byteKey.length + 1);
            DataUtil.copyInto(terminator, byteItemAtt, byteKey.length + 1 + byteVale.length);
            // The pair buffer grows by allocating a larger array and copying into it for each
            // pair.
            if (byteAttPair == null) {
                byteAttPair = new byte[byteItemAtt.length];
                DataUtil.copyInto(byteItemAtt, byteAttPair, 0);
            } else {
                byte[] temp = new byte[byteAttPair.length + byteItemAtt.length];
                DataUtil.copyInto(byteAttPair, temp, 0);
                DataUtil.copyInto(byteItemAtt, temp, byteAttPair.length);
                byteAttPair = temp;
            }
        }

        //最后得到的二进制流
        int packetLen = 4 + byteType.length + 1 + byteName.length + 1 + 1 + 4 + (byteAttPair == null ? 0 : byteAttPair.length) + 1;
        // The length field counts the whole packet, itself included. Type "T" with no name and no
        // pairs gives 4 + 2 + 1 + 1 + 4 + 1 = 13, written as {13, 0, 0, 0}.
        byte[] packet = new byte[packetLen];
        int currPos = 0;
        // 首位为数据包的长度域，此长度为转换成二进制数据包后的总长度，占四个字节
        byte[] packetByte = DataUtil.intToBytes(packetLen, 4);
        DataUtil.copyInto(packetByte, packet, currPos);
        currPos += 4;
        // 第二项为协议类型，占n个字节，后补结束符"0x00"
        packetByte = DataUtil.resizeBytes(byteType, byteType.length + 1);
        DataUtil.copyInto(packetByte, packet, currPos);
        currPos += packetByte.length;
        // 第三项为协议名字，占n个字节，后补结束符"0x00"
        packetByte = DataUtil.resizeBytes(byteName, byteName.length + 1);
        DataUtil.copyInto(packetByte, packet, currPos);
        currPos += packetByte.length;
        // 第四项为数据包传输方式标记，占一个字节
        packetByte = DataUtil.resizeBytes(new byte[]{byteMark}, 1);
        DataUtil.copyInto(packetByte, packet, currPos);
        currPos += packetByte.length;
        // 第五项为属性键值对的数量，占4个字节
        packetByte = DataUtil.intToBytes(pnum, 4);
        DataUtil.copyInto(packetByte, packet, currPos);
        currPos += 4;
        // 第六项为属性键与值的组装，属性键与属性值都各占n个字节，完后补结束符"0x00"
        if (pnum != 0) {
            // With no pairs, byteAttPair is still null, which is why this copy depends on pnum.
            DataUtil.copyInto(byteAttPair, packet, currPos);
            currPos += byteAttPair.length;
        }
        // 第七项为校验字节，此处写入传输方式标记，占一个字节
        packetByte = DataUtil.resizeBytes(new byte[]{tailMark}, 1);
        DataUtil.copyInto(packetByte, packet, currPos);

        return packet;
    }

    /**
     * 核心方法，解析报文，一步步拼装转换数据包
     */
    public MessagePacket parse(byte[] m) {

        // Resetting first discards properties left from any earlier parse or build.
        reset();
        // The 4-byte length prefix is skipped and never compared with m.length.
        if ((m == null) || (m.length <= 4)) {
            return null;
        }
        // 找不到终止位时下标为0
        int index = 0;
        //第一项
        for (int i = 4; i < m.length; i++) {
            if (m[i] == 0) {
                index = i;
                break;
            }
        }
        // readString receives the NUL's absolute index as its limit. The scan starts at offset 4
        // and reaches that NUL first.
        setType(DataUtil.readString(m, 4, index, charset));

        //第二项
        index++;
        int index2 = 0;
        for (int i = index; i < m.length; i++) {
            if (m[i] == 0) {
                index2 = i;
                break;
            }
        }
        // An empty name means the byte after the type's NUL is itself NUL, so index moves past it
        // to the mark.
        if (index2 == index) {
            setName("");
            index++;
        } else {
            setName(DataUtil.readString(m, index, index2, charset));
            index = index2 + 1;
        }

        // 标记(1) + 数量(4) + 校验字节(1)
        if (index < 0 || index + 6 > m.length) {
            // Requires the mark, the 4-byte count and the final byte to lie at or after index.
            return null;
        }

        //第三项
        setMark(subBytes(m, index, 1)[0]);

        //第四项
        index += 1;
        // Four bytes are read, so no sign extension applies; a count of 1 written by toBytes reads
        // back as 1.
        int propCount = DataUtil.bytesToInt(m, index, 4);

        //第五项
        byte[] pairs = subBytes(m, index + 4, m.length - (index + 4) - 1);

        //第六项，先键后值
        index2 = 0;
        // pairs runs from just after the count to just before the final byte. Trace for type "T",
        // empty name and a=b: the type's NUL is at 5, the name's NUL at 6, the mark at 7, the
        // count at 8 to 11, and pairs holds 'a', 0, 'b', 0.
        for (int i = 0; i < propCount; i++) {
            int start = index2;
            String key = "";
            String value = "";
            for (int j = index2; j < pairs.length; j++) {
                if (pairs[j] == 0) {
                    key = DataUtil.readString(pairs, index2, j, charset);
                    index2 = j + 1;
                    break;
                }
            }
            for (int j = index2; j < pairs.length; j++) {
                if (pairs[j] == 0) {
                    //开关打开时, CN 和 UN 两个键的值按 utf-8 解码
                    if(("CN".equals(key) || "UN".equals(key)) && TradeUtil.isEnabled ) {
                        value = DataUtil.readString(pairs, index2, j, "utf-8");
                    } else {
                        value = DataUtil.readString(pairs, index2, j, charset);
                    }
                    index2 = j + 1;
                    break;
                }
            }
            // Empty keys are skipped. Beyond the 100 slots, addProperty returns false and the pair
            // is dropped.
            if (!"".equals(key)) {
                addProperty(key, value);
            }
            // If no NUL was found this round, index2 has not moved and the loop stops, so a count
            // larger than the data ends the loop early.
            if (index2 == start) {
                break;
            }
        }

        return this;
    }

    /**
     * Returns null for a null or empty key or when there are no properties, and "" when no key
     * matches. The first match wins.
     */
    public String getProperty(String key) {
        if ((key == null) || ("".equals(key)) || (this.propCount == 0)) {
            return null;
        }
        String value = "";
        for (int i = 0; i < this.propCount; i++) {
            if ((this.keys[i]).equals(key)) {
                value = this.values[i];
                break;
            }
        }
        return value;
    }

    //获取子字节数组
    public static final byte[] subBytes(byte[] src, int begin, int count) {
        // System.arraycopy throws IndexOutOfBoundsException if begin plus count reaches past src.
        byte[] bs = new byte[count];
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }

    @Override
    public String toString() {
        // Lists pageNum, the header fields and each filled pair, one per line.
        StringBuffer sb = new StringBuffer();
        sb.append("pagenum:" + pageNum + "\n");
        sb.append("type:" + type + "\n");
        sb.append("name:" + name + "\n");
        sb.append("mark:" + mark + "\n");
        sb.append("props:\n");
        for (int i = 0; i < propCount; i++) {
            sb.append("key:" + keys[i] + "    val:" + values[i] + "\n");
        }
        return sb.toString();
    }

    public String getCharset() {
        return charset;
    }
}
