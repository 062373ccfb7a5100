/*
 * Detailed per-currency funds figures, every field a string that starts as "" except ccyCode,
 * which starts as "HKD". It carries no logic; FundsDetailResponse stores a list of these and
 * selects one by ccyCode, so the HKD default decides which entry counts as HKD when the code is
 * not filled in.
 */
package com.ixnelia.gmm.model;

/**
 * 资金
 * 
 */
public class FundsDetail extends BaseResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Compared with equals in FundsDetailResponse, so the exact spelling and case of this code
     * decide which entry a lookup returns.
     */
    public String ccyCode = "HKD";
    
    /**
     * The empty-string defaults give readers "" instead of null for any value a response leaves
     * out, so code that parses these figures has to accept "".
     */
    public String balance = "";

    public String balanceTodayIo = "";

    public String balanceUsable = "";

    public String cashMoveMent = "";

    public String balanceWaitDeal = "";

    public String cash = "";

    public String frozenBal = "";

    public String usableBal = "";
    
    public String creditValue = "";

    public String marginValue = "";
    
    
    /**
     * Several names here repeat those in FundsBalance, but the two classes share no code, so a
     * change made to one does not reach the other.
     */
    public String availBalance = "";
    
    
    public String closeProfit = "";

    public String deliveryProfit = "";

    public String equity = "";

    public String initMargin = "";

    public String maintenanceMargin = "";

    public String maxMargin = "";

    
    public String arrears = "";

    public String risk = "";
    
    public String bankAccount = "";
    
    public String netValue = "";
    
    public String unfrozenBalance = "";
    
    public String uncomeBuyBalance = "";
    
    public String uncomeSellBalance = "";
    
    public String gfFetchBalanceT = "";
    
    public String marketValue = "";
    
    public String gfFetchBalanceT1 = "";
    
    public String gfFetchBalanceT2 = "";
    
    public String creditLine = "";
    
    public String interest = "";
    
    public String settdayBalance = "";
    
    public String t1dayBalance = "";
    
    public String loanValue = "";
    
    public String ipoBalance = "";
    
    public String realBuyBalance = "";
    
    public String realSellBalance = "";
    
    public String marginCall = "";
    
    public String asset = "";
    
    public String maxExposure = "";
    
    public String frozenBalance = "";
    
    public String foregiftBalance = "";
    
    public String transferBalance = "";
    
    public String marginBaluePer = "";
    
    public String ipoApplyingBalance = "";
    
    public String assetFundUncome = "";

    public String fineIntegral = "";
    
    public String client_balance_cash = "";
}
