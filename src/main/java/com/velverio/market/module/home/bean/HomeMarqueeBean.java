/*
 * Data fields for one home-page ad item, with a title, type, code, link, stock name and
 * browser-control value.
 */
package com.velverio.market.module.home.bean;

/**
 * 智能跑马灯
 */
public class HomeMarqueeBean {
    //title
    public String content;
    //类型
    public int type;
    public String code;
    //url
    public String url;
    //股票名称
    public String stockName;
    public String resourcetype;
    //控制浏览器
    public String browserWay;
}
