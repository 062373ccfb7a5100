package com.velverio.market.service.stockSocket.protocol;

import com.evdevan.comm.base.RDSHelpUtils;
import com.velverio.market.module.markets.teletext.TeletextUtil;

/**
 * A quote socket request whose body is JSON: int32 length (12-byte header included), uint16
 * frame type, data type 00 01 (JSON) or 01 02 (zlib-compressed JSON), int32 serial 1234, body.
 */
public abstract class JsonFrameProtocol extends BaseProtocol {

    protected JsonFrameProtocol(String stockCode) {
        super(stockCode);
    }

    /** The JSON body of the request. */
    protected abstract String body();

    @Override
    public byte[] getContentBytes() {
        return frame(getProtocolType(), false, body().getBytes());
    }

    @Override
    public byte[] getContentBytesZip() {
        return frame(getProtocolType(), true, RDSHelpUtils.compress(body().getBytes()));
    }

    @Override
    public int getLength() {
        return body().getBytes().length + 12;
    }

    static byte[] frame(int type, boolean zip, byte[] body) {
        byte[] bs = new byte[body.length + 12];
        TeletextUtil.arrayCopy(TeletextUtil.intToByteArray(bs.length, 4), bs, 0);
        TeletextUtil.arrayCopy(TeletextUtil.intToByteArray(type, 2), bs, 4);
        bs[6] = (byte) (zip ? 1 : 0);
        bs[7] = (byte) (zip ? 2 : 1);
        TeletextUtil.arrayCopy(TeletextUtil.intToByteArray(1234, 4), bs, 8);
        TeletextUtil.arrayCopy(body, bs, 12);
        return bs;
    }
}
