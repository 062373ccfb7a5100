/*
 * Carries the quote prompts and the HK buy/sell ad that a broker has turned off.
 * HomeService.getConfigPrompt copies all five flags into MarketConfig, and a flag absent from the
 * reply reads false.
 */
package com.velverio.market.service.home.response;

import com.evdevan.comm.http.BaseResponseBean;

/**
 * The quote prompts a broker switched off.
 */
public class ResponseConfigPrompt extends BaseResponseBean {
    public DataBean data;

    public static class DataBean {
        public boolean closedUSRealPrompt;
        public boolean closedHKRealPrompt;
        public boolean closedHKDelayedPrompt;
        public boolean closedHKManualPrompt;
        public boolean closedHKBuyOrSellAd;
    }
}
