package com.brirovo.sdk.cordova;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * The H5 hosts' Cordova activity: the page runs in the SystemWebView of the subclass's own layout
 * (systemWebView, set after setContentView and before loadUrl) instead of a web view that replaces
 * the content, and the loading progress reaches the subclass through onProgressed.
 * The app's resources hold the support library's AppCompat layouts, which name support widgets
 * (android.support.v7.widget.*); this AndroidX AppCompat activity inflates those as their AndroidX
 * counterparts, the rest through its AppCompat delegate.
 */
public class CordovaActivity extends org.apache.cordova.CordovaActivity {
    protected SystemWebView systemWebView;

    private static final String SUPPORT_WIDGET = "android.support.v7.widget.";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getLayoutInflater().setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                if (name.startsWith(SUPPORT_WIDGET)) {
                    try {
                        return (View) Class.forName("androidx.appcompat.widget." + name.substring(SUPPORT_WIDGET.length()))
                                .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
                    } catch (ReflectiveOperationException e) {
                        return null;
                    }
                }
                return getDelegate().createView(parent, name, context, attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
        super.onCreate(savedInstanceState);
    }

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
