/*
 * Adds margin and financing amount fields to MySubscribeRow. allow_overflow starts as an empty
 * string and the other two start as null.
 */
package com.fennoto.trade.bean.financing;

import com.fennoto.ipo.financing.MySubscribeRow;

public class FinancingBase extends MySubscribeRow {
    public String include_marginvalue;
    public String financing_amount;
    public String allow_overflow = "";

}
