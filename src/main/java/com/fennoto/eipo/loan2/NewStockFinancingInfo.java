/*
 * Extends NewStockRow with a minimum financing interest and handling fees for financed and cash
 * applications. All three start null.
 */
package com.fennoto.eipo.loan2;

import com.fennoto.ipo.financing.NewStockRow;

public class NewStockFinancingInfo extends NewStockRow {
    public String minFinancingInterest; // minimum financing interest
    public String financingHandlingFee; // 融資手續費
    public String cashHandlingFee; // 現金手續費
}
