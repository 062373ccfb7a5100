/*
 * Base for RDS socket protocols. Subclasses supply the plain and compressed packet bytes, the
 * length and the protocol type. This class holds the stock code, the language and the verify UUID,
 * and offers Gson serialization and protocol-type parsing. The stock-code constructor also writes
 * the mapped language into the static TeletextGlobal.language, so creating one changes shared
 * state.
 */
package com.velverio.market.service.stockSocket.protocol;

import com.google.gson.Gson;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.velverio.market.module.markets.teletext.TeletextGlobal;
import com.velverio.market.module.markets.teletext.TeletextUtil;

/**
 * RDS通讯协议抽象类
 **/
public abstract class BaseProtocol {
    protected String stockCode;
    protected int lang;
    public String verifyUUID;

    public BaseProtocol() {
    }


    /**
     * Maps LanguageUtil type 3 to 2, type 1 to 0 and any other value to 1; for example, type 2
     * gives 1. The no-argument constructor skips this, so lang stays 0 and the global is not
     * touched.
     */
    public BaseProtocol(String stockCode) {
        this.stockCode = stockCode;
        int languageType = LanguageUtil.getInstance().getLanguageType();
        if (languageType == 3) {
            TeletextGlobal.language = 2;
        } else if (languageType == 1) {
            TeletextGlobal.language = 0;
        } else {
            TeletextGlobal.language = 1;
        }
        lang = TeletextGlobal.language;
    }

    /**
     * 获取协议
     *
     * @return byte[]
     */
    public abstract byte[] getContentBytes();


    /**
     * 获取压缩版协议
     *
     * @return byte[]
     */
    public abstract byte[] getContentBytesZip();

    /**
     * 返回包的大小
     *
     * @return int
     */
    public abstract int getLength();

    /**
     * 返回协议类型
     *
     * @return int
     */
    public abstract int getProtocolType();

    /**
     * 将对象转换成json
     *
     * @param obj 待解析的对象
     */
    public String beanToJson(Object obj) {
        // Builds a new Gson on every call; by default Gson leaves null fields out of the output.
        return new Gson().toJson(obj);
    }

    /**
     * 解析协议类型
     *
     * @param data 待转换的byte数组数据
     */
    public static int parseProtocolType(byte[] data) {
        // 返回协议类型对应的整型数值（前2个字节）
        return TeletextUtil.byteArrayToInt(data, 0, 2);
    }

}
