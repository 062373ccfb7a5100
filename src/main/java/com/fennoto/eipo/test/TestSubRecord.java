package com.fennoto.eipo.test;

import com.fennoto.ipo.financing.NewStockRow;

/**
 * 测试用
 */
public class TestSubRecord extends NewStockRow
{

    /** 返回 测试数据 */
    public String testData;

}
