package com.fennoto.trade.bean.eipo;

/**
 *融资利率表
 */
public class FinancingRate extends ResultBase {
    public String stock_code;//股票号码
    /**
     * Begin and end bound a financing amount range; both are unparsed strings.
     */
    public String financing_amount_begin;//融资额范围起始
    public String financing_amount_end;//融资额范围结束
    public String interest_rate;//利率
}
