package com.fennoto.eipo.ipo2;

/**
 * 批量购买股票代码返回数据
 */
public class ShareMultipleRecord extends BaseResponse
{
    /** 返回 股数 */
    public String quantity;

    /** 返回 ipo号码 */
    public String ipoNo;

    /** 返回 集资额度 */
    public String amount;
 
}
