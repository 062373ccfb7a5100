/*
 * Holds one apply-amount row of an order detail, pairing an applied share quantity with its amount
 * and each fee, levy and brokerage part as strings.
 */
package com.fennoto.eipo.ipo.order;

public class IpoApplyAmountRow extends OrderBaseResponse {

	public String apply_qty;    // 申購股數
    public String apply_amount;
    public String subs_amt;     // 認購總金額
    public String sfc_levy_amt;
    public String trade_fee_amt;
    public String handle_fee;
    public String frc_levy_amt;
    public String brokerage_amt;// 佣金

}
