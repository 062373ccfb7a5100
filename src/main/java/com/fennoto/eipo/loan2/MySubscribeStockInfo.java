/*
 * Extends MySubscribeRow with minFinancingInterest, status and the date strings dateBegins_sf,
 * deductMoneyDate, returnMoneyDate and dateEnds_sf. None has a default, so each starts null.
 */
package com.fennoto.eipo.loan2;

import com.fennoto.ipo.financing.MySubscribeRow;

public class MySubscribeStockInfo extends MySubscribeRow {
    public String minFinancingInterest;
    public String status;

    public String dateBegins_sf ;
    public String deductMoneyDate;
    public String returnMoneyDate;
    public String dateEnds_sf;
}
