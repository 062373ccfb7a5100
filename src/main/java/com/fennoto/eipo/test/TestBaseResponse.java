package com.fennoto.eipo.test;

import com.fennoto.ipo.financing.MySubscribeRow;

/**
 * 测试用
 */
public class TestBaseResponse extends MySubscribeRow
{

    /** 返回 测试数据 */
    public String testData;

}
