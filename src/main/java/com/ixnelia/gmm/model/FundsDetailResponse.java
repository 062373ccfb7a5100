/*
 * Holds the per-currency FundsDetail entries and returns one of them, either by an exact currency
 * code or by a default of HKD that falls back to the first entry.
 */
package com.ixnelia.gmm.model;

import java.util.ArrayList;

/**
 * 资金列表
 * 
 */
public class FundsDetailResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    public ArrayList<FundsDetail> fundsList = new ArrayList<FundsDetail>();

    public FundsDetail getFundsInfo(String currency) {
        // A null currency gives null; otherwise the first entry whose ccyCode equals it exactly,
        // case included, is returned, and no match also gives null.
        if (currency == null){
            return null;
        }
        for (int i=0;i<fundsList.size();i++){
            FundsDetail balance = fundsList.get(i);
            if (currency.equals(balance.ccyCode)){
                return balance;
            }
        }
        return null;
    }

    public FundsDetail getDefaultFundsInfo() {
        // A null or empty list gives null; otherwise the first HKD entry is used, or the entry at
        // index 0 if none is HKD.
        if (fundsList == null || fundsList.size() <= 0) {
            return null;
        }
        FundsDetail fb = null;
        for (int i=0;i<fundsList.size();i++){
            FundsDetail balance = fundsList.get(i);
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
