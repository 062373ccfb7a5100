package com.brirovo.trade.util;

import com.brirovo.trade.UrlConstants;

/**
 * A broker's H5 page address: its trade URL, the page path of the front's settings, then the query
 * with the channel, the company and the page's own values. Callers append further "&" parameters.
 */
public class UrlBuilder2 {

    public static String buildUrl(String tradeUrl, String pagePath, int companyId) {
        return base(tradeUrl, pagePath) + UrlConstants.companyIdParam + companyId;
    }

    public static String buildUrl(String tradeUrl, String pagePath, int companyId, String companyName) {
        return buildUrl(tradeUrl, pagePath, companyId) + UrlConstants.companyNameParam + companyName;
    }

    public static String buildUrl(String tradeUrl, String pagePath, int companyId, String market, String secuCode) {
        return buildUrl(tradeUrl, pagePath, companyId) + UrlConstants.marketParam + market
                + UrlConstants.secucodeParam + secuCode;
    }

    private static String base(String tradeUrl, String pagePath) {
        String url = (tradeUrl == null ? "" : tradeUrl) + (pagePath == null ? "" : pagePath);
        return url + (url.contains("?") ? "&" : "?") + "channel=" + UrlConstants.channelId;
    }
}
