package com.velverio.market.module.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.iqdii.paysdk.JYBPayActivity;
import com.velverio.market.R;
import com.velverio.market.module.home.ui.Level2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The Level-2 purchase by a user with delayed quotes: the goods page is opened with the user's session, uid and token and
 * served with the goods' payment links; a payment asked for by the page gets its number from the pay server and goes to the pay stand-in,
 * which answers unpaid, so no purchase is confirmed and the user's level stays as it was. The goods page, which carries the session,
 * stops at a certificate error and loads no mixed content.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class Level2PurchaseTest {

    /**
     * The goods page, as a user with delayed HK quotes opens it: the home tab's HK quote prompt, whose
     * tap opens the paid-service page (MarketAuthorityUtils.setPermissionJump).
     */
    public static Level2Activity goodsPage() throws Exception {
        final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        ((RadioButton) main.findViewById(R.id.rb_home)).setChecked(true);
        ShellTestApp.waitFor(() -> main.findViewById(R.id.hk_prompt_layout).isShown(), 8000);
        main.findViewById(R.id.hk_prompt_text).performClick();
        Intent next = null;
        for (ShadowActivity.IntentForResult started; (started = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            next = started.intent;   // the last screen started, past those the start opened
        }
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the same screens, in the other record
        }
        assertEquals(Level2Activity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Level2Activity.class, next).setup().get();
    }

    @Test
    public void goodsPageCarriesTheSessionAndAnUnpaidPaymentBuysNothing() throws Exception {
        ShellTestApp.login("guest2", "guest5678");
        String session = JYB_User.getInstance(RuntimeEnvironment.getApplication()).getString("session", "");
        int level = ShellTestApp.server.users.bySession(session).level;

        Level2Activity page = goodsPage();
        WebView web = (WebView) page.findViewById(R.id.level2_web);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(ShellTestApp.server.url() + "/Goods/Home?"));
        assertTrue(loaded, loaded.contains("session=" + session));
        assertTrue(loaded, loaded.contains("uid=10002"));
        assertTrue(loaded, loaded.contains("token="));

        String goods = ShellTestApp.fetch(loaded);   // the served page's first payment link: Alipay
        String payment = goods.substring(goods.indexOf("iqdii://Payment?"), goods.indexOf("'", goods.indexOf("iqdii://Payment?")));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, payment));
        final ShadowActivity shadow = shadowOf(page);
        ShellTestApp.waitFor(() -> shadow.peekNextStartedActivityForResult() != null, 8000);
        ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
        assertNotNull("the pay stand-in is started", pay);
        assertEquals(JYBPayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(3, pay.intent.getBundleExtra("paybundle").getInt("paytype"));

        JYBPayActivity payScreen = Robolectric.buildActivity(JYBPayActivity.class, pay.intent).setup().get();
        assertTrue(payScreen.isFinishing());
        assertEquals("the pay stand-in answers unpaid", Activity.RESULT_CANCELED, shadowOf(payScreen).getResultCode());
        shadow.receiveResult(pay.intent, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        ShellTestApp.waitFor(() -> ShellTestApp.server.http.hits("/Pay/PaySuccee") > 0, 500);   // time for a confirmation to go out, were one sent
        assertEquals("no payment is confirmed", 0, ShellTestApp.server.http.hits("/Pay/PaySuccee"));
        assertEquals("nothing is bought", level, ShellTestApp.server.users.bySession(session).level);
    }

    @Test
    public void goodsPageStopsAtACertificateErrorAndLoadsNoMixedContent() throws Exception {
        WebView web = (WebView) goodsPage().findViewById(R.id.level2_web);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertFalse(WebViewPageTest.loadsOnACertificateError(web));
    }
}
