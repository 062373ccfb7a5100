/*
 * Handles OPPO push SDK callbacks through a PushAdapter subclass. Only onRegister acts: on success
 * it packs the register ID into a Bundle and sends it to OppoPushManager.doAction as a token
 * registration, using the static OppoHelper.appContext. Every other callback, for aliases, user
 * accounts, tags, push status, push time and notification status, only writes a debug line and
 * ignores its code and results.
 */
package cn.jiguang.privates.push.oppo.service;

import android.os.Bundle;

import cn.jiguang.privates.push.helper.Logger;
import cn.jiguang.privates.push.oppo.OppoHelper;
import cn.jiguang.privates.push.oppo.OppoPushManager;

import com.heytap.mcssdk.callback.PushAdapter;
import com.heytap.mcssdk.mode.SubscribeResult;

import java.util.List;

public class OppoPushCallback extends PushAdapter {

    private static final String TAG = "OppoPushCallback";

    @Override
    public void onRegister(int code, String registerID) {
        // Only code 0 counts as success; any other code goes to the failure branch, where
        // registerID is only logged.
        if (code == 0) {
            Logger.dd(TAG, "OPush registerID is " + registerID);
            Bundle bundle = new Bundle();
            // The keys "token" and "platform" are all this Bundle carries to doAction, and the
            // platform byte is fixed at 4 here.
            bundle.putString("token", registerID);
            bundle.putByte("platform", (byte) 4);

            // The context comes from the static OppoHelper.appContext, because this callback
            // receives none of its own.
            OppoPushManager.doAction(OppoHelper.appContext, "action_register_token", bundle);
        } else {
            Logger.dd(TAG, "OPush register failed:" + registerID);
        }
    }

    @Override
    public void onUnRegister(int code) {
        Logger.dd(TAG, "onUnRegister is called");
    }

    @Override
    public void onGetAliases(int code, List<SubscribeResult> list) {
        Logger.dd(TAG, "onGetAliases is called");
    }

    @Override
    public void onSetAliases(int code, List<SubscribeResult> list) {
        Logger.dd(TAG, "onSetAliases is called");
    }

    @Override
    public void onUnsetAliases(int code, List<SubscribeResult> list) {
        Logger.dd(TAG, "onUnsetAliases is called");
    }

    @Override
    public void onSetUserAccounts(int code, List<SubscribeResult> list) {
        Logger.dd(TAG, "onSetUserAccounts is called");
    }

    @Override
    public void onUnsetUserAccounts(int code, List<SubscribeResult> list) {
        Logger.dd(TAG, "onUnsetUserAccounts is called");
    }

    @Override
    public void onGetUserAccounts(int code, List<SubscribeResult> list) {
        Logger.dd(TAG, "onGetUserAccounts is called");
    }

    @Override
    public void onSetTags(int code, List<SubscribeResult> list) {
        Logger.dd(TAG, "onSetTags is called");
    }

    @Override
    public void onUnsetTags(int code, List<SubscribeResult> list) {
        Logger.dd(TAG, "onUnsetTags is called");
    }

    @Override
    public void onGetTags(int code, List<SubscribeResult> list) {
        Logger.dd(TAG, "onGetTags is called");
    }

    @Override
    public void onGetPushStatus(int code, int status) {
        Logger.dd(TAG, "onGetPushStatus is called");
    }

    @Override
    public void onSetPushTime(int code, String pushTime) {
        Logger.dd(TAG, "onSetPushTime is called");
    }

    @Override
    public void onGetNotificationStatus(int code, int status) {
        Logger.dd(TAG, "onGetNotificationStatus is called");
    }
}
