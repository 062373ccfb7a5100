/*
 * Runs the second-factor step of a broker login: the user types a one-time code, can ask for a new
 * code once a countdown ends, and submits the code through LoginSession.verifyLogin. Network calls
 * run in BaseAsyncTask background work. Their replies become toasts, dialogs or a call to
 * BrokerRouteUtils.brokerLogin. A BrokerAccountEvent delivered on the main thread through EventBus
 * then calls onLoginSuccess, which routes by isFromEipo, BrokerConfig.isJYB(), isPurchaseMarket
 * and the fromTag extra. Shared state includes the resend and overtime CountDownTimers,
 * loginResult, which the submit task writes and later code reads, and the AppGlobals login flags.
 */
package com.ixnelia.gmm.ui;

import com.skin.style.util.TitleBarStyleHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevan.comm.event.BrokerAccountEvent;
import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.util.ValueUtil;
import com.ixnelia.gmm.model.AccountSettings;
import com.ixnelia.gmm.model.OrderNotice;
import com.ixnelia.gmm.service.ErrorMessages;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.ixnelia.gmm.tradebookmodule.util.DeviceInfo;
import com.ixnelia.gmm.tradebookmodule.util.FaviconCache;
import com.fennoto.basebrokers.common.LoginFailCallback;
import com.fennoto.basebrokers.common.OnSessionResponse;
import com.fennoto.basebrokers.common.PrefsStore;
import com.fennoto.basebrokers.common.ResultListener;
import com.fennoto.basebrokers.net.UrlBuilder2;
import com.fennoto.basebrokers.requestutil.LoginService;
import com.fennoto.basebrokers.request.KeyRequest;
import com.fennoto.basebrokers.request.ThirdPartyRequest;
import com.fennoto.basebrokers.response.AuthorityResult;
import com.fennoto.basebrokers.response.BaseResult;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.ClientUtils;
import com.fennoto.basebrokers.utils.DeviceUtils;
import com.fennoto.basebrokers.utils.SignUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GMM_VerificationCodeActivity extends GMM_TradeBaseActivity implements View.OnClickListener {
	private ImageButton ib_back;
	private RelativeLayout rl_TitleBar;
	private TextView tv_statusBar;
	private Button bt_resendOTP;
	private EditText et_verifyCode;
	private Button bt_send;
	private TextView tv_tip_2FA;
	private TextView tv_tip_2fa_tip;
	/**
	 * mTimer holds the resend button disabled until it finishes. mOverTimer, once started by
	 * startOverTimer, closes the screen after 90 seconds.
	 */
	private CountDownTimer mTimer;
	private CountDownTimer mOverTimer;
	private LoadingDialog2 loadingDialog;
	private SimpleAlertDialog singleDialog;
	private ConfirmDialog confirmDialog;
	private boolean isPurchaseMarket = false;
	/**
	 * This no-argument Handler binds to the looper of the thread that builds the activity, so
	 * posted Runnables run on that thread.
	 */
	private Handler handler = new Handler();	
	private LoginSession tradeService = LoginSession.waitForReply();
	/**
	 * Stays null until a submitCode background call returns. showLastLoginInfo and the failure
	 * toast in onLoginSuccess read it afterwards.
	 */
	private AccountSettings loginResult = null;
	private String fromTag,code,codeName,stockCode;
	/**
	 * isBrokerOk is set by onEventMainThread and is read only in the TRADE_RING branch of
	 * onLoginSuccess.
	 */
	private boolean isFromEipo, isBrokerOk;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gmm_activity_verification_code);
		// Registration is guarded because EventBus throws when the same subscriber is registered
		// twice. onResume repeats the guarded call, since onStop unregisters.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		// Extras are read only when a bundle exists. startVerification supplies only
		// isPurchaseMarket, so in that case fromTag, code, codeName and stockCode stay null.
		if(getIntent().getExtras() != null){
			isPurchaseMarket = getIntent().getBooleanExtra("isPurchaseMarket", false);
			fromTag = getIntent().getStringExtra("fromTag");
			code = getIntent().getStringExtra("code");
			codeName = getIntent().getStringExtra("codeName");
			stockCode = getIntent().getStringExtra("stock_code");
			isFromEipo = getIntent().getBooleanExtra("isFromEipo", false);
		}
		// initData must come first because setClickListeners, initState and startResendCountdown
		// all dereference the view fields it assigns.
		initData();
		setClickListeners();
		initState();
		applyBarBackgrounds();
		TitleBarStyleHelper.getInstance().applyStyle(tv_statusBar, rl_TitleBar, ib_back);

		// Opening the screen disables resend straight away, timed by the interval and address
		// stored in AppGlobals.accountInfo.
		startResendCountdown(AppGlobals.accountInfo.interval, AppGlobals.accountInfo.noticeAddress);
	}
	
	/**
	 * Each start helper casts ctx to Activity to run the slide transition, so ctx must be an
	 * Activity.
	 */
	public static void startVerification(Context ctx, boolean isPurchaseMarket){
		Intent mIntent = new Intent(ctx, GMM_VerificationCodeActivity.class);
		mIntent.putExtra("isPurchaseMarket", isPurchaseMarket);
		ctx.startActivity(mIntent);
		((Activity)ctx).overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	
	public static void startVerificationWithCode(Context ctx, boolean isPurchaseMarket, String fromTag, String code, String codeName){
		Intent mIntent = new Intent(ctx, GMM_VerificationCodeActivity.class);
		mIntent.putExtra("isPurchaseMarket", isPurchaseMarket);
		mIntent.putExtra("fromTag", fromTag);
		mIntent.putExtra("code", code);
		mIntent.putExtra("codeName", codeName);
		ctx.startActivity(mIntent);
		((Activity)ctx).overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	
	/**
	 * This is the only helper that sends stock_code and isFromEipo. With isFromEipo true,
	 * onLoginSuccess just finishes the screen instead of routing elsewhere.
	 */
	public static void startVerificationFromEipo(Context ctx, boolean isPurchaseMarket, String fromTag, String code, String codeName, String stockCode, boolean isFromEipo){
		Intent mIntent = new Intent(ctx, GMM_VerificationCodeActivity.class);
		mIntent.putExtra("isPurchaseMarket", isPurchaseMarket);
		mIntent.putExtra("fromTag", fromTag);
		mIntent.putExtra("code", code);
		mIntent.putExtra("codeName", codeName);
		mIntent.putExtra("stock_code", stockCode);
		mIntent.putExtra("isFromEipo", isFromEipo);
		ctx.startActivity(mIntent);
		((Activity)ctx).overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}
	
	@Override
	protected void onStop() {
		// Unregistering here stops events from arriving while the screen is not visible. onResume
		// registers again.
		super.onStop();
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Both timers are cancelled before teardown so that neither a tick nor onFinish updates
		// the button or finishes the activity after destruction.
		cancelResendTimer();
		if (mOverTimer != null) {
			mOverTimer.cancel();
		}
		super.onDestroy();
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.ib_back == id) {
			finishWithAnimation();
		} else if (R.id.bt_resendOTP == id) {
			requestCode();
		} else if (R.id.bt_send == id) {
			submitCode();
		}
	}

	private void initData() {
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		rl_TitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
		tv_statusBar = (TextView) findViewById(R.id.tv_status_bar);
		bt_resendOTP = (Button) findViewById(R.id.bt_resendOTP);
		et_verifyCode = (EditText) findViewById(R.id.et_otp_code);
		bt_send = (Button) findViewById(R.id.bt_send);
		tv_tip_2FA = (TextView) findViewById(R.id.tv_2fa_tip_2);
		tv_tip_2fa_tip = (TextView) findViewById(R.id.tv_2fa_tip_1);
	}

	private void setClickListeners() {
		ib_back.setOnClickListener(this);
		bt_resendOTP.setOnClickListener(this);
		bt_send.setOnClickListener(this);
	}

	private void initState() {
		loadingDialog = new LoadingDialog2(this);
		// An address containing '@' selects input_tip_2 and tip_5. A null address or one without
		// '@' selects the default hint and tip_1.
		if(AppGlobals.accountInfo.noticeAddress!=null && AppGlobals.accountInfo.noticeAddress.contains("@")){
			et_verifyCode.setHint(R.string.gmm_2FA_verify_input_tip_2);
			tv_tip_2fa_tip.setText(R.string.gmm_2FA_verify_tip_5);
		} else{
			tv_tip_2fa_tip.setText(R.string.gmm_2FA_verify_tip_1);
			et_verifyCode.setHint(R.string.gmm_2FA_verify_input_tip);
		}
	}

	private void startOverTimer() {
		// Any earlier deadline is cancelled so only one runs at a time. onTick does nothing. After
		// 90000 ms, onFinish stops the resend countdown, shows the overtime toast and leaves the
		// screen.
		if (mOverTimer != null) {
			mOverTimer.cancel();
		}
		mOverTimer = new CountDownTimer(90000, 1000) {
			@Override
			public void onTick(long l) {

			}

			@Override
			public void onFinish() {
				cancelResendTimer();
				Toast.makeText(GMM_VerificationCodeActivity.this, getString(R.string.gmm_2FA_overtime), Toast.LENGTH_LONG).show();
				finishWithAnimation();
			}
		};
		mOverTimer.start();
	}

	private void startResendCountdown(String interval, String address){
		// The interval is a count of seconds held as text. A null interval, or one the parser
		// turns into 0, keeps the 60-second default. For example, "30" gives a 30000 ms timer that
		// ticks every second.
		long intervalTime = 60; // as default
		if(interval!=null){
			long tmpInterval = ValueUtil.strToLongWithValue(interval,0,10);
			if(0 != tmpInterval){
				intervalTime = tmpInterval;
			}
		}
		// The running countdown is cancelled first so that a resend starts one fresh timer instead
		// of two timers writing to the same button.
		if (mTimer != null) {
			mTimer.cancel();
		}
		// The button is disabled before the timer starts, so it cannot be tapped again during the
		// countdown. setTwoFaTip shows where the new code was sent.
		setResendEnabled(false);
		setTwoFaTip(address);
		mTimer = new CountDownTimer(intervalTime * 1000, 1000) {
			@Override
			public void onTick(long l) {
				// l / 1000 is integer division and truncates the remaining milliseconds to whole
				// seconds. With 30000 ms the label counts down from about (30)s; onFinish then
				// re-enables the button.
				String text = GMM_VerificationCodeActivity.this.getResources().getString(R.string.gmm_2FA_verify_button_text) + "(" + l / 1000 + ")s";
				bt_resendOTP.setText(text);
			}

			@Override
			public void onFinish() {
				setResendEnabled(true);
			}
		};
		mTimer.start();
	}

	private void cancelResendTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
	}
	
	/**
	 * The enabled state, label and background change together, so the button's look always matches
	 * whether it can be tapped.
	 */
	private void setResendEnabled(boolean enabled){
		if (enabled) {
			bt_resendOTP.setEnabled(true);
			bt_resendOTP.setText(R.string.gmm_2FA_verify_button_text_2);
			bt_resendOTP.setBackgroundResource(R.drawable.trade_account_login_bt);
		} else {
			bt_resendOTP.setEnabled(false);
			bt_resendOTP.setText(R.string.gmm_2FA_verify_button_text);
			bt_resendOTP.setBackgroundResource(R.drawable.trade_account_edit_cancle_bt);
		}
	}
	
	private void setTwoFaTip(String address){
		// A null address leaves the previous tip text as it is, so a reply without an address
		// keeps the one already shown.
		if (address != null) {
			tv_tip_2FA.setText(getString(R.string.gmm_2FA_verify_tip_2) + address);
		}
	}

	private void requestCode() {
		// Shows the loading dialog and asks the server for a new code, using the client id and
		// device id. On result "1" it restarts the countdown with the interval and address from
		// the reply. Any other result shows the message ErrorMessages maps from errMsg. A null
		// reply only hides the loading dialog.
		BaseAsyncTask<Void, Void, OrderNotice> asyncTask = new BaseAsyncTask<Void, Void, OrderNotice>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loadingDialog.show();
			}

			@Override
			protected OrderNotice doInBackground(Void... params) {
				return tradeService.sendVerificationCode(ClientUtils.getClientId(), DeviceUtils.getDeviceId(GMM_VerificationCodeActivity.this));
			}

			@Override
			protected void onPostExecute(OrderNotice notice) {
				super.onPostExecute(notice);
				loadingDialog.dismiss();
				if(notice == null){
					return;
				}
				if("1".equals(notice.result)){
					startResendCountdown(notice.interval, notice.noticeAddress);
				}else
				{
					Toast.makeText(GMM_VerificationCodeActivity.this,
						ErrorMessages.getInstance().getMessage(notice.errMsg), Toast.LENGTH_LONG)
						.show();
				}
			}
		};

		asyncTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void submitCode() {
		// Sends the account id, account number, client and device ids and the typed code for
		// verification. The result field selects the outcome: "1" proceeds to broker login, "2"
		// asks about an expiring password, "0" sends the user to change the password, and any
		// other code shows an error.
		BaseAsyncTask<Void, Void, AccountSettings> asyncTask = new BaseAsyncTask<Void, Void, AccountSettings>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loadingDialog.show();
			}

			@Override
			protected AccountSettings doInBackground(Void... params) {
				loginResult = tradeService.verifyLogin(
						AppGlobals.accountId,
						AppGlobals.accountNo,
						ClientUtils.getClientId(),
						DeviceUtils.getDeviceId(GMM_VerificationCodeActivity.this),
						et_verifyCode.getText()
								.toString());
				// The reply is stored in loginResult as well as returned, because
				// showLastLoginInfo and the failure path of onLoginSuccess read it after this task
				// ends.
				return loginResult;
			}
			@Override
			protected void onPostExecute(final AccountSettings result) {
				super.onPostExecute(result);
				if (result == null) {
					return;
				}
				// On success the loading dialog stays visible. onLoginSuccess dismisses it once
				// the BrokerAccountEvent arrives.
				if (result.result.equals("1")) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							AppGlobals.loaded = true;
							saveLastLoginName();
							AppGlobals.loginSuccess = true;
							BrokerRouteUtils.brokerLogin(appContext, AppGlobals.accountId, "admin", "");
						}
					});

				} else if (result.result.equals("2")){
					handler.post(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							// The message is the change-password prompt followed by
							// result.pwd_expiry_date. Confirm opens the change-password screen.
							// Cancel runs the same login steps as result "1".
							confirmDialog=new ConfirmDialog(
									GMM_VerificationCodeActivity.this,
									getString(R.string.gmm_alert_change_pwd)
											+ result.pwd_expiry_date,
									new ConfirmDialog.ConfirmListener() {
										@Override
										public void onConfirm() {
											confirmDialog.dismiss();
											GMM_ChangePwdActivity.start(GMM_VerificationCodeActivity.this);
										}

										@Override
										public void onCancel() {
											confirmDialog.dismiss();
											saveLastLoginName();
											AppGlobals.loaded = true;
											AppGlobals.loginSuccess = true;
											BrokerRouteUtils.brokerLogin(GMM_VerificationCodeActivity.this, AppGlobals.accountId, "admin", "");
										}
									});
							// Back and outside taps are both disabled, so the dialog closes only
							// through one of its two buttons.
							confirmDialog.setCancelable(false);
							confirmDialog.setCanceledOnTouchOutside(false);
							confirmDialog.show();
						}
					});
				} else if (result.result.equals("0")) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							// This single-button notice has one way out: confirm dismisses it and
							// starts the change-password screen from appContext.
							singleDialog = new SimpleAlertDialog(
									GMM_VerificationCodeActivity.this,
									getString(R.string.gmm_first_login_note),"");
							singleDialog
									.setConfirmListener(new SimpleAlertDialog.ConfirmListener(){
										@Override
										public void onConfirm() {
											singleDialog.dismiss();
											GMM_ChangePwdActivity.start(appContext);
										}
									});
							singleDialog.setCancelable(false);
							singleDialog.setCanceledOnTouchOutside(false);
							singleDialog.show();
						}
					});

				} else if (!result.result.equals("1")) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							if (!TextUtils.isEmpty(result.errMsg)) {
								Toast.makeText(GMM_VerificationCodeActivity.this, result.errMsg, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(GMM_VerificationCodeActivity.this, 
										ErrorMessages.getInstance().getMessage(result.result), Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		};

		asyncTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void onLoginSuccess() {
		// All routing runs in a Runnable posted to the handler. It dismisses the loading dialog
		// and, only when AppGlobals.loginSuccess is set, saves the login name, shows last-login
		// details and picks the next screen. Otherwise it toasts loginResult.errMsg.
		handler.post(new Runnable() {
			@Override
			public void run() {
				loadingDialog.dismiss();
				if (AppGlobals.loginSuccess) {
					saveLastLoginName();
					showLastLoginInfo();
					if(isFromEipo){
						finish();
					} else{
                        // When isJYB() is false: purchase-market entry with PURCHASE_MARKET opens
                        // level 2. TRADE_RING opens the new-stock ring for code if the broker
                        // event reported status 1, and the main tab otherwise. A fromTag equal to
                        // the localized buy or sell label opens the order screen. Anything else
                        // opens the main tab.
                        if(!BrokerConfig.isJYB()){
                            try {
                               if (isPurchaseMarket) {
                                   if (fromTag.equals("PURCHASE_MARKET")) {
									   BrokerRouteUtils.goToLevel2(GMM_VerificationCodeActivity.this);
                                       finish();
                                   } else if(fromTag.equals("TRADE_RING")){
                                   	if(isBrokerOk){
                                   	    BrokerRouteUtils.goToNewStockRing(GMM_VerificationCodeActivity.this,
		                                    code);
                                   		finish();
                                   	} else{
										BrokerRouteUtils.openMainTab(GMM_VerificationCodeActivity.this,null);
                                   		finish();
                                   	}
                                      
                                   }
                               } else if (fromTag != null && (getString(R.string.gmm_trade_order_type_buy).equals(fromTag) || getString(R.string.gmm_trade_order_type_sell).equals(fromTag))) {
									GMM_OrderActivity.start(appContext, fromTag, code, codeName, "");
									finish();
								} else {
									BrokerRouteUtils.openMainTab(GMM_VerificationCodeActivity.this, null);
									finish();
								}
                            } catch (Exception e) {

                            }
                        } else{
                            // When isJYB() is true, the code adds GMM to this user's broker
                            // history and records it as the last broker. A non-empty fromTag then
                            // opens the order screen. Otherwise the code signs "gmm." plus the
                            // account id and binds and opens the broker with the device id.
                            saveBrokerHistory();
                            tradeRequestHelper.putString("my_last_broker_h",userId, "GMM");
                            try {
                                if (fromTag != null && !"".equals(fromTag)){
                                    GMM_OrderActivity.start(appContext,fromTag,code,codeName,"");
                                    finish();
                                } else {
                                    String name = "gmm." + AppGlobals.accountId;
                                    String token = SignUtils.sign(name);
                                    String uuid = DeviceInfo.getDeviceId(appContext);
                                    tradeRequestHelper.putString("my_last_broker_h",userId, "GMM");
                                    BrokerRouteUtils.bindAndOpenBroker(GMM_VerificationCodeActivity.this, "gmm", token, name, uuid);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
					}
				} else {
					Toast.makeText(GMM_VerificationCodeActivity.this, loginResult.errMsg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void saveBrokerHistory() {
		// The stored set for userId is read, GMM is added and the set is written back. HashSet.add
		// ignores a value that is already present, so GMM is stored at most once. The cast
		// requires the store to return a HashSet.
		HashSet<String> brokerCodeSet = (HashSet<String>) tradeRequestHelper.getStringSet("my_broker_h", userId, new HashSet<String>());
		if (!brokerCodeSet.contains("GMM") || !brokerCodeSet.contains("GMM")) {
			brokerCodeSet.add("GMM");
		}
		tradeRequestHelper.replaceStringSet("my_broker_h", userId, brokerCodeSet);
	}

	private void saveLastLoginName() {
		// When isJYB() is true the key gets "_" plus userId, so each user keeps a separate entry.
		// For example, userId "u1" gives gmm_prefer_login_name_u1; otherwise the key is
		// gmm_prefer_login_name alone.
		String saveName = "gmm_prefer_login_name"+((BrokerConfig.isJYB())?("_"+userId):"");
		tradeRequestHelper.putString(saveName, AppGlobals.accountId);
	}
	
	private void showLastLoginInfo(){
		// Nothing is shown when lastDevice is null. Otherwise the toast reads: the title, a
		// newline, "IP:" and the client ip, a newline, the login time, then the device and the
		// status, each after two spaces. Only the exact value "SUCCESS" picks the success text.
		// This method needs loginResult from a completed submitCode.
		if(loginResult.lastDevice == null){
			return;
		} 
		String showInfo = getString(R.string.gmm_2FA_last_login_title)+ "\n";
		showInfo += "IP:";
		if(loginResult.lastclientip != null){
			showInfo += loginResult.lastclientip;
		}
		if(loginResult.lastLogin != null){
			showInfo += "\n" + loginResult.lastLogin;
		}
		if(loginResult.lastDevice != null){
			showInfo += "  " + loginResult.lastDevice;
		}
		if(loginResult.lastStatus != null){
			if(loginResult.lastStatus.equals("SUCCESS")){
				showInfo += "  " + getString(R.string.gmm_2FA_last_login_status_success);
			} else{
				showInfo += "  " + getString(R.string.gmm_2FA_last_login_status_fail);
			}
		}
		Toast.makeText(GMM_VerificationCodeActivity.this, showInfo, Toast.LENGTH_LONG).show();
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BrokerAccountEvent event){
        // Both statuses call onLoginSuccess first, and that method only posts a Runnable. Because
        // this handler runs on the main thread, isBrokerOk is already set by the time the Runnable
        // reads it in the TRADE_RING branch.
        if(1 == event.status){
	        onLoginSuccess();
            isBrokerOk = true;
        } else {
	        onLoginSuccess();
            isBrokerOk = false;
        }
    }

    private void requestBrokerKey() {
        // Logs in with third-party credentials. The uid is the broker key resource in upper case,
        // then ".", then the account id. The token signs the key in lower case, ".", and the
        // account id in upper case. On a result it loads the favicon and fetches service packages,
        // and success stores user_market_pt as 2. Every outcome, including failures, ends in
        // onLoginSuccess.
        final LoginService loginService = LoginService.getInstance(GMM_VerificationCodeActivity.this);
        ThirdPartyRequest request = (ThirdPartyRequest) attachCommonParams(new ThirdPartyRequest());

        String thirdPartyUid = getResources().getString(R.string.gmm_private_broker_key);
        request.thirdPartyType = "trade";
        request.thirdPartyUid = thirdPartyUid.toUpperCase()+"."+ AppGlobals.accountId;
        request.thirdPartyToken = SignUtils.sign(thirdPartyUid.toLowerCase()+"."+AppGlobals.accountId.toUpperCase());
		loginService.loginWithThirdParty(request, new ResultListener() {
			@Override
			public void onResult(BaseResult baseResult) {
				loadFavicon();
				KeyRequest request = (KeyRequest) attachCommonParams(new KeyRequest());
				LoginService.getInstance(GMM_VerificationCodeActivity.this).fetchServicePackages(request, new OnSessionResponse<AuthorityResult>() {
					@Override
					public void onError(BaseResult baseResult) {
						onLoginSuccess();
					}

					@Override
					public void onSuccess(AuthorityResult response) {
						onAuthority(response);
					}

					public void onAuthority(AuthorityResult authority) {
                        PrefsStore.getInstance(GMM_VerificationCodeActivity.this).putInt("user_market_pt",2);
						onLoginSuccess();
					}
				});
			}
		}, new LoginFailCallback() {
			@Override
			public void onError(BaseResult result) {
				onLoginSuccess();
			}
		});
	}
    private void loadFavicon() {
        // Builds the head-image URL on the price server with the stored uid and session and a 108
        // by 108 size. It fetches the image on a new thread with a 5-second connect timeout. Only
        // an HTTP 200 reply is decoded and stored under haveFavicon in the Favicon cache; any
        // exception is printed and the image is skipped.
        String urlStr = new UrlBuilder2().setHost(BrokerRouteUtils.getPriceServerUrl()).setPath("/jybapp/user-settings/headimg").addParam("uid", String.valueOf(PrefsStore.getInstance(this).getString("uid", ""))).addParam("w", String.valueOf(108)).addParam("h", String.valueOf(108)).addParam("session", PrefsStore.getInstance(this).getString("session", "")).build();
        final String url = urlStr;
        new Thread(new Runnable() {
            @Override
            
            public void run() {
                try {
                    URL url1 = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                    conn.setConnectTimeout(5 * 1000);
                    conn.setRequestMethod("GET");
                    if (conn.getResponseCode() == 200) {
                        InputStream inputStream = conn.getInputStream();
                        Bitmap map = BitmapFactory.decodeStream(inputStream);
                        FaviconCache cache = FaviconCache.get(GMM_VerificationCodeActivity.this, "Favicon");
                        cache.put("haveFavicon", map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).start();
    }
}
