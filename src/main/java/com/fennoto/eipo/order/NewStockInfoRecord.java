package com.fennoto.eipo.order;

/**
 * 新股信息记录
 */
public class NewStockInfoRecord extends OrderBaseResponse
{
    /** 股票代码 */
    public String stockCode;

    /** 股票名稱 */
    public String stockName;

    /** 股票英文名 */
    public String engName;

    /** 股數 */
    public String qty;

    /** 價格 */
    public String price;

    /** 打新狀態 */
    public String ipoStatus;

    /** 狀態 */
    public String status;

    /** 截止打新日期 */
    public String cutOffDate;

    /** 截止交款日期 */
    public String closeDate;

    /** 貨幣 */
    public String ccy;

    /** 最小打新保證金 */
    public String minDepositPer;

    /** 開始日期 */
    public String openDate;

    /** 結果日期 */
    public String resultDate;

}
