/*
 * Holds one loan info entry as four strings: an IPO interest rate, a rate and two loan amounts.
 */
package com.fennoto.eipo.loan;

public class StockLoanInfoRecord extends LoanBaseResponse
{
    /** ipo_interest_rate */
    public String ipo_interest_rate;

    /** rate */
    public String rate;

    /** loan_amount */
    public String loan_amount;

    /** loan_amount_ex */
    public String loan_amount_ex;

}
