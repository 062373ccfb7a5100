/*
 * Fetches the HMS push token on the helper's executor thread. It reads the app id from the
 * AGConnect config and asks HmsInstanceId for a token, then hands a non-empty token to
 * HuaweiPushHelper.sendToken using the app context from JPushGobal.
 */
package cn.jiguang.privates.push.huawei;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.privates.push.JPushGobal;
import cn.jiguang.privates.push.helper.Logger;

final class HuaweiTokenTask implements Runnable {

    private Context context;

    HuaweiTokenTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            String appId = com.huawei.agconnect.config.AGConnectServicesConfig.fromContext(context.getApplicationContext()).getString("client/app_id");
            String token = com.huawei.hms.aaid.HmsInstanceId.getInstance(context).getToken(appId, "");
            // Logs only whether the token is empty, not its value.
            Logger.d("HuaweiPushHelper", "getToken:" + TextUtils.isEmpty(token));
            if (!TextUtils.isEmpty(token)) {
                Context appContext = JPushGobal.getAppContext(context.getApplicationContext());
                HuaweiPushHelper.sendToken(appContext, token);
            }
        } catch (com.huawei.hms.common.ApiException e) {
            Logger.w("HuaweiPushHelper", "getToken error:" + e.getMessage());
        }
    }
}
