/*
 * Per-currency funds snapshot made only of string fields, each starting as an empty string except
 * ccyCode, which starts as "HKD". It has no logic; FundsBalanceResponse keeps a list of these and
 * looks them up by ccyCode, so an entry whose code is never filled in is treated as the HKD entry
 * by those lookups.
 */
package com.ixnelia.gmm.model;

/**
 * 资金
 * 
 */
public class FundsBalance extends BaseResponse {

    private static final long serialVersionUID = 1L;

    /**
     * FundsBalanceResponse compares this with equals, so the exact spelling and case decide
     * lookups.
     */
    public String ccyCode = "HKD";

    /**
     * Empty-string defaults mean readers see "" rather than null for any value a response leaves
     * out, so numeric parsing of these fields has to handle "".
     */
    public String availBalance = "";

    public String balance = "";

    public String frozenBalance = "";

    public String usableBalance = "";

    public String bodTradeLimit = "";

    public String bodCashBalance = "";

    public String creditValue = "";

    public String marginValue = "";

    public String closeProfit = "";

    public String deliveryProfit = "";

    public String equity = "";

    public String initMargin = "";

    public String maintenanceMargin = "";

    public String maxMargin = "";

    public String risk = "";

    public String arrears = "";

    public String loan = "";

    public String osbuy = "";

    public String limitAvailBalance = "";

    public String unclearedCash = "";

    public String ipo = "";

    public String purchase = "";

    public String cashOnHold = "";

    public String marketValue = "";
    
    public String transferBalance = "";
    
    public String t1Balance = "";
    
    //可购买数量
    public String realBuyBalance = "";
    
    //可卖数量
    public String realSellBalance = "";
    
    //可取金额
    public String fetchBalance = "";
    
    //T+1天可取金额
    public String fetchBalance_t1 = "";
    
    //T+2天可取金额
    public String fetchBalance_t2 = "";
    
    public String ipo_balance = "";
    
    //可动用保证金
    public String margin_call = "";
    
    public String total_asset = "";
    
    //可借货
    public String availLoan = "";
}
