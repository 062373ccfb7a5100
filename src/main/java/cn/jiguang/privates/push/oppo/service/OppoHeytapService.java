/*
 * Does the same logging pass-through as the PushService subclass, but is built on the heytap
 * AppPushService base. Each processMessage overload writes the incoming app, SPT data or command
 * message to the debug log and then calls the superclass, so the SDK processes it as before.
 */
package cn.jiguang.privates.push.oppo.service;

import android.content.Context;

import cn.jiguang.privates.push.helper.Logger;

import com.heytap.mcssdk.AppPushService;
import com.heytap.mcssdk.mode.SptDataMessage;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;

public class OppoHeytapService extends AppPushService {

    private static final String TAG = "OppoHeytapService";

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        Logger.dd(TAG, "processMessage " + appMessage);
        super.processMessage(context, appMessage);
    }

    @Override
    public void processMessage(Context context, SptDataMessage spaceMessage) {
        Logger.dd(TAG, "processMessage " + spaceMessage);
        super.processMessage(context, spaceMessage);
    }

    @Override
    public void processMessage(Context context, CommandMessage baseMode) {
        Logger.dd(TAG, "processMessage " + baseMode);
        // The message object is passed on to the superclass untouched.
        super.processMessage(context, baseMode);
    }
}
