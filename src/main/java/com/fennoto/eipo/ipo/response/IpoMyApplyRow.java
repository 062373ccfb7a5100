/*
 * One application in the user's IPO history. It has the same fields as OrderMyApplyRow apart from
 * PAYABLE_AMT, FIN_INT_AMT, frc_levy_amt, Brokerage_Fee and close_dt.
 */
package com.fennoto.eipo.ipo.response;

public class IpoMyApplyRow extends BaseResponse {

    public String order_id;
    public String ccy;
    public String apply_type;
    public String status;
    public String order_qty;
    public String loan_amount;
    public String order_amount;
    public String lot_qty;
    public String DEPOSIT_AMT;
    public String loan_ratio;
    public String loan_fee;
    public String loan_days;
    public String fin_int_rate;

    public String trade_fee;
    public String levy;
    public String apply_fee;
    public String changable;
    public String apply_time;

    public String SEQ_NO;
    public String market_code;
    public String stock_code;
    public String stock_name;
    public String origin_status;
    public String Order_Date;
    public String open_date;
    public String origin_loan_type;
    public String order_price;

    /**
     * Only order_id, SEQ_NO, market_code, stock_code and stock_name default to empty strings. All
     * other fields start null.
     */
    public IpoMyApplyRow() {
        super();
        order_id = "";
        SEQ_NO = "";
        market_code = "";
        stock_code = "";
        stock_name = "";
    }

}
