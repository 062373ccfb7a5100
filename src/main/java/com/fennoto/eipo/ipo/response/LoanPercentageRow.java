/*
 * One loan-percentage row holding percentage and interest as floats, which read 0 when unset.
 */
package com.fennoto.eipo.ipo.response;

public class LoanPercentageRow extends BaseResponse {

    public float loan_percentage;
    public float loan_interest;

    public LoanPercentageRow() {
        super();
    }
}
