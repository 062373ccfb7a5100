/*
 * Connects HeziWebViewActivity to its layout: the constructor finds the WebView with id wv and the
 * progress bar in the source view and writes them into the activity's fields, and unbind sets
 * those fields back to null. Each lookup is required and must match its type, so a missing id or a
 * wrong view class throws at bind time. A binding can be cleared only once.
 */
package com.velverio.market.threelibs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.event.ShareResultEvent;
import com.evdevan.comm.service.base.BaseService;
import com.evdevan.comm.utils.DialogUtils;
import com.evdevan.comm.utils.JToast;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.zhy.http.okhttp.callback.BitmapCallback;
import okhttp3.Call;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.velverio.market.R;

/**
 * Binds the views of HeziWebViewActivity (the code ButterKnife generates from its annotations).
 */
public class HeziWebViewActivity_ViewBinding<T extends HeziWebViewActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public HeziWebViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description goes into the exception message when the view is missing or has
    // another type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv, "field 'webView'", WebView.class);
    target.myProgressBar = Utils.findRequiredViewAsType(source, R.id.myProgressBar, "field 'myProgressBar'", ProgressBar.class);
  }

  /**
   * Subclasses that override unbind must call this so these two fields are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call throws instead of running twice.
    this.target = null;

    // Dropping these references leaves the activity holding no views after unbinding.
    target.webView = null;
    target.myProgressBar = null;
  }
}
