package com.fennoto.eipo.test;

import com.fennoto.ipo.financing.MySubscribeResponse;

/**
 * 测试用
 */
public class TestSubResponse extends MySubscribeResponse
{

}
