/*
 * Carries the full detail of one IPO for an order. It holds stock identity, key dates, lot sizes,
 * prices, and fee and financing rates, all as strings. It also holds three row lists: apply
 * amounts, loan tiers and loan percentages. The constructor blanks the identity fields and creates
 * the lists empty, so callers can read or append to them without null checks.
 */
package com.fennoto.eipo.ipo.order;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailResponse extends OrderBaseResponse {

    public String market_code;  // 证券市场代码
    public String stock_code;   // 证券代码
    public String stock_name;   // 证券名称
    public String ccy;          // 申购币种

    public String open_date;    // 公开日期
    public String cutoff_dt;    // 认购截止日期
    public String allot_dt;     // 分配日期
    public String refund_dt;    // 退款日期
    public String listed_dt;    // 上市日期

    public String max_share;    // 最大申购股数
    public String share;         // 每手股数
    public String share_there_after;    // 上市后每手股数
    public String allot_price;  // 分配价格

    public String brokerage_rate;  // 佣金比率
    public String sfc_levy_rate;   // SFC征费比率
    public String iorder_handle_fee;
    public String trade_fee_rate;  // 交易费比率

    public String fin_max_rate; // 融資利率
    public String fin_int_rate;
    public String fin_int_days;
    public String offer_price;

    public String fin_status; // 融資狀態
    public String fin_cutoff_dt;

    public List<IpoApplyAmountRow> appInfoRowList;
    public List<OrderLoanInfoRow> loanInfoRowList;
    public List<OrderLoanPercentageRow> loanInfoPercentageRowList;

    /**
     * Only market_code, stock_code and stock_name start as empty strings. Every other string
     * field, such as dates and rates, stays null until it is assigned.
     */
    public OrderDetailResponse() {
        super();

        market_code = "";
        stock_code = "";
        stock_name = "";
        appInfoRowList = new ArrayList<IpoApplyAmountRow>();
        loanInfoRowList = new ArrayList<OrderLoanInfoRow>();
        loanInfoPercentageRowList = new ArrayList<OrderLoanPercentageRow>();
    }
}
