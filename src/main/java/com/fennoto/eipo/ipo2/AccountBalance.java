/*
 * Account funds response: each field is a String that starts as "", so unset values read as empty
 * text.
 */
package com.fennoto.eipo.ipo2;

/**
 * 账户金额
 */
public class AccountBalance extends BaseResponse
{
    private static final long serialVersionUID = 1L;

    /** 返回 账户 */
    public String CRC = "";

    /** 返回 货币类型 */
    public String AB = "";

    /** 返回 清算所 */
    public String CH = "";

    /** 返回 BSC */
    public String BSC = "";

    /** 返回 可用资金 */
    public String availableBalance = "";

    /** 返回 锁定资金 */
    public String frozenCash = "";

    /** 返回 总资金 */
    public String totalCash = "";

    /** 返回资金在途 */
    public String onwayCash = "";
    
    // 信用额度
    public String CreditLimit = "";
    
    // 融资额度
    public String MarginLimit = "";

    /**
     * Builds "name:value" pairs joined by ", " for CRC, AB, CH, BSC and the available, total and
     * frozen cash; onwayCash and both limits are not included.
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("CRC:").append(CRC)
            .append(", AB:").append(AB)
            .append(", CH:").append(CH)
            .append(", BSC:").append(BSC)
            .append(", availableBalance:").append(availableBalance)
            .append(", totalCash:").append(totalCash)
            .append(", frozenCash:").append(frozenCash);
        return buffer.toString();
    }
}
