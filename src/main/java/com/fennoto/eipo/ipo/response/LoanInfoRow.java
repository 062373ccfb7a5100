/*
 * One loan tier holding interest and amount as floats, which read 0 when unset.
 */
package com.fennoto.eipo.ipo.response;

public class LoanInfoRow extends BaseResponse {

    public float loan_interest;
    public float loan_amount;

    public LoanInfoRow() {
        super();
    }
}
