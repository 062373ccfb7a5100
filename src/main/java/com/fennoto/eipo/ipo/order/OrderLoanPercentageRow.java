/*
 * One loan-percentage row of an order detail, holding its interest and financing rate bounds as
 * strings. Every field starts null.
 */
package com.fennoto.eipo.ipo.order;

public class OrderLoanPercentageRow extends OrderBaseResponse {

    public String loan_percentage;
    public String loan_interest;

    public String fin_max_rate;
    public String fin_min_rate;


    public String int_rate;

    public OrderLoanPercentageRow() {
        super();
    }
}
