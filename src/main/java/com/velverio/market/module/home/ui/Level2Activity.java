package com.velverio.market.module.home.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.iqdii.paysdk.JYBPayActivity;
import com.iqdii.paysdk.bean.AliPayInfo;
import com.iqdii.paysdk.bean.NeedLoginBean;
import com.iqdii.paysdk.bean.PayMentBean;
import com.iqdii.paysdk.bean.StockDetailBean;
import com.iqdii.paysdk.bean.UnionPayInfo;
import com.iqdii.paysdk.bean.WXPayInfo;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.http.AESOperator;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.service.account.RequestUserServicePkgs;
import com.evdevan.comm.service.account.ResponseUserServicePkgs;
import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.share.ShareHelper;
import com.evdevan.comm.share.listener.OnShareDialogListener;
import com.evdevan.comm.trade.BaseTradeAgent;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.DialogUtils;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.StringHelper;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.evdevan.comm.utils.system.AppHelper;
import com.evdevan.sharelibs.sharemedia.ShareWebUrlMedia;
import com.evdevan.sharelibs.util.PlatformType;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.personal.activity.LoginActivity;
import com.velverio.market.module.personal.activity.MyAddValueServiceActivity;
import com.velverio.market.module.personal.activity.PayCompleteActivity;
import com.velverio.market.module.personal.activity.SetPhoneActivity;
import com.velverio.market.module.personal.logic.PersonalLogic;
import com.velverio.market.service.payService.PayService;
import com.velverio.market.service.payService.response.ResponsPaySucess;
import com.velverio.market.service.payService.response.ResponseOutSn;

import org.json.JSONException;
import org.json.JSONObject;

public class Level2Activity extends MarketBaseActivity implements View.OnClickListener{

	private String TAG = "level2Activity";
	private RelativeLayout rl_title_bar;
	private TextView tv_status_bar;
	private TextView tv_title;
	
	private ImageButton ibBack;
	private WebView level2Web;
	private ProgressBar mProgressBar;
	private RelativeLayout blankView;
	private ImageView blankImage;
	private ImageView failImage;
	private TextView tvMessage;
	
	/**
	 * Key of the title extra; onCreate reads the same "title" literal into intentTitle.
	 */
	public final static String Intent_Title = "title";

	/**
	 * Starting address from the "url" extra. setWebUrl builds the goods home address when it is
	 * empty and otherwise only adds wechatPay. The share button and isKnownHost also read it.
	 */
	private String url;

	/**
	 * Activity page path from the "activityUrl" extra, later replaced by the page through
	 * NeedLogin. newactivityUrl is only built while this is non-empty.
	 */
	private String activityUrl;
	private String url2;
	/**
	 * Full activity address built by getNewActivityUrl. A non-empty value is loaded instead of url
	 * by initData and onResume.
	 */
	private String newactivityUrl;
	/**
	 * Serial number returned by getOutSn, handed to PayCompleteActivity in cheackpay.
	 */
	private String outSN;
	/**
	 * Request code for the login screen started by NeedLogin; onActivityResult reloads on
	 * RESULT_OK for it.
	 */
	public final static int CODE_LOGIN = 101;
	public final static int FROM_LEVE2ACTIVIT = 201;
	public final static int FROM_LEVE2ACTIVIT_BY_URL = 211;
	/**
	 * Request code for SetPhoneActivity started by goToBindPhone.
	 */
	public final static int SETPHONE_SUCCESS = 600;
	/**
	 * Set to true after a RESULT_OK login result or a successful phone binding.
	 */
	private boolean hasLoginSuccess;

	/**
	 * Matches the custom action "android.net.conn.LEVEL2_ACTIVITY"; registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private IntentFilter intentFilter;
	private MyPaySuccessReceiver myPaySucessReceiver;

	private String intentTitle;
	/**
	 * Together with the bind-phone result, chooses whether a SETPHONE_SUCCESS result rebuilds the
	 * subscription address or just reloads.
	 */
	private boolean isFromNewStock;

	/**
	 * Set by turnToLogin so the next onResume rebuilds the addresses with the new session and
	 * reloads once, then clears it.
	 */
	private boolean needToReFlash = false;

	/**
	 * Built while the activity is being created on the main thread, so it handles messages there.
	 * NeedLogin runs on the JavaScript bridge thread and posts here so resetSubscribeUrl(false)
	 * and loadUrl run on the UI thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			resetSubscribeUrl(false);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.level2_activity);

		intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.LEVEL2_ACTIVITY");
		myPaySucessReceiver = new MyPaySuccessReceiver();
		// The receiver is delivered on the main thread after onCreate returns, so the progress bar
		// it touches exists by then.
		registerReceiver(myPaySucessReceiver, intentFilter);

		Intent intent = this.getIntent();
		url = intent.getStringExtra("url");
		activityUrl = intent.getStringExtra("activityUrl");
		intentTitle = intent.getStringExtra("title");
		isFromNewStock = intent.getBooleanExtra("isFromNewStock", false);
		
		// Defaults to true when the extra is absent and is forced to false when
		// AppHelper.isGooglePlay is true. The value goes into every built address as wechatPay.
		canWXPay = intent.getBooleanExtra("couldWXPay", true);
		if (AppHelper.isGooglePlay(context)) {
			canWXPay = false;
		}
		
		// Order matters. The blank view must exist before initListener sets its click listener.
		// initView must assign the title bar views before changeViewSkin, and it builds url and
		// newactivityUrl before initData loads one of them.
		initBlankView();
		
		initView();
		changeViewSkin();
		initData();
		initListener();
	}

	/**
	 * Applies the skin to the title bar, back button and share button, so it needs the views
	 * assigned by initView.
	 */
	private void changeViewSkin() {
		ChangeSkinUtils.getInstance(context).changeTitleBar(tv_status_bar,
				rl_title_bar, ibBack);
		ChangeSkinUtils.getInstance().changeTitleBar_Share(ib_title_right);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (level2Web != null) {
			// Because url is already non-empty here, setWebUrl leaves its session unchanged and
			// only appends wechatPay when it is missing. newactivityUrl is rebuilt from
			// activityUrl, so pages with an activity path get the new session.
			if (needToReFlash) {
				try {
					setWebUrl();
				} catch (Exception e) {
					e.printStackTrace();
				}

				LogUtils.d("重新加载网页");
				if (TextUtils.isEmpty(newactivityUrl)) {
					loadUrl(url);
				} else {
					loadUrl(newactivityUrl);
				}
				needToReFlash = false;
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		if (myPaySucessReceiver != null) {
			unregisterReceiver(myPaySucessReceiver);
		}
	}

	/**
	 * 支付成功处理
	 */
	private void cheackpay() {
		// Queries the user's service packages, opens PayCompleteActivity with outSN, asks
		// PayService for the result of order morderSN on gateway mgatewayType, and then finishes.
		// Both callbacks only hide the progress bar.
		execReqServicePkgs();
		
		Intent intent = new Intent(this,PayCompleteActivity.class);
		intent.putExtra("outsn", outSN);
		intent.putExtra("isFromNewStock", true);
		startActivity(intent);
		
		PayService.getInstance(context).getPaySucess(
				AccountUtils.getRequestSmart(context), morderSN,
				mgatewayType, 2, new BaseCallBack<ResponsPaySucess>() {
					@Override
					public void onSuccess(ResponsPaySucess response) {

						if (response.data.OrderState == 200) {
						}
						mProgressBar.setVisibility(View.GONE);
					}

					@Override
					protected void onFailure(int code, String info, String data) {
						mProgressBar.setVisibility(View.GONE);
					}
				});
		// Runs as soon as the query is queued, without waiting for its callback.
		finish();
	}

	/**
	 * 刷新服务
	 */
	private void execReqServicePkgs() {
		// The request carries the session from putSession and the stored uid, which is "" when
		// none is saved. Both callbacks are empty, so the reply is not used here.
		RequestUserServicePkgs req = new RequestUserServicePkgs();
		putSession(req);
		req.m_userId = JYB_User.getInstance(context).getString("uid", "");
		PersonalLogic.getInstance(context).queryUserServicePkgs(req,
				new ReqCallBack<ResponseUserServicePkgs>() {

					@Override
					public void fail(Response res) {
					}

					@Override
					public void success(ResponseUserServicePkgs res) {
					}
		});
	}

	/**
	 * 设置监听类型
	 */
	private void initListener() {
		// The close text's listener is set in initView; this covers back, the blank view's reload
		// and sharing.
		ibBack.setOnClickListener(this);
		blankView.setOnClickListener(this);
		// 设置右边标题实现分享功能
			ib_title_right.setOnClickListener(this);
	}

	/**
	 * 初始化 加载网页
	 */
	private void initData() {
		// By this point initView has already run getNewActivityUrl, so a non-empty activityUrl has
		// produced newactivityUrl. loadNewActivityUrl rebuilds it again before loading.
		if (TextUtils.isEmpty(newactivityUrl)) {
			loadUrl(url);
		} else {
			loadNewActivityUrl();
		}
	}

	private void loadNewActivityUrl() {
		// If encryption or the URL build throws, the exception is printed and nothing is loaded.
		try {
			getNewActivityUrl();
			loadUrl(newactivityUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Also used by goBack to run a javascript: address in the page.
	 */
	private void loadUrl(String url) {
		LogUtils.d("loadUrl" + url);
		level2Web.loadUrl(url);
	}

	private void initView() {
		rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);
		tv_status_bar = (TextView) findViewById(R.id.tv_status_bar);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ib_title_right = (ImageButton) findViewById(R.id.ib_title_right);
		mLayoutTitleRight = (LinearLayout) findViewById(R.id.ll_right);
		level2Web = (WebView) findViewById(R.id.level2_web);
		
		webview_container = findViewById(R.id.webview_container);

		ibBack = (ImageButton) findViewById(R.id.ib_back);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_news_main_progress);
		((TextView) findViewById(R.id.tv_close)).setOnClickListener(this);
		// If setWebUrl throws, setWebViewSetting is skipped in the same try block, leaving the
		// WebView without JavaScript, clients or bridges.
		try {
			if (!TextUtils.isEmpty(intentTitle)) {
				tv_title.setText(intentTitle);
				
				setLLRightVisible(tv_title);
			}
			setWebUrl();
			setWebViewSetting();
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		
	}
	
	/**
	 * 判断标题名字长度，设置分享按钮是否显示
	 * @param textView
	 */
	private void setLLRightVisible(TextView textView) {
		// tv_title supplies both the width and the paint, and every caller passes tv_title.
		// getWidth is 0 until layout, so the cached width keeps being retried while it is 0.
		// Example: a 300 px title area with 320 px of text hides the right layout with GONE; 250
		// px of text keeps it INVISIBLE.
		tv_title.measure(0, 0);
		if (mTvTitleWidth == 0) {
			mTvTitleWidth = tv_title.getWidth();
		}
		
		// 获取textview中输入文字的长度
		float length = textView.getPaint().measureText(textView.getText().toString());
		
		if (length > mTvTitleWidth) {
			mLayoutTitleRight.setVisibility(View.GONE);
		} else {
			mLayoutTitleRight.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置H5网页地址
	 * 
	 * @throws Exception
	 */
	private void setWebUrl() throws Exception {
		// The trade id and token are computed on every call, even when url is kept and only gets
		// wechatPay appended.
		String lang = getLang();

		String brokerKey = context.getResources()
				.getString(R.string.broker_key);
		String tradeId = getTradeId(brokerKey);
		String aesToken = getAESToken(brokerKey, tradeId);		
		
		if (TextUtils.isEmpty(url)) {
			url = new UrlBuilder()
					.setHost(ServerManager.getInstance().getPayServer())
					.setPath("/Goods/Home")
					.append("session", mUserContext.getString("session", "")) // session
					.append("org", AccountUtils.getRequestOrgBrokerKey()) // org
					.append("uid", mUid) // uid
					.append("wechatPay", canWXPay)
					.append("lang", lang)
					.append("from", "2")
					.append("tradeid", AESOperator.getInstance().encrypt(tradeId))
					.append("token", aesToken)
					.build();
		}else if (!url.contains("wechatPay=")){
			url = url + "&wechatPay=" + canWXPay;
		}
		
		// Keeps newactivityUrl in step whenever setWebUrl runs.
		getNewActivityUrl();
	}

	/**
	 * Assigns only when activityUrl is non-empty; otherwise the previous newactivityUrl stays.
	 * Unlike setWebUrl it uses AccountUtils.getUserId for uid, treats activityUrl as the path with
	 * an empty host, and adds the bound mobile number.
	 */
	private void getNewActivityUrl() throws Exception {
		String lang = getLang();

		String brokerKey = context.getResources()
				.getString(R.string.broker_key);
		String tradeId = getTradeId(brokerKey);
		String aesToken = getAESToken(brokerKey, tradeId);		
		
		if (!TextUtils.isEmpty(activityUrl)) {
			newactivityUrl = new UrlBuilder()
					.setHost("")
					.setPath(activityUrl)
					.append("session", mUserContext.getString("session", "")) // session
					.append("org", AccountUtils.getRequestOrgBrokerKey()) // org
					.append("uid", AccountUtils.getUserId(context)) // uid
					.append("wechatPay", canWXPay)
					.append("lang", lang)
					.append("from", "2")
					.append("tradeid", AESOperator.getInstance().encrypt(tradeId))
					.append("token", aesToken)
					.append("mobile", AccountUtils.getBindPhone(context))
					.build();
		}

		LogUtils.d(newactivityUrl);
	}

	/**
	 * The plaintext joins six comma-separated fields: uid, broker key, session, the literal 2,
	 * trade id and the current time from JDate. The time field means each call yields a different
	 * token.
	 */
	private String getAESToken(String brokerKey, String tradeId)
			throws Exception {
		String aesToken = AESOperator.getInstance().encrypt(
				mUid
				+ "," + brokerKey + ","
				+ mUserContext.getString("session", "")
				+ "," + 2 + "," + tradeId + "," + JDate.stringToDatefull());
		return aesToken;
	}

	/**
	 * Returns an empty trade id when MarketApplication.isTradeBook is true; otherwise the broker's
	 * login id from BaseTradeAgent.
	 */
	private String getTradeId(String brokerKey) {
		String tradeId = "";
		if(MarketApplication.isTradeBook()){
			tradeId = "";
		}else{
			tradeId = BaseTradeAgent.getLoginId(context, brokerKey);
		}
		return tradeId;
	}

	@NonNull
	private String getLang() {
		// Language type 3 maps to "cht" and 1 to "en"; any other value falls back to "chs".
		int language_type = LanguageUtil.getInstance().getLanguageType();
		String lang;
		if (language_type == 3) {
			lang = "cht";
		} else if (language_type == 1) {
			lang = "en";
		} else {
			lang = "chs";
		}
		return lang;
	}

	private void setWebViewSetting() {
		// 获取设置
		WebSettings settings = level2Web.getSettings();
		// 设置支持javascript脚本
		settings.setJavaScriptEnabled(true);

		// 支持缩放
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(true);

		settings.setUseWideViewPort(true);

		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		settings.setLoadWithOverviewMode(true);
		
		// 不允许加载混合内容（HTTPS页面中的HTTP资源）
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The mixed-content setting exists only from API 21, so older devices skip it.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);

		settings.setBlockNetworkImage(false);

		settings.setSavePassword(true);
		settings.setSaveFormData(true);

		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		level2Web.setFitsSystemWindows(true);

		// Together with the zero alpha on the background, this makes the WebView transparent so
		// the layout behind shows through.
		level2Web.setBackgroundColor(0);
		level2Web.getBackground().setAlpha(0);

		level2Web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, final String title) {
				super.onReceivedTitle(view, title);

				if (!TextUtils.isEmpty(title)) {
					// Kept as the share title; onPageFinished updates the bar but not this field.
					h5title = title;
					
					tv_title.setText(title);
					
					setLLRightVisible(tv_title);
				}
			}
		});
		level2Web.setWebViewClient(new WebViewClient() {


			@Override
			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, SslError error) {
				// Both dialog buttons call handler.cancel, so the load with the certificate error
				// is cancelled whichever choice is made.
				DialogUtils.showTwoSelectDialog(
						context,
						context.getString(com.evdevan.comm.R.string.ssl_error_content),
						context.getString(com.evdevan.comm.R.string.ssl_error_cancel),
						context.getString(com.evdevan.comm.R.string.ssl_error_confirm),
						new DialogUtils.OnDialogListener() {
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
				Uri u = Uri.parse(url);
				String path = u.getPath();
				
				if (url.startsWith("iqdii://Payment?")) {
					if (url.contains("%22")) {
						url = url.replaceAll("%22", "\"");
					}
					// 解析bean
					return clickPay(url);
				}else if (url.startsWith("iqdii://NeedLogin?")) {
					if (url.contains("%22")) {
						url = url.replaceAll("%22", "\"");
					}
					int index = url.indexOf("?");
					String needStr = url.substring(index + 1);
					
					NeedLoginBean firstLoginDialolog = StringHelper.jsonToBean(needStr,
							NeedLoginBean.class);
					
					// needLogin true opens the login screen; otherwise the link is only consumed.
					if (firstLoginDialolog.needLogin) {
						return turnToLogin();
					} else {
						return true;
					}
				}else if(url.startsWith("iqdii://ShowStockDetail?")){
					return showStock(url);
				}
				else if (url.startsWith("weixin://wap/pay?")) {
					// 交给外部应用（微信）打开支付链接
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
					return true;
				}
				// Any other address keeps the WebView's default handling.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				mProgressBar.setVisibility(View.VISIBLE);
				
				// Hides a failure view left by an earlier error, so a reload from the blank view
				// clears it.
				blankView.setVisibility(View.GONE);				
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mProgressBar.setVisibility(View.GONE);
				
				String title = view.getTitle();
				if (!TextUtils.isEmpty(title)) {
					tv_title.setText(title);
					
					setLLRightVisible(tv_title);
				}
				LogUtils.d(url);
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view,
					KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				LogUtil.e(TAG, "errorCode: " + errorCode + " failingUrl: "
						+ description + " failingUrl " + failingUrl);
				
				// The failure view is clickable, and onClick reloads the page for R.id.empty_view.
				showFailBlankView();
				
				mProgressBar.setVisibility(View.GONE);
			}
		});
		// Two separate bridge objects of the same class are bound, so a page may call either
		// jybapp.* or payApp.*.
		level2Web.addJavascriptInterface(new JavaScriptResponse(), "jybapp");		
		level2Web.addJavascriptInterface(new JavaScriptResponse(), "payApp");
	}

	private boolean showStock(String url) {
		
		if(url.contains("%22")){
			url = url.replaceAll("%22", "\"");
		}
		
		int index = url.indexOf("?");
		String stockJson = url.substring(index + 1);
		LogUtils.d(stockJson);
		
		StockDetailBean stockDetailBean = StringHelper.jsonToBean(stockJson,
				StockDetailBean.class);
		// Type "phone" asks to call customer service, and "/Order/Service" opens the service list
		// and closes this screen. Other types do nothing but are still consumed.
		if (stockDetailBean.type.equals("phone")) {
			showDiaLog();
		} else if (stockDetailBean.type.equals("/Order/Service")) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.setClass(Level2Activity.this, MyAddValueServiceActivity.class);
			startActivity(intent);
			finish();
		}
		
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the call-phone request is handled here; other codes go to the superclass.
		if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				callPhone();
			} else {
				Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void callPhone() {
		// ACTION_CALL dials without user confirmation and needs CALL_PHONE, which CallPhone checks
		// first.
		Intent telephoneIntent = new Intent(Intent.ACTION_CALL, Uri
				.parse("tel:" + context.getResources().getString(R.string.customer_sevicer_telephone_number)));

		startActivity(telephoneIntent);
	}

	/**
	 * 弹框询问是否拨打客服电话
	 */
	private void showDiaLog() {
		DialogUtils.showTwoSelectDialog(context,
				context.getResources().getString(R.string.call_service_phone) + " 0000-00000000",
				new DialogUtils.OnConfirmDialogListener() {
					@Override
					public void confirm() {
						CallPhone();
					}
				});
	}

	/**
	 * 检查拨号权限，没有则申请
	 */
	private void CallPhone() {
		// With the permission already granted it dials at once; otherwise the answer arrives in
		// onRequestPermissionsResult under MY_PERMISSIONS_REQUEST_CALL_PHONE.
		if (ActivityCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{"android.permission.CALL_PHONE"},
					MY_PERMISSIONS_REQUEST_CALL_PHONE);
		} else {
			callPhone();
		}
	}

	/**
	 * 用户未登录，去登录
	 * 
	 * @return
	 */
	private boolean turnToLogin() {
		// Login is started without a result; the refresh happens in onResume through this flag.
		needToReFlash = true;
		startActivity(new Intent(this, LoginActivity.class));
		return true;
	}

	private PayMentBean payMentBean;
	/**
	 * Order number and gateway saved from the payment link so cheackpay can query the result
	 * later.
	 */
	private String morderSN;
	private int mgatewayType;
	private LinearLayout mLayoutTitleRight;
	/**
	 * Pixel width of the title area cached by setLLRightVisible; 0 means not measured yet.
	 */
	private float mTvTitleWidth;
	private boolean canWXPay;
	private String h5title;
	private View webview_container;
	private ImageButton ib_title_right;
	
	/**
	 * 解析支付信息
	 * 
	 * @param url
	 * @return
	 */
	private boolean clickPay(final String url) {
		mProgressBar.setVisibility(View.VISIBLE);
		try {

			// Parses the JSON after "?" and requests an out serial number. The gateway is then
			// mapped to a JYBPayActivity pay type: gateway 2 gives pay type 1, 1 gives 3, and 3
			// gives 2. Example: gatewayType 3 calls startUnionPay, which sends paytype 2. Parsing
			// exceptions are printed, and the link is still consumed.
			int index = url.indexOf("?");
			String paymentJson = url.substring(index + 1);
			LogUtils.d(paymentJson);

			payMentBean = StringHelper.jsonToBean(paymentJson,
					PayMentBean.class);
			// Final copy so the asynchronous callback can read it.
			final int gatewayType = payMentBean.gatewayType;

			Log.e("level2", url);

			morderSN = payMentBean.orderSn;
			mgatewayType = payMentBean.gatewayType;
			
			PayService.getInstance(context).getOutSn(
					AccountUtils.getRequestSmart(context),
					payMentBean.orderSn, new BaseCallBack<ResponseOutSn>() {
						@Override
						public void onSuccess(ResponseOutSn res) {
							outSN = res.data.OutSN;

							if (gatewayType == 2) {
								startWxpay(payMentBean, res);
							} else if (gatewayType == 1) {
								startAliPay(payMentBean, res);
							} else if (gatewayType == 3) {
								startUnionPay(payMentBean, res);
							} else {
								Toast.makeText(context,
										LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_NET_WORK_ERROR5,
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						protected void onFailure(int code, String info,
								String data) {
							
							Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
							mProgressBar.setVisibility(View.GONE);
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * 开始支付
	 * 
	 * @param payMentBean
	 * @param res
	 */
	private void startUnionPay(PayMentBean payMentBean,
			ResponseOutSn res) {

		UnionPayInfo unionPayInfo = new UnionPayInfo();
		// The out serial number is passed as the union pay transaction number.
		unionPayInfo.setTn(res.data.OutSN);
		
		Bundle bundle = new Bundle();
		Intent intent = new Intent(Level2Activity.this, JYBPayActivity.class);
		bundle.putInt("paytype", 2);// 2,银联；1微信;3支付宝
		bundle.putSerializable("payinfo", unionPayInfo);
		intent.putExtra("paybundle", bundle);
		// The result comes back in onActivityResult, which checks the result code rather than this
		// request code.
		startActivityForResult(intent, PAY_REQUEST_CODE);
	}

	private void startAliPay(PayMentBean payMentBean,
			ResponseOutSn res) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(Level2Activity.this, JYBPayActivity.class);
		AliPayInfo alipayInfo = new AliPayInfo();
		// The out serial number is used as the order info string.
		alipayInfo.orderInfo = res.data.OutSN;
		bundle.putInt("paytype", 3);// 2,银联；1微信；3支付宝
		bundle.putSerializable("payinfo", alipayInfo);
		intent.putExtra("paybundle", bundle);
		startActivityForResult(intent, PAY_REQUEST_CODE);

		mProgressBar.setVisibility(View.GONE);
	}

	private void startWxpay(PayMentBean payMentBean,
			ResponseOutSn res) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(Level2Activity.this, JYBPayActivity.class);
		WXPayInfo wxinfo = new WXPayInfo();
		// The nonce, partner, sign and timestamp come from the getOutSn reply, the prepay id is
		// the out serial number, and the package is the fixed "Sign=WXPay".
		wxinfo.setAppId(getString(R.string.weixin_appid));
		wxinfo.setExtData("");
		wxinfo.setNonceStr(res.data.NonceStr);
		wxinfo.setPackageValue("Sign=WXPay");
		wxinfo.setPartnerId(res.data.Partner);
		wxinfo.setSign(res.data.Sign);
		wxinfo.setTimeStamp(res.data.Timestamp);
		wxinfo.setPrepayId(res.data.OutSN);

		bundle.putInt("paytype", 1);// 1,微信；2,银联；3支付宝
		bundle.putSerializable("payinfo", wxinfo);
		intent.putExtra("paybundle", bundle);
		startActivityForResult(intent, PAY_REQUEST_CODE);
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_back) {
			goBack(true);
		} else if (id == R.id.empty_view) {// 空白处重加载
			level2Web.reload();
		} else if (id == R.id.ib_title_right) {// 点击分享
			// A null url is replaced with "" so the share address can still be built.
			if (url == null) {
				url = "";
			}
			
			String title = h5title;
			if (TextUtils.isEmpty(title)) {
				// Falls back to R.string.subject when the page sent no title.
				title = context.getString(R.string.subject);
			}
			
			final String title1 = title;
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ixnelia_share_icon);
			final Bitmap bitmap1 = bitmap;
			
			ShareHelper.showShareDialog(this,new OnShareDialogListener(){
				@Override
				public void onShareClick(PlatformType platformType) {
					
					ShareWebUrlMedia shareMedia = new ShareWebUrlMedia();
			        // The shared address has session, uid, tradeid and token removed by
			        // shareableUrl.
			        shareMedia.setWebPageUrl(shareableUrl(url));
					shareMedia.setDescription(title1);
					shareMedia.setTitle(title1);
					shareMedia.setImageBitmap(bitmap1);
					
					ShareHelper.shareUrl(Level2Activity.this, platformType, shareMedia, null);
				}
			});
		} else if (id == R.id.tv_close) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key never runs the page's jsLayoutAndroid call, and the event is
		// always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack(false);
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void goBack(boolean isFinishJs) {
		// A page whose address contains the subscribe-list marker closes the screen. Otherwise
		// history goes back one step, and at the first page it finishes, running jsLayoutAndroid
		// first only for the title-bar back button.
		WebBackForwardList historyList = level2Web.copyBackForwardList();

		WebHistoryItem webhist = historyList.getCurrentItem();
		
		String currentUrl = null;
		
		if (webhist != null) {
			currentUrl = webhist.getUrl();
		}
		
		LogUtils.d(currentUrl);
		
		if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains(MarketConfig.NewStock_Subscribe_URL_Type_List)) {
			finish();
		} else {
			if (level2Web.canGoBack()) {  
				level2Web.goBack();
			} else {
				String url = "javascript:jsLayoutAndroid()";
				if (isFinishJs) {
					loadUrl(url); //调用前端JS方法
				}
				
				finish();
			}
		}
	}

	/**
	 * Sent with every JYBPayActivity start.
	 */
	private static final int PAY_REQUEST_CODE = 200;
	//这个打电话的请求和PAY_REQUEST_CODE没有一点联系！！！
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent selectDate) {
		super.onActivityResult(requestCode, resultCode, selectDate);
		// Checked in order: result code 1 means paid for any request, RESULT_CANCELED (0) hides
		// the progress bar, and RESULT_OK (-1) handles login. The SETPHONE_SUCCESS branch is
		// reached only when the bind screen returns some other code.
		if (resultCode == 1) {// 支付成功
			String message = LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_PAY_SUCCESS;
			cheackpay();
			
			Toast.makeText(
					Level2Activity.this,
					message,
					Toast.LENGTH_SHORT).show();
		} else if (resultCode == RESULT_CANCELED) {// 支付取消
			mProgressBar.setVisibility(View.GONE);
		} else if(resultCode == RESULT_OK){
			//也有可能是从登录页面、设置电话页面返回
			if(requestCode == CODE_LOGIN){
				// With no activity path the current page is reloaded; otherwise the activity
				// address is rebuilt with the new session.
				if (TextUtils.isEmpty(activityUrl)) {
					level2Web.reload();
				} else {
					loadNewActivityUrl(); //重释URL  包括登陆
				}
				hasLoginSuccess = true;
			}
			mProgressBar.setVisibility(View.GONE);
		}else if(requestCode == SETPHONE_SUCCESS){
			boolean bindPhoneSuccess = selectDate.getBooleanExtra("bindPhoneSuccessfull", false);
			if(isFromNewStock && bindPhoneSuccess){
				hasLoginSuccess = true;
				resetSubscribeUrl(true);
			}else{
				level2Web.reload();
			}
		}
	}
	
	/**
	 * true always rebuilds, so a freshly bound mobile number is included. false reuses activityUrl
	 * as it is when url contains "mobile", and rebuilds otherwise. Example: with url
	 * "...&mobile=1" newactivityUrl becomes the bare activityUrl. Exceptions, including a null
	 * url, are caught and nothing loads.
	 */
	private void resetSubscribeUrl(boolean hasBindPhoneNo){
		try {
			if(hasBindPhoneNo){
				LogUtils.d(activityUrl);
				getNewActivityUrl();
			}else{
				if(url.contains("mobile")){
					newactivityUrl = activityUrl;
				}else{
					getNewActivityUrl();
				}
			}
			
			LogUtils.d("mytag url:"+newactivityUrl);
			loadUrl(newactivityUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initBlankView() {
		blankView = (RelativeLayout) findViewById(R.id.empty_view);
		// Starts fully hidden on a white background; showFailBlankView reveals the fail image and
		// message.
		blankView.setBackgroundColor((getResources().getColor(
				R.color.jyb_base_white)));
		blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
		failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
		tvMessage = (TextView) blankView.findViewById(R.id.tv_content);

		blankView.setVisibility(View.GONE);
		blankImage.setVisibility(View.GONE);
		failImage.setVisibility(View.GONE);
		tvMessage.setVisibility(View.GONE);
	}

	private void showFailBlankView() {
		blankView.setVisibility(View.VISIBLE);
		blankImage.setVisibility(View.GONE);

		failImage.setVisibility(View.VISIBLE);
		tvMessage.setVisibility(View.VISIBLE);

		tvMessage
				.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_NET_WORK_ERROR6);
	}

	class MyPaySuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "PAY_RESULT_SUCCESS" extra carries one of three strings. On success a worker
			// thread waits 300 ms and then calls cheackpay.
			if (intent.getStringExtra("PAY_RESULT_SUCCESS").equals(
					"PAY_RESULT_SUCCESS")) {
				mProgressBar.setVisibility(View.VISIBLE);

				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(300);
							cheackpay();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();

			} else if (intent.getStringExtra("PAY_RESULT_SUCCESS").equals(
					"PAY_RESULT_Fail")) {
				mProgressBar.setVisibility(View.GONE);
				Toast.makeText(context, LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_PAY_FAIL, Toast.LENGTH_SHORT)
						.show();
			} else if (intent.getStringExtra("PAY_RESULT_SUCCESS").equals(
					"PAY_RESULT_CANCEL")) {
				mProgressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * H5网页向APP发消息时用到的APP端方法
	 * 
	 */
	public class JavaScriptResponse {

		/**
		 * H5请求跳转到绑定手机号页面
		 * 
		 * @param typeJson
		 */
		@JavascriptInterface
		public void goToBindPhone(String typeJson) {
			// Acts only when BaseApplication.isTradeBook is true. goodstype stays "" when the JSON
			// cannot be parsed or lacks it, and the result returns under SETPHONE_SUCCESS.
			if (BaseApplication.isTradeBook()) {
				String goodsType = "";
				try {
					goodsType = new JSONObject(typeJson).optString("goodstype");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				intent.putExtra("from_page", "goods_list");
				intent.putExtra("goodstype", goodsType);
				intent.setClass(context, SetPhoneActivity.class);


				startActivityForResult(intent, SETPHONE_SUCCESS);
			}
		}

		/**
		 * The JSON's "url" is accepted only if its host matches url, activityUrl or the pay
		 * server. A logged-out user is sent to login for CODE_LOGIN; a logged-in user gets
		 * resetSubscribeUrl(false) through the handler.
		 */
		@JavascriptInterface
		public void NeedLogin(String dataJson) {
			
			LogUtils.d(dataJson);
			
			try {
				if(!TextUtils.isEmpty(dataJson)){					

					JSONObject o = new JSONObject(dataJson);
					String requestedUrl = o.optString("url");
					// The check runs before activityUrl is overwritten, so the current activity
					// host is one of the allowed hosts.
					if (!isKnownHost(requestedUrl)) {
						return;
					}
					activityUrl = requestedUrl;
					
					if (!AccountUtils.isLogin(context)) {
						Intent intent = new Intent(Level2Activity.this,LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(intent, CODE_LOGIN);						
					} else {
						 handler.sendEmptyMessage(0);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void SubscribeSuccess() {
			LogUtils.d("SubscribeSuccess");
			// Bridge calls arrive off the UI thread, so the dialog is posted to it.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogUtils.checkIsOpenNotification(Level2Activity.this,false);
				}
			});
		}
	}

	private boolean isKnownHost(String candidate) {
		String host = hostOf(candidate);
		if (host == null) {
			return false;
		}
		return host.equalsIgnoreCase(hostOf(url))
				|| host.equalsIgnoreCase(hostOf(activityUrl))
				|| host.equalsIgnoreCase(hostOf(ServerManager.getInstance().getPayServer()));
	}

	private String hostOf(String value) {
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		String host = Uri.parse(value).getHost();
		return TextUtils.isEmpty(host) ? null : host;
	}

	private String shareableUrl(String value) {
		Uri uri = Uri.parse(value);
		// Opaque addresses such as a mailto: one have no query to filter, so they are returned
		// unchanged.
		if (uri.isOpaque()) {
			return value;
		}
		Uri.Builder builder = uri.buildUpon().clearQuery();
		for (String name : uri.getQueryParameterNames()) {
			if (!"session".equals(name) && !"uid".equals(name)
					&& !"tradeid".equals(name) && !"token".equals(name)) {
				for (String v : uri.getQueryParameters(name)) {
					builder.appendQueryParameter(name, v);
				}
			}
		}
		return builder.build().toString();
	}

	private boolean clickWebNewsTag(String data) {//压根没用
		return false;
	}
}
