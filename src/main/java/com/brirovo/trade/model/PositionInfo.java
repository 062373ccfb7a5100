/*
 * A page type paired with a page URL, stored as the selected broker in EnvironmentConfig;
 * TradeNavigator also puts a company id and account code in these two slots.
 */
package com.brirovo.trade.model;

/**
 * @功能描述 进入持仓h5Activity的参数
 */


public class PositionInfo {
    private int pageType;
    private String pageUrl;

    public PositionInfo(int pageType, String pageUrl) {
        this.pageType = pageType;
        this.pageUrl = pageUrl;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
