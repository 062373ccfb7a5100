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
            String appId = com.huawei.agconnect.a.a_2.a(context.getApplicationContext()).c("client/app_id");
            String token = com.huawei.hms.b.a_2.a(context).a(appId, "");
            Logger.d("HuaweiPushHelper", "getToken:" + TextUtils.isEmpty(token));
            if (!TextUtils.isEmpty(token)) {
                Context appContext = JPushGobal.getAppContext(context.getApplicationContext());
                HuaweiPushHelper.sendToken(appContext, token);
            }
        } catch (com.huawei.hms.common.a_2 e) {
            Logger.w("HuaweiPushHelper", "getToken error:" + e.getMessage());
        }
    }
}
