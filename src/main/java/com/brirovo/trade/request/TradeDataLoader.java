/*
 * Fetches broker and settings data from the getKesbUrl address and stores the parsed results on
 * the EnvironmentConfig singleton, where PositionH5Fragment reads them. Both go through
 * TradeRequests with a callback, and a null parse leaves the previous value in place.
 */
package com.brirovo.trade.request;

import android.content.Context;

import com.brirovo.trade.EnvironmentConfig;
import com.brirovo.trade.model.SecuUrlEntity;
import com.brirovo.trade.network.HttpResponse2;
import com.brirovo.trade.network.ResponseCallback;
import com.brirovo.trade.network.ResponseParser;

import java.util.HashMap;
import java.util.List;

public class TradeDataLoader {

    /**
     * 加载券商信息，按公司编号保存
     */
    public static void loadAccounts(Context context) {
        TradeRequests.query(context, EnvironmentConfig.getInstance().getKesbUrl(), new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse2 response) {
                System.out.println("response->" + response.getBody());
                // A non-null list replaces channelMap with a new map keyed by companyId, so a
                // later entity with the same companyId overwrites an earlier one.
                List<SecuUrlEntity> securities = ResponseParser.parseList(response, SecuUrlEntity.class);
                if (securities != null) {
                    EnvironmentConfig.getInstance().channelMap = new HashMap<>();
                    for (SecuUrlEntity entity : securities) {
                        EnvironmentConfig.getInstance().channelMap.put(entity.companyId, entity);
                    }
                }
            }
        });
    }

    /**
     * 加载预设置的url地址
     */
    public static void loadSettings(Context context) {
        TradeRequests.queryDefault(context, EnvironmentConfig.getInstance().getKesbUrl(), new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse2 response) {
                System.out.println("response->" + response.getBody());
                // Replaces extraParams wholesale, so keys missing from the new response, such as
                // POSITION_URL, are gone afterwards.
                HashMap<String, String> params = ResponseParser.parseMap(response);
                if (params != null) {
                    EnvironmentConfig.getInstance().extraParams = params;
                }
            }
        });
    }
}
