package com.velverio.market.module.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velverio.market.threelibs.jpush.WebViewActivity;

/**
 * The invitation page (share the app, get level-2 quotes) at the ad's link, with sharing on.
 */
public class ShareAndGiveLevel2Activity extends WebViewActivity {

    public static void intentMe(String url, Context context) {
        Intent intent = new Intent(context, ShareAndGiveLevel2Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowShare", true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
