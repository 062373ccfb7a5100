/*
 * One subscription money entry for a stock: applied and allotted amounts plus the number of shares
 * applied, all as strings.
 */
package com.ixnelia.gmm.ui.ipo;

import com.ixnelia.gmm.model.BaseResponse;

public class NewStockSubMoneyInfo extends BaseResponse {
    public String allottedAmount; //有效金额
    public String appliedAmount; //申请金额
    public String sharedApplied; //申请数量
    public String stockCode; //股票代码
}
