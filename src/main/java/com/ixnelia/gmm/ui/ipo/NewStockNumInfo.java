/*
 * One selectable application option: an amount, a quantity and the stock code it belongs to.
 */
package com.ixnelia.gmm.ui.ipo;

import com.ixnelia.gmm.model.BaseResponse;

public class NewStockNumInfo extends BaseResponse {
	public String exchange_amt; //申请金额
	public String qty; //申请数量
	public String stock_code; //股票代码
}
