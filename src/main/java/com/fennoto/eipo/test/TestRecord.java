package com.fennoto.eipo.test;

import com.fennoto.ipo.financing.NewStockListResponse;

/**
 * 测试用
 */
public class TestRecord extends NewStockListResponse
{

}
