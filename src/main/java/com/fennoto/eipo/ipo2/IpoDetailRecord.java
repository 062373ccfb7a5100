package com.fennoto.eipo.ipo2;

/**
 * 股票详细列表数据
 */
public class IpoDetailRecord extends BaseResponse
{

    /** 返回 IPO 编号 */
    public String ipoNo;

    /** 返回股票名 */
    public String stockName;

    /** 返回中文股票名 */
    public String stockCname;

    /** 返回股票代码 */
    public String stockCode;

    /** 返回 小数点位数 */
    public String decimalPoint;

    /** 返回 每手股数 */
    public String lotSize;

    /** 返回 市场 */
    public String market;

    /** 返回 集资额度 */
    public String stockAmount;

    /** 返回 最高认购价 */
    public String maxPrice;

    /** 返回 开盘价 */
    public String stockPrice;

    /** 返回 收盘日期 */
    public String closeDate;

    /** 返回 上市日期 */
    public String listindDate;

    /** 返回 最后付款日期 */
    public String internaldeadline;

    /** 返回 认购金额 */
    public String maxAmount;

    /** 返回 是否活动股 */
    public String active;

    /** 返回 活动链接 */
    public String link;

    /** 打新优惠利率 */
    public String ipoInterestRate;

    /** 截止时间 */
    public String cutofftime;

    /** 实际发行价格 */
    public String actualOfferPrice;

    /** 是否超额认购 */
    public String oversubscribe;

    /** 手续费折扣 */
    public String feerate1;

    /** 打新费用折扣2 */
    public String feerate2;

    /** 打新费用折扣3 */
    public String feerate3;

    /** 打新费用折扣4 */
    public String feerate4;

    /** 配售金额百分比（IPO） */
    public String minamountRate;

    /** 配售金额百分比（IPO） */
    public String maxamountRate;

    /** 配售金额百分比（IPO） */
    public String sellAmount;

    /** 打新费用 */
    public String applyFee;

    /** 不成功打新费用 */
    public String noApplyFee;

    /** float贷息利率 */
    public String financingRate;

    /** 手续费率 */
    public String fee5;

    /** 打新费用利率 */
    public String fee6;

    /** 退款时间 */
    public String refundDate;

}
