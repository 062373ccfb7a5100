/*
 * One application in the user's order history. It holds identifiers, quantities, amounts, loan
 * terms, fees, levies, timestamps and both status and origin_status, all as strings. The field
 * names mix case as written, for example DEPOSIT_AMT, Order_Date and Brokerage_Fee.
 */
package com.fennoto.eipo.ipo.order;

public class OrderMyApplyRow extends OrderBaseResponse {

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

    public String trade_fee; // 交易费
    public String levy;   // SFC征费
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
    public String PAYABLE_AMT;
    public String FIN_INT_AMT;
    public String frc_levy_amt;
    public String Brokerage_Fee;// 佣金
    public String close_dt;


    /**
     * Only the five identifier fields default to empty strings. Amounts, fees, dates and statuses
     * stay null until set, so any reader of them has to handle null.
     */
    public OrderMyApplyRow() {
        super();
        order_id = "";
        SEQ_NO = "";
        market_code = "";
        stock_code = "";
        stock_name = "";
    }

}
