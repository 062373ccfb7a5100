package com.velverio.market.threelibs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velverio.market.threelibs.jpush.WebViewActivity;

/**
 * The Stock Connect (mutual market) web page: the generic WebView screen on its own entry.
 */
public class MutualMarketWebActivity extends WebViewActivity {

    public static void intentMe(Context context, String url) {
        Intent intent = new Intent(context, MutualMarketWebActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
