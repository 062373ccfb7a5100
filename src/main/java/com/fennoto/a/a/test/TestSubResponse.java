package com.fennoto.a.a.test;

import com.fennoto.ipo.financing.MySubscribeResponse;

/**
 * 测试用
 */
public class TestSubResponse extends MySubscribeResponse
{

}
