// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: makes the WeChat API,
// which hands every call on to the served WeChat open SDK (com.tencent.mm.opensdk).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        final com.tencent.mm.opensdk.openapi.IWXAPI api =
                com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId, checkSignature);
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return api.isWXAppInstalled();
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return api.getWXAppSupportAPI() >= Build.MIN_SDK_INT;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return api.sendReq(req.toOpenSdk());
            }
        };
    }
}
