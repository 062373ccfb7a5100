package cn.jiguang.privates.push.oppo.service;

import android.content.Context;

import cn.jiguang.privates.push.helper.Logger;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.d.a_2;
import com.heytap.mcssdk.d.b_2;
import com.heytap.mcssdk.d.h;

/**
 * Each override only logs the incoming message and then passes it to PushService, so dispatch
 * stays exactly as the superclass does it.
 */
public class OppoColorosService extends PushService {

    private static final String TAG = "OppoColorosService";

    @Override
    public void processMessage(Context context, b_2 appMessage) {
        Logger.dd(TAG, "processMessage " + appMessage);
        super.processMessage(context, appMessage);
    }

    @Override
    public void processMessage(Context context, a_2 spaceMessage) {
        Logger.dd(TAG, "processMessage " + spaceMessage);
        super.processMessage(context, spaceMessage);
    }

    @Override
    public void processMessage(Context context, h baseMode) {
        Logger.dd(TAG, "processMessage " + baseMode);
        super.processMessage(context, baseMode);
    }
}
