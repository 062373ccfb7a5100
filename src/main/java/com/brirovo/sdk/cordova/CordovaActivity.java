package com.brirovo.sdk.cordova;

import android.webkit.WebView;

import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * The H5 hosts' Cordova activity: the page runs in the SystemWebView of the subclass's own layout
 * (systemWebView, set after setContentView and before loadUrl) instead of a web view that replaces
 * the content, and the loading progress reaches the subclass through onProgressed.
 */
public class CordovaActivity extends org.apache.cordova.CordovaActivity {
    protected SystemWebView systemWebView;

    @Override
    protected CordovaWebViewEngine makeWebViewEngine() {
        if (systemWebView == null) {
            return super.makeWebViewEngine();
        }
        return new SystemWebViewEngine(systemWebView, preferences);
    }

    @Override
    protected void createViews() {
        // The layout already holds the web view; only a view made by Cordova replaces the content.
        if (systemWebView == null) {
            super.createViews();
        } else {
            systemWebView.requestFocusFromTouch();
        }
    }

    @Override
    protected void init() {
        super.init();
        if (systemWebView != null) {
            systemWebView.setWebChromeClient(new SystemWebChromeClient((SystemWebViewEngine) appView.getEngine()) {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    onProgressed(view, newProgress);
                }
            });
        }
    }

    /** The page's loading progress, 0 to 100. */
    protected void onProgressed(WebView webView, int progress) {
    }

    /** Called by subclasses when a page has finished loading; a host with a pull-to-refresh stops it. */
    public void stopRefresh() {
    }
}
