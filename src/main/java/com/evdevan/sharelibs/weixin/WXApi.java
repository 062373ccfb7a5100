/*
 * Builds WeChat OAuth endpoint URLs by joining strings and fetches them through NetUtils.doGet.
 * getAccessToken trades an authorization code for a token and adapts the HTTP callback to the
 * Callback interface. getUserInfo passes its caller's HTTP callback straight through.
 */
package com.evdevan.sharelibs.weixin;

import com.evdevan.sharelibs.util.NetUtils;

import org.json.JSONObject;

public class WXApi {

    /**
     * Result contract for getAccessToken: onComplete receives the parsed JSON response, and
     * onError receives a short message.
     */
    public interface Callback {
        public void onComplete(JSONObject res);
        public void onError(String msg);
    }

    protected static void getAccessToken(String appid, String AppSecret, String code, final Callback callback) {

        final StringBuffer sb = new StringBuffer();
        sb.append("https://api.weixin.qq.com/sns/oauth2/access_token?");
        sb.append("appid=" + appid);
        sb.append("&secret=" + AppSecret);
        sb.append("&code=" + code);
        sb.append("&grant_type=authorization_code");

        NetUtils.doGet(sb.toString(), new NetUtils.HttpResponseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                callback.onComplete(jsonObject);
            }

            @Override
            public void onFailure() {
                // A network failure carries no detail, so every such failure reaches the caller as
                // this same fixed message.
                callback.onError("error net");
            }
        });


    }

    public static void getUserInfo(String access_token, String openid, final NetUtils.HttpResponseCallBack httpResponseCallBack) {

        final StringBuffer sb = new StringBuffer();
        sb.append("https://api.weixin.qq.com/sns/userinfo?");
        sb.append("access_token=" + access_token);
        sb.append("&openid=" + openid);
        NetUtils.doGet(sb.toString(), httpResponseCallBack);

    }
}
