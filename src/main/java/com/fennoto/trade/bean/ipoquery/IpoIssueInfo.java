/*
 * Describes one offer in the query beans: market and stock codes, currency, issue price, times and
 * dates, fees, nationality rules and a margin ratio cap. All values are strings that callers must
 * parse.
 */
package com.fennoto.trade.bean.ipoquery;

/**
 * 新股发售对象使用
 */
public class IpoIssueInfo extends QueryResultBase {

    public String marketCode;
    public String stockCode;
    public String stockname;
    public String ccy;
    public String issue_price;
    public String info_url;
    public String start_time;
    public String close_time;
    public String margin_closetime;
    public String listdate;
    public String refunddate;
    public String interest_day;
    public String internet_ipo_fee_margin;
    public String internet_ipo_fee;
    public String nationnality;
    public String include_exclude_nationality;
    public String max_margin_ratio;
    public String remark;
    public String BL;
}
