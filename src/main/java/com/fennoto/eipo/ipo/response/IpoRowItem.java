/*
 * One IPO in the listing: stock identity, financing status, subscription and payment times, the
 * price range, loan and cash figures, a handling fee and a url. The constructor gives most text
 * fields an empty string, so they can be used without null checks.
 */
package com.fennoto.eipo.ipo.response;

public class IpoRowItem extends BaseResponse {

    public String market_code;  //證券市場代碼
    public String stock_code;   //證券代碼
    public String stock_name;   //证券名称
    public String fin_status;   //融資狀態

    public String ccy;
    public String start_time;
    public String stop_time;
    public String trade_date;
    public String loan_stop_time;
    public String payment_date;

    public String offer_price;
    public String highest_price;
    public String loan_interest;
    public String loan_amount;
    public String cash_amount;
    public String loan_percentage;
    public String iorder_handle_fee;
    public String lowest_price;

    public String url;

    /**
     * fin_status, iorder_handle_fee and lowest_price are not set here and stay null until
     * assigned.
     */
    public IpoRowItem() {
        super();
        market_code = "";
        stock_code = "";
        stock_name = "";
        ccy = "";
        start_time = "";
        stop_time = "";
        trade_date = "";
        loan_stop_time = "";
        payment_date = "";

        offer_price = "";
        highest_price = "";
        loan_interest = "";
        loan_amount = "";
        cash_amount = "";
        loan_percentage = "";

        url = "";
    }
}
