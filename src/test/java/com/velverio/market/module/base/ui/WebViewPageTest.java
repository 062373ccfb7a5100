package com.velverio.market.module.base.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.R;
import com.velverio.market.threelibs.jpush.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/**
 * Job 11, the generic WebView page: the URL carries the user's uid, org, session, version and lang,
 * and the JS bridge's tgClose closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class WebViewPageTest {

    @Test
    public void webViewPageGetsTheUserParametersAndTgCloseClosesIt() throws Exception {
        ShellTestApp.login("demo", "demo1234");
        String session = JYB_User.getInstance(RuntimeEnvironment.getApplication()).getString("session", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", ShellTestApp.server.url() + "/h5/page?a=1");
        intent.putExtra("title", "Page");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.wb_open2);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(ShellTestApp.server.url() + "/h5/page?a=1&uid=10001&org=org_"));
        assertTrue(loaded, loaded.contains("_mob&session=" + session + "&version="));
        assertTrue(loaded, loaded.contains("&lang="));

        Object bridge = shadowOf(web).getJavascriptInterface("");
        Method close = bridge.getClass().getDeclaredMethod("tgClose");
        close.setAccessible(true);
        close.invoke(bridge);
        assertTrue("tgClose closes the page", page.isFinishing());
    }
}
