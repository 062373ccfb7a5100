/*
 * Handles a tap on a push notification: it takes the JSON payload from the intent's data URI or,
 * failing that, from the JMessageExtra extra. It reads the message id, push channel, title,
 * content and extras and hands them to JpushUtils. When the app is alive the message is processed
 * directly, and the activity stays open only for three tp types. Otherwise a blank tab is opened
 * and the message is posted as a sticky EventBus event for a later subscriber. The open is then
 * reported to JPush; a missing payload or bad JSON just finishes the activity.
 */
package com.velverio.market.applaction;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.privates.push.api.JPushPrivatesApi;

import com.evdevan.comm.base.BaseActivity;
import com.evdevan.comm.event.JpushClickNoticeEvent;
import com.velverio.market.threelibs.jpush.JpushUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名: OpenClickActivity
 * @描述: 当用户点击通知后跳转到指定的activity
 */
public class OpenClickActivity extends BaseActivity {

    private static final String TAG = "OpenClickActivity";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK= "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        handleOpenClick();
    }

    /**
     * 处理推送的点击
     */
    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");

        String customJson = null;

        // 获取富媒体页面点击携带的参数customJson
        if (getIntent().getData() != null) {
            customJson = getIntent().getData().toString();
        }

        // 获取自定义消息点击携带的参数customJson
        if (TextUtils.isEmpty(customJson) && getIntent().getExtras() != null) {
            customJson = getIntent().getExtras().getString("JMessageExtra");
        }

        Log.w(TAG, "msg content is " + String.valueOf(customJson));
        if (TextUtils.isEmpty(customJson)) {
            finish();
            return;
        }

        try {

            JSONObject customJsonObject = new JSONObject(customJson);

            String msgId = customJsonObject.optString(KEY_MSGID);
            // optInt yields 0 when the key is absent; the value is cast to byte for both
            // getPushSDKName and reportNotificationOpened.
            byte whichPushSDK = (byte) customJsonObject.optInt(KEY_WHICH_PUSH_SDK);
            String title = customJsonObject.optString(KEY_TITLE);
            String sysMsg = customJsonObject.optString(KEY_CONTENT);
            String content = customJsonObject.optString(KEY_EXTRAS);

            JpushUtils.getPushSDKName(whichPushSDK);

            if (JpushUtils.isAppLive()) {
                Log.w(TAG, "isAppLive  存活true");
                boolean isClick = true;
                JpushUtils.getInstance().dealWithPushMessage(this,isClick,content,sysMsg,title);
               // The extras string must itself be JSON; if it is not, the JSONException skips the
               // report below and finishes the activity. A missing tp gives an empty string, which
               // also leads to finish.
               final JSONObject jsonExtra= new JSONObject(content);
               String type= jsonExtra.optString("tp");
                if(!type.equals("newguess")&&!type.equals("guess")&&!type.equals("ReportStock"))
                finish();
            } else {
                Log.w(TAG, "isAppLive 没存活false");
                JpushUtils.getInstance().openBlankTab(this);
                EventBus.getDefault().postSticky(new JpushClickNoticeEvent(sysMsg,content));
                finish();
            }

            JPushPrivatesApi.reportNotificationOpened(this, msgId, whichPushSDK);
        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
            finish();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes handleOpenClick read the new notification instead of the one that first
        // started the activity.
        setIntent(intent);
        handleOpenClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
