package com.velverio.market.module.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.velverio.market.R;
import com.velverio.market.module.personal.ShareDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Job 10, sharing a screenshot: the capture is uploaded to the server's /jybapp/h5service/share, and
 * the share page address it answers is what goes to WeChat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class ShareTest {

    @After
    public void tearDown() {
        if (ShellTestApp.server != null) ShellTestApp.server.stop();
    }

    @Test
    public void screenshotShareSendsTheServersShareUrlToWeChat() throws Exception {
        BrokerBindingTest.loginDemo();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(main.getPackageManager()).installPackage(wechat);

        final ShareDialog dialog = new ShareDialog(main);
        final List<BaseReq> sent = new ArrayList<>();
        Field api = ShareDialog.class.getDeclaredField("WXApi");
        api.setAccessible(true);
        api.set(dialog, new IWXAPI() {   // records what the page hands to WeChat
            public boolean isWXAppInstalled() {
                return true;
            }

            public boolean isWXAppSupportAPI() {
                return true;
            }

            public boolean sendReq(BaseReq req) {
                sent.add(req);
                return true;
            }
        });
        Map<String, Object> map = new HashMap<>();
        map.put("title", "My trade");
        map.put("sharetxt", "My trade");
        dialog.showSharePop(main, map, 2, "My trade", "", "");
        shadowOf(Looper.getMainLooper()).idle();   // the capture, the upload and the share sheet

        View wechatButton = new View(main);
        wechatButton.setId(R.id.wechat);
        dialog.onClick(wechatButton);
        BrokerBindingTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !sent.isEmpty();
            }
        }, 10000);
        assertEquals(1, ShellTestApp.server.http.hits("/jybapp/h5service/share"));
        assertEquals(1, sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        String url = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        assertTrue(url, url.startsWith(ShellTestApp.server.url() + "/share/"));
    }
}
