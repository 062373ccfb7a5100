/*
 * One loan tier of an order detail, holding interest and amount as floats that read 0 until set.
 */
package com.fennoto.eipo.ipo.order;

public class OrderLoanInfoRow extends OrderBaseResponse {

    public float loan_interest;
    public float loan_amount;

    public OrderLoanInfoRow() {
        super();
    }
}
