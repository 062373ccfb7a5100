/*
 * Receives JPush broadcasts and routes each one by its action. Custom messages and arriving
 * notifications first go through isNoShowMessage, which reads the tp field from the extra JSON. It
 * either handles the push itself, by posting an EventBus event or processing it at once, and
 * returns false, or it returns true so the caller goes on. receiveFromNotification then records an
 * unseen notification in the message center and posts a sticky HasNewMessageEvent, or, for a
 * tapped notification, hands it to JpushUtils. Failures in the two notification paths are caught
 * and printed.
 */
package com.velverio.market.threelibs.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.event.HasNewMessageEvent;
import com.evdevan.comm.event.JpushClickNoticeEvent;
import com.evdevan.comm.utils.LogUtil;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.event.PushAwardEvent;
import com.velverio.market.module.base.event.PushGameReportEvent;
import com.velverio.market.module.home.utils.MessageCenterUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPushBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every field read below comes from the extras, so without them there is nothing to route.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtils.d("自定义消息");
            //自定义消息
            isNoShowMessage(context, bundle, false);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            //通知
            try {
                receivingNotification(context, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.d("通知");
            //用户点击通知打开app

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtils.d("打开通知");
            try {
                // isClick is true on this path, so receiveFromNotification navigates instead of
                // recording the message.
                openNotification(context, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            // Logs the id carried by the broadcast next to the one JPush reports for the
            // application context; nothing is stored.
            LogUtils.d("JPush用户注册成功:regId：   " + regId + "  id：  " + JPushInterface.getRegistrationID(MarketApplication.baseContext));

        }

    }

    /**
     * 后台收到消息的时候 用户没有点击
     */
    private void receivingNotification(Context context, Bundle bundle) {
        try {
            String messageid = bundle.getString(JPushInterface.EXTRA_EXTRA);
            //不展示极光通知
            if (isNoShowMessage(context, bundle, false)) {
                receiveFromNotification(context, bundle, false);
            } else {
                LogUtils.d("receivingNotification不需要显示");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开通知
     */
    private void openNotification(Context context, Bundle bundle) {
        // Same rule as on arrival: false means the tap was already handled inside isNoShowMessage.
        if (isNoShowMessage(context, bundle, true)) {
            receiveFromNotification(context, bundle, true);
        } else {
            LogUtils.d("openNotification不需要显示");
        }

    }

    /**
     * Parses the extra JSON once for its tp and branches on isClick. A null or non-JSON extra
     * makes the JSONObject constructor throw, and the catch at the end absorbs it, so nothing is
     * recorded or opened.
     */
    private void receiveFromNotification(Context context, Bundle bundle, boolean isClick) {
        String messageid = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String msgid = bundle.getString(JPushInterface.EXTRA_MSG_ID);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);

        LogUtils.d("title      " + title + "   message " + message + "extra    " + messageid + "pushID :" + msgid);
        try {
            JSONObject mes = new JSONObject(messageid);
            String tp = mes.optString("tp");

            // Arrived but not tapped: store the raw extra through JpushUtils and count it in the
            // message center by tp. The event is posted sticky so a subscriber that registers
            // later still receives the latest one.
            if (isClick == false) {

                if (TextUtils.equals(tp, PushTypeTPMapper.PUSHTYPE_JIEJINTIXING) ||
                        TextUtils.equals(tp, PushTypeTPMapper.PUSHTYPE_IPOSUBSCRIBE) ||
                        TextUtils.equals(tp, PushTypeTPMapper.PUSHTYPE_NEWSTOCKTABLE) ||
                        TextUtils.equals(tp, PushTypeTPMapper.PUSHTYPE_STOCKMARGIN) ||
                        TextUtils.equals(tp, PushTypeTPMapper.PUSHTYPE_REPORTSTOCK) ||
                        TextUtils.equals(tp, PushTypeTPMapper.PUSHTYPE_MEMBER) ||
                        TextUtils.equals(tp, PushTypeTPMapper.PUSHTYPE_VIPEXPIRYDAYS) ||
                        TextUtils.equals(tp, PushTypeTPMapper.PUSHTYPE_VIPUSING) ||
                        TextUtils.equals(tp, PushTypeTPMapper.PUSHTYPE_NEWSUBSCRIBE)) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("pushType", tp);
                    } catch (Exception e) {
                        LogUtil.i("GrowingIO", e.getMessage());
                    }
                }

                if (TextUtils.equals(tp, PushTypeTPMapper.PUSHTYPE_RISKMAGNIFIER)) {
                    String warnStocks = mes.optString("warning_stocks");
                }

                JpushUtils.getInstance().updatePushMessage(context, messageid);
                MessageCenterUtils.getInstance().addPushMessageByTp(tp);
                EventBus.getDefault().postSticky(new HasNewMessageEvent());
            } else {
                // When the app is not live, a blank tab is opened first and the click is posted as
                // a sticky event, so a subscriber that registers after this call still receives
                // the message and extra.
                if (JpushUtils.isAppLive()) {
                    JpushUtils.getInstance().dealWithPushMessage(context, true, messageid, message, title);
                } else {
                    JpushUtils.getInstance().openBlankTab(context);
                    EventBus.getDefault().postSticky(new JpushClickNoticeEvent(message, messageid));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断是否继续显示通知，返回 false 表示已在此处理或不需要显示
     */
    private boolean isNoShowMessage(Context context, Bundle bundle, boolean isClick) {
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String messageid = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // With no extra there is no tp to check, so the caller goes on with normal handling.
        if (messageid == null) {
            return true;
        }
        try {
            JSONObject json = new JSONObject(messageid);
            String tp = json.optString("tp");
            LogUtils.d("透传消息的 tp" + tp);

            // For guess, newguess and ReportStock, only Huawei devices on API 28 or later are
            // handled here; on other devices the branch falls through to return true. Example: tp
            // "newguess" on a Huawei API 29 device copies EXTRA_MESSAGE into EXTRA_ALERT when it
            // is non-empty. It then runs receiveFromNotification with the caller's isClick and
            // returns false.
            if (TextUtils.equals(tp, PushTypeTPMapper.PUSHTYPE_NEWGUESSRESULT) || TextUtils.equals(tp, PushTypeTPMapper.PUSHTYPE_NEWGUESS) || TextUtils.equals(tp, PushTypeTPMapper.PUSHTYPE_REPORTSTOCK)) {
                if ("huawei".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (!TextUtils.isEmpty(message)) {
                        bundle.putString(JPushInterface.EXTRA_ALERT, message);
                    }
                    receiveFromNotification(context, bundle, isClick);
                    return false;
                }
            } else if (TextUtils.equals(tp, PushTypeTPMapper.PushType_Report)) {
                // The match types are forwarded only as non-sticky events, so a subscriber must
                // already be registered to see them. The report event carries an empty string
                // where the other three pass the extra.
                EventBus.getDefault().post(new PushGameReportEvent(PushTypeTPMapper.PushType_Report, ""));
                return false;
            } else if (TextUtils.equals(tp, PushTypeTPMapper.PushType_Award)) {
                EventBus.getDefault().post(new PushAwardEvent(message, messageid));
                return false;
            } else if (TextUtils.equals(tp, PushTypeTPMapper.PushType_Dynamic)) {
                EventBus.getDefault().post(new PushGameReportEvent(PushTypeTPMapper.PushType_Dynamic, messageid));
                return false;
            } else if (TextUtils.equals(tp, PushTypeTPMapper.PushType_Upgrade)) {
                EventBus.getDefault().post(new PushGameReportEvent(PushTypeTPMapper.PushType_Upgrade, messageid));
                return false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

}
