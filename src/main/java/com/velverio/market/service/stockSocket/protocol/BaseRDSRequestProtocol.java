/*
 * Frames an RDS request bean as a JSON packet for the socket. The constructor serializes the bean
 * with Gson. getContentBytes and getContentBytesZip then put a 12-byte header in front of the
 * plain or compressed JSON, and both return null when the JSON is empty. Both constructors call
 * the no-argument BaseProtocol constructor, so TeletextGlobal.language is left unchanged.
 */
package com.velverio.market.service.stockSocket.protocol;

import android.text.TextUtils;

import com.evdevan.comm.base.RDSHelpUtils;
import com.evdevan.comm.utils.LogUtil;
import com.velverio.market.module.markets.teletext.TeletextUtil;
import com.velverio.market.service.stockSocket.request.BaseRDSRequestBean;

// rds通讯 base协议
public class BaseRDSRequestProtocol extends BaseProtocol {

    private int verify = 1234;
    private String json;

    public BaseRDSRequestProtocol(BaseRDSRequestBean bean) {
        // Only this constructor copies the bean's verify code into verifyUUID; the two-argument
        // one leaves verifyUUID unset.
        verifyUUID = bean.getVerify();
        json = beanToJson(bean);
    }

    public BaseRDSRequestProtocol(BaseRDSRequestBean bean, int verify) {
        this.verify = verify;
        json = beanToJson(bean);
    }

    @Override
    public byte[] getContentBytes() {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Encodes with the platform default charset, so the length below counts bytes, not
        // characters.
        byte[] jsonbytes = json.getBytes();
        // The length written at offset 0 includes the header itself; a 50-byte JSON body gives 62.
        int len = jsonbytes.length + 12;// 12字节包头 + 数据
        byte[] size = TeletextUtil.intToByteArray(len,
                4);// 包长
        byte[] protocoltype = TeletextUtil.intToByteArray(19100,
                2);//协议类型
        byte[] datatype = TeletextUtil.intToByteArray(1,
                2);//数据类型 1代表json

        byte[] dataSerial = TeletextUtil.intToByteArray(1234, 4);

        // Layout: bytes 0-3 hold the length, 4-5 protocol type 19100, 6-7 data type 1, 8-11 serial
        // 1234, and the JSON starts at byte 12.
        byte[] bs = new byte[len];
        LogUtil.rdsLog("包大小 : " + len
                + "\n协议类型 : 19100\n数据类型 : 1\n数据序号 : 1234\njson : "
                + json + "\n");
        TeletextUtil.arrayCopy(size, bs,
                0);
        TeletextUtil.arrayCopy(protocoltype, bs,
                4);
        TeletextUtil.arrayCopy(datatype, bs,
                6);
        TeletextUtil.arrayCopy(dataSerial, bs, 8);
        TeletextUtil.arrayCopy(jsonbytes, bs, 12);
        return bs;
    }

    @Override
    public byte[] getContentBytesZip() {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The length and the copy below use the compressed size, so the header describes the
        // compressed body.
        byte[] jsonBytes = RDSHelpUtils.compress(json.getBytes());
        int len = jsonBytes.length + 12;// 12字节包头 + 压缩数据
        byte[] size = TeletextUtil.intToByteArray(len,
                4);// 包长
        byte[] protocoltype = TeletextUtil.intToByteArray(19100,
                2);//协议类型
        // Unlike the plain packet, the two bytes at offsets 6 and 7 are split here into a one-byte
        // data type 1 and a one-byte parameter 2.
        byte[] datatype = TeletextUtil.intToByteArray(1,
                1);//数据类型
        byte[] params = TeletextUtil.intToByteArray(2,
                1);//参数 赋常量
        byte[] dataSerial = TeletextUtil.intToByteArray(1234, 4);

        byte[] bs = new byte[len];
        TeletextUtil.arrayCopy(size, bs,
                0);
        TeletextUtil.arrayCopy(protocoltype, bs,
                4);
        TeletextUtil.arrayCopy(datatype, bs,
                6);
        TeletextUtil.arrayCopy(params, bs, 7);
        TeletextUtil.arrayCopy(dataSerial, bs, 8);
        TeletextUtil.arrayCopy(jsonBytes, bs, 12);
        return bs;
    }

    @Override
    public int getLength() {
        return 0;
    }

    @Override
    public int getProtocolType() {
        return 0;
    }
}
