/*
 * Account balance response: every amount, limit and ratio is kept as a String initialised to "",
 * so an unset field reads as empty text instead of null and numeric parsing is left to the reader.
 */
package com.fennoto.eipo.balance;

import com.fennoto.trade.response.BaseResponse;

public class AccountBalance extends BaseResponse {
    private static final long serialVersionUID = 1L;
    public String ccyCode = "";
    public String purchase = "";
    public String balance = "";
    public String cashOnHold = "";
    public String creditValue = "";
    public String marginValue = "";
    public String marketValue = "";
    public String transferBalance = "";
    public String t1Balance = "";
    public String realBuyBalance = "";
    public String realSellBalance = "";
    public String fetchBalance = ""; //可取现金
    public String fetchBalance_t1 = ""; //t+1可取现金
    public String fetchBalance_t2 = ""; //t+2可取现金
    public String ipo_balance ="";//保证金
    public String margin_call ="";//负债比例

    public String total_asset ="";//账户总值
}
