/*
 * Carries the detail of one IPO: stock identity, dates, lot sizes, price, and fee and financing
 * rates. It also holds lists of apply amounts, loan tiers and loan percentages. It mirrors
 * OrderDetailResponse, except that share is a float and the nested rows are IpoApplyAmountInfo,
 * LoanInfoRow and LoanPercentageRow.
 */
package com.fennoto.eipo.ipo.response;

import java.util.ArrayList;
import java.util.List;

public class IpoDetailRow extends BaseResponse {

    public String market_code;
    public String stock_code;
    public String stock_name;
    public String ccy;

    public String open_date;
    public String cutoff_dt;
    public String allot_dt;
    public String refund_dt;
    public String listed_dt;

    public String max_share;
    /**
     * Being a float, an unset lot size reads 0 rather than null.
     */
    public float share;
    public String share_there_after;
    public String allot_price;

    public String brokerage_rate;
    public String sfc_levy_rate;
    public String iorder_handle_fee;
    public String trade_fee_rate;
    public String fin_max_rate;
    public String fin_int_rate;
    public String fin_int_days;
    public String offer_price;

    public String fin_status;
    public String fin_cutoff_dt;

    public List<IpoApplyAmountInfo> appInfoRowList;
    public List<LoanInfoRow> loanInfoRowList;
    public List<LoanPercentageRow> loanInfoPercentageRowList;

    /**
     * The three identity fields start empty and all three lists are created empty. The remaining
     * fields stay null.
     */
    public IpoDetailRow() {
        super();

        market_code = "";
        stock_code = "";
        stock_name = "";
        appInfoRowList = new ArrayList<IpoApplyAmountInfo>();
        loanInfoRowList = new ArrayList<LoanInfoRow>();
        loanInfoPercentageRowList = new ArrayList<LoanPercentageRow>();
    }
}
