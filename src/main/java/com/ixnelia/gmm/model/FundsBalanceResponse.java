/*
 * Holds the per-currency FundsBalance entries and picks one of them, either by an exact currency
 * code or by a default of HKD that falls back to the first entry.
 */
package com.ixnelia.gmm.model;

import java.util.ArrayList;

/**
 * 资金列表
 * 
 */
public class FundsBalanceResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    public ArrayList<FundsBalance> fundsList = new ArrayList<FundsBalance>();

    public FundsBalance getFundsInfo(String currency) {
        // A null currency returns null; otherwise the first entry whose ccyCode equals it exactly,
        // case included, wins, and no match also gives null.
        if (currency == null){
            return null;
        }
        for (int i=0;i<fundsList.size();i++){
            FundsBalance balance = fundsList.get(i);
            if (currency.equals(balance.ccyCode)){
                return balance;
            }
        }
        return null;
    }

    public FundsBalance getDefaultFundsInfo() {
        // A null or empty list gives null; otherwise the first HKD entry, or failing that the
        // entry at index 0, so a list of USD then CNY yields USD.
        if (fundsList == null || fundsList.size() <= 0) {
            return null;
        }
        FundsBalance fb = null;
        for (int i=0;i<fundsList.size();i++){
            FundsBalance balance = fundsList.get(i);
            if ("HKD".equals(balance.ccyCode)) {
                fb = balance;
                break;
            }
        }
        if (fb == null) {
            fb = fundsList.get(0);
        }
        return fb;
    }



}
