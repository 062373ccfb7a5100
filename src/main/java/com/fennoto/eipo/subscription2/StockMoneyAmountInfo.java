/*
 * Holds the money side of a subscription: handling fee, drawable balance and financing fee. It
 * also holds a list of quantity-to-discount rows, which is created empty.
 */
package com.fennoto.eipo.subscription2;

import java.util.ArrayList;

public class StockMoneyAmountInfo extends SubscriptionBaseResponse {

    public String handle_fee;
    public String drawable_bal; // 可取金额
    public String finance_fee;
    public ArrayList<StockMoneyAmountRow> stockMoneyAmountList;

    public StockMoneyAmountInfo() {
        super();
        stockMoneyAmountList = new ArrayList<StockMoneyAmountRow>();
    }
}
