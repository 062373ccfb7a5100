/*
 * Extends WebView with a 5-pixel horizontal progress bar that is pinned to the scroll offset, a
 * chrome client that hands JavaScript alerts to a registered listener, and an optional
 * WebViewClient installed by setWebView. The constructor fixes the settings to no cache,
 * single-column layout and overview mode. The listener should be set before a page raises an
 * alert. setWebView must be called for JavaScript to be switched on, since only that client's page
 * callbacks enable it.
 */
package com.evdevan.comm.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evdevan.comm.R;
import com.evdevan.comm.utils.DialogUtils;

public class ProgressWebView extends WebView {


	/**
	 * Receives every JavaScript alert; its return value becomes onJsAlert's result.
	 */
	private JsAlterListener onJsAlterListener;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// WebView is an AbsoluteLayout, so these are absolute params: full width, 5 pixels high,
		// placed at x 0, y 0.
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 5, 0, 0);
		progressbar.setLayoutParams(lp);
		Drawable drawable = context.getResources().getDrawable(R.drawable.progressbar_line);
		progressbar.setProgressDrawable(drawable);

		// Resolves to the nested WebChromeClient below, not the platform class, so alerts reach
		// the listener.
		setWebChromeClient(new WebChromeClient());
		WebSettings settings = getSettings();
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
	}

	public void setJsAlertListener(JsAlterListener jsAlterListener){
		this.onJsAlterListener = jsAlterListener;
	}

	public void setWebView(){
		MyWebViewClient client = new MyWebViewClient();
		setWebViewClient(client);
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			// The certificate error stays pending until the user picks one of the two dialog
			// buttons; either one cancels the page load.
			DialogUtils.showTwoSelectDialog(view.getContext(), view.getContext().getString(R.string.ssl_error_content),
							view.getContext().getString(R.string.ssl_error_cancel),
							view.getContext().getString(R.string.ssl_error_confirm), new DialogUtils.OnDialogListener() {
								@Override
								public void confirm() {
									handler.cancel();
								}
								@Override
								public void cancel() {
										handler.cancel();
								}
							});
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation is loaded in this same view; returning true stops the platform from
			// handling the URL itself.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// WebView starts with JavaScript off; it is turned on here and in onPageStarted, so
			// pages only run scripts once this client is installed.
			view.getSettings().setJavaScriptEnabled(true);
			
			super.onPageFinished(view, url);
			setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
		                            String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}


	/**
	 * 系统WebChromeClient的方法
	 */
	public class WebChromeClient extends android.webkit.WebChromeClient{

		@Override
	    public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				android.webkit.JsResult result) {

			  // True tells WebView the listener handles the alert and will resolve the JsResult;
			  // false falls back to the default dialog.
			  return onJsAlterListener.onJsAlter(message, url, result);
		}
	}
	
	
	
	
	
	
	
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
		// Moving the bar to the scroll offset keeps it at the visible top-left; scrolled to t =
		// 300, it is placed at y = 300.
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	
	private ProgressBar progressbar;


	public interface JsAlterListener {
		boolean onJsAlter(String message, String url, JsResult result);
	}

}
