/*
 * Runs the trade-account login screen. It loads the trading server list from a remote URL, falling
 * back to a bundled resource array if that fails, and collects an account and password. The login
 * call runs on a background thread, and the activity then branches on the result code the server
 * returns. Work from that thread reaches the UI only through posts to uiHandler. A
 * BrokerAccountEvent from EventBus triggers finishLogin, which picks the next screen from the
 * intent extras. State is shared through static AppGlobals fields (serverList, serverIndex,
 * loaded, orderInProgress) and through loginResult, which the worker thread writes and UI
 * runnables read.
 */
package com.ixnelia.gmm.ui;

import com.skin.style.util.TitleBarStyleHelper;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevan.comm.event.BrokerAccountEvent;
import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.TradeBaseActivity;
import com.ixnelia.gmm.comm.quote.SelectableItem;
import com.ixnelia.gmm.comm.util.DisplayInfo;
import com.ixnelia.gmm.comm.util.NetworkUtils;
import com.ixnelia.gmm.comm.util.ResourceParser;
import com.ixnelia.gmm.model.AccountSettings;
import com.ixnelia.gmm.model.BaseResponse;
import com.ixnelia.gmm.model.ExpiryInfo;
import com.ixnelia.gmm.service.ErrorMessages;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.service.ServerListCallbacks;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.ixnelia.gmm.tradebookmodule.util.DeviceInfo;
import com.ixnelia.gmm.tradebookmodule.util.FaviconCache;
import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;
import com.fennoto.basebrokers.common.LoginFailCallback;
import com.fennoto.basebrokers.common.LoginPrefKeys;
import com.fennoto.basebrokers.common.OnSessionResponse;
import com.fennoto.basebrokers.common.PrefsStore;
import com.fennoto.basebrokers.common.ResultListener;
import com.fennoto.basebrokers.net.UrlBuilder2;
import com.fennoto.basebrokers.request.KeyRequest;
import com.fennoto.basebrokers.request.ThirdPartyRequest;
import com.fennoto.basebrokers.requestutil.LoginService;
import com.fennoto.basebrokers.response.AuthorityResult;
import com.fennoto.basebrokers.response.BaseResult;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.DeviceUtils;
import com.fennoto.basebrokers.utils.SignUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks for all its views itself through onClick; the intent extras read at creation
 * later decide where finishLogin sends the user.
 */
public class GMM_TradeLoginActivity extends TradeBaseActivity implements View.OnClickListener{
	private ImageButton backButton, openAccountButton;

	private RelativeLayout titleBar;
	private TextView statusBarView4;

	private EditText accountEdit, passwordEdit;
	private TextView realLoginView, serverListView, disclaimerView, resetPwdView, phoneView;
	private ImageView serverSelectIcon;
	private CheckBox rememberPwdCheck;
	private Button loginButton;

	private LoadingDialog2 waitDialog;
	/**
	 * The no-argument Handler binds to the looper of the thread building the activity, which is
	 * the main thread, so runnables the login thread posts here run on the UI thread.
	 */
	private Handler uiHandler = new Handler();

	private BaseResponse baseResponse;

	private ServerListPopup serverListDialog;
	private SimpleAlertDialog firstLoginDialog;
	private ServerListPopup serverListAdapter;
	/**
	 * login and refreshServerList both reassign this from LoginSession.waitForReply, so it always
	 * refers to the session obtained most recently.
	 */
	private LoginSession tradeService = LoginSession.waitForReply();
	private ExpiryInfo tradeConfig;
	/**
	 * Stays null until a login thread finishes; showLastLoginInfo dereferences it, so finishLogin
	 * relies on a login attempt having filled it.
	 */
	private AccountSettings loginResult = null;
	private ConfirmDialog changePwdDialog;
	/**
	 * In the password toggle, true goes with PasswordTransformationMethod (masked text) and false
	 * with plain text, so the field starts masked.
	 */
	private boolean firstLaunch = true, passwordVisible = true;
	/**
	 * launchFrom and tradeFrom both come from the same "from" extra; launchFrom is set in
	 * onCreate, tradeFrom in initIntentData.
	 */
	private String launchFrom, orderCode, orderCodeName, tradeFrom, stockCode;
	private boolean isFromEipo;
	private boolean loginSucceeded = false;

	/**
	 * Passed to requestPermissions and checked again in onRequestPermissionsResult, so the two
	 * must match.
	 */
	private static int callPhoneRequestCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
        AppGlobals.init(this);
		DisplayInfo.initDisplay(this);
		// Runs before setContentView and initViews, so serverListDialog is still null here and its
		// null check skips the refresh animation on this first call.
		refreshServerList();


		setContentView(R.layout.gmm_login_activity);

		// initViews must come before initListeners and initLoginName, because both use the views
		// it binds; it also builds serverListDialog from the current AppGlobals.serverList.
		initViews();
		initListeners();
		initLoginName();

		applyBarBackgrounds();
		TitleBarStyleHelper.getInstance().applyStyle(statusBarView4, titleBar, backButton);
		// launchFrom picks the post-login route in finishLogin and the Eipo flag in the
		// verification-code branch of login.
		if (getIntent().getExtras() != null){
			launchFrom = getIntent().getStringExtra("from");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// EventBus throws if a subscriber registers twice, so the check makes this safe to repeat
		// on every resume while onDestroy does the only unregister.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// While the RECONNECT extra is present, each resume fills the account field from
		// AppGlobals.accountId and the password field from AppGlobals.accountNo, then logs in
		// without user input.
		if (this.getIntent().hasExtra("RECONNECT")) {
			accountEdit.setText(AppGlobals.accountId);
			passwordEdit.setText(AppGlobals.accountNo);
			login();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BrokerAccountEvent obj) {
		// finishLogin only posts a runnable to uiHandler, and this handler runs on the main
		// thread, so loginSucceeded is already set when that runnable reads it, even though it is
		// assigned after the call.
		if (1 == obj.status){
			finishLogin();
			loginSucceeded = true;
		}else{
			finishLogin();
			loginSucceeded = false;
		}
	}

	@Override
	public void onClick(View v){
		// Ids not matched below fall through with no action.
		int id = v.getId();
		if (id == R.id.bt_login) {
			// Clear server flags before logging in
			AppGlobals.clearServerChecked();
			login();
		} else if (id == R.id.tv_real_login) {
			startRealLogin();
		} else if(id == R.id.tv_server_list || id == R.id.iv_server_select) {
			showServerList();
		} else if(id == R.id.tv_disclaimer) {
			showDisclaimer();
		} else if(id == R.id.ib_back) {
			finishWithAnimation();
		}else if(id == R.id.tv_phone) {
			// The displayed number is reformatted first; the call itself waits until the
			// CALL_PHONE permission is granted.
			requestCallPhone(formatPhoneNumber(phoneView.getText().toString()));
		}else if(id == R.id.tv_reset_pwd) {
			GMM_ResetPwdActivity.start(this);
		}
	}

	private void initViews() {
		backButton = (ImageButton)findViewById(R.id.ib_back);
		titleBar = (RelativeLayout)findViewById(R.id.rl_title_bar);
		statusBarView4 = (TextView) findViewById(R.id.tv_status_bar);
		openAccountButton = (ImageButton) findViewById(R.id.ib_open_account);
		accountEdit = (EditText)findViewById(R.id.et_account);
		passwordEdit = (EditText)findViewById(R.id.et_pwd);
		realLoginView = (TextView)findViewById(R.id.tv_real_login);
		serverListView = (TextView)findViewById(R.id.tv_server_list);
		serverSelectIcon = (ImageView)findViewById(R.id.iv_server_select);
		rememberPwdCheck = (CheckBox)findViewById(R.id.cb_remember_pwd);
		loginButton = (Button)findViewById(R.id.bt_login);
		disclaimerView = (TextView)findViewById(R.id.tv_disclaimer);
		phoneView = (TextView)findViewById(R.id.tv_phone);
		resetPwdView = (TextView)findViewById(R.id.tv_reset_pwd);

		// The popup shares AppGlobals.serverList; its refresh button refetches the list through
		// refreshServerList.
		serverListDialog = new ServerListPopup(this, serverListView, AppGlobals.serverList);
		serverListDialog.setOnFreshListener(new ServerListPopup.RefreshListener() {
			@Override
			public void onRefresh() {
				refreshServerList();
			}
		});

		initIntentData();
		initRealLoginVisibility();

		// Looks up a string resource whose value is a drawable name, then resolves that name to a
		// drawable id; getIdentifier returns 0 for an unknown name, and getString(0) then throws.
		if (BrokerRouteUtils.isNightSkin()){
			String openAccountRes = getString(this.getResources().getIdentifier("broker_trade_open_account_night_res", "string", getPackageName()));
		    openAccountButton.setImageResource( this.getResources().getIdentifier(openAccountRes, "drawable", getPackageName()));
		}else {
			String openAccountRes = getString(this.getResources().getIdentifier("broker_trade_open_account_res", "string", getPackageName()));
			openAccountButton.setImageResource( this.getResources().getIdentifier(openAccountRes, "drawable", getPackageName()));
		}

	}

	private void initIntentData() {
		// If there are no extras the back button is hidden; otherwise the "force" extra hides it
		// when true and shows it when false.
		if (this.getIntent().getExtras() != null) {
			tradeFrom = getIntent().getStringExtra("from");
			orderCode = getIntent().getStringExtra("code");
			orderCodeName = getIntent().getStringExtra("codeName");
			stockCode = getIntent().getStringExtra("stock_code");
			isFromEipo = getIntent().getBooleanExtra("isFromEipo", false);
			if (getIntent().getExtras().getBoolean("force")) {
				backButton.setVisibility(View.INVISIBLE);
			} else {
				backButton.setVisibility(View.VISIBLE);
			}
		}else {
			backButton.setVisibility(View.INVISIBLE);
		}
	}

	private void initListeners() {
		backButton.setOnClickListener(this);
		openAccountButton.setOnClickListener(this);
		realLoginView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		serverListView.setOnClickListener(this);
		serverSelectIcon.setOnClickListener(this);
		disclaimerView.setOnClickListener(this);
		phoneView.setOnClickListener(this);
		resetPwdView.setOnClickListener(this);

		rememberPwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Copies the remember-password state into AppGlobals.pageLoaded; nothing in this
				// class reads it back.
				AppGlobals.pageLoaded = isChecked;
			}
		});

		initPasswordToggle();
	}

	/**
	 * Requires the layout to give the password field a right-hand compound drawable (index 2),
	 * because its bounds set both the tap zone width and the size of the show-password icon.
	 */
	private void initPasswordToggle(){
		final Drawable[] compoundDrawables = passwordEdit.getCompoundDrawables();
		final int iconWidth = compoundDrawables[2].getBounds().width();
		final Drawable showPwdIcon = getResources().getDrawable(R.drawable.show_pwd);
		// setCompoundDrawables uses each drawable's bounds as they are, so copying the original
		// bounds keeps the swapped icon the same size.
		showPwdIcon.setBounds(compoundDrawables[2].getBounds());
		passwordEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Only a release over the right-hand icon toggles the field; for example, with
					// width 600, icon width 48 and right padding 20, x must fall between 532 and
					// 600.
					float noDrawableRightBound = v.getWidth() - iconWidth - passwordEdit.getPaddingRight();
					float rightBound = v.getWidth();
					float bottom = v.getHeight();
					float x = event.getX();
					float y = event.getY();
					if ((x < rightBound) && (x > noDrawableRightBound) && y > 0 && y < bottom) {
						passwordVisible = !passwordVisible;
						if (passwordVisible) {
							passwordEdit.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
							passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
						} else {
							passwordEdit.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], showPwdIcon, compoundDrawables[3]);
							passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						}
					}
				}
				// Returning false lets the EditText still handle the touch, so the cursor and
				// keyboard behave normally.
				return false;
			}
		});
	}

    /**
     * The real-login entry is hidden in the JYB configuration, when the is_need_uni_login resource
     * is false, or when the stored loginstate equals STATE_LOGGED_IN.
     */
    private void initRealLoginVisibility() {
    	if (BrokerConfig.isJYB()) {
			realLoginView.setVisibility(View.GONE);
    		return;
    	}
		if (!this.getResources().getBoolean(R.bool.is_need_uni_login)) {
			realLoginView.setVisibility(View.GONE);
			return;
		}
	    boolean login = PrefsStore.getInstance(appContext).getInt("loginstate",
			    LoginPrefKeys.DEFAULT_LOGIN_STATE) == LoginPrefKeys.STATE_LOGGED_IN;
	    if (login) {
	    	realLoginView.setVisibility(View.GONE);
	    } else {
	    	realLoginView.setVisibility(View.VISIBLE);
	    }
    }

	/**
	 * 登录用户名
	 */
	private void initLoginName() {
		// The key is shared in the plain configuration and per user in JYB, for example
		// "gmm_prefer_login_name_42" when the inherited userId is "42"; saveLoginName uses the
		// same rule, so the two must change together.
		String savedName = "";
		String name = "";
		if (!BrokerConfig.isJYB()){
			name = "gmm_prefer_login_name";
		} else {
			name = "gmm_prefer_login_name_" + userId;
		}

		savedName = tradeRequestHelper.getString(name, "");
		accountEdit.setText(savedName);
		// Puts the cursor after the restored name.
		accountEdit.setSelection(accountEdit.getText().length());

		// Every creation resets the selected server to the first entry.
		AppGlobals.serverIndex = 0;

		// login and finishLogin both use waitDialog, so they depend on this method having run in
		// onCreate.
		waitDialog = new LoadingDialog2(this);
        try {
            // The resource name is the broker key plus "_show_open_account"; a value of "0" hides
            // the open-account button, and a missing resource throws, which is caught so the
            // button stays visible.
            String usePrivateBroker = getString(getResources().getIdentifier(getString(R.string.gmm_private_broker_key) + "_show_open_account", "string", getPackageName()));
            if(usePrivateBroker.equals("0")) {
                openAccountButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void login() {
		// Resets the LoginSession singleton and then fetches a new one, so each attempt starts
		// with a fresh session.
		LoginSession.resetInstance();
    	tradeService = LoginSession.waitForReply();
		// The account is uppercased before sending, so "ab123" is sent as "AB123"; saveLoginName
		// stores the field text as typed.
		final String account = accountEdit.getText().toString().toUpperCase();
		final String password = passwordEdit.getText().toString();

		// Both fields must be non-empty; otherwise only the warning toast appears.
		if(!"".equals(account) && !"".equals(password)) {

			// The network check comes before the wait dialog, so an offline tap shows a toast and
			// never opens the dialog.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				Toast toast = Toast.makeText(this, R.string.trade_order_result_conn_error, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}

			waitDialog.show();
			// The blocking login call runs off the UI thread; each branch below touches views only
			// inside uiHandler.post.
			new Thread() {
				public void run() {
					//mark server as checked
					AppGlobals.markCurrentServerChecked();
					// The field is written here on the worker thread and read later by the posted
					// runnables and by showLastLoginInfo.
					loginResult = tradeService.login(account, password, DeviceUtils.getDeviceName(), DeviceUtils.getDeviceId(GMM_TradeLoginActivity.this));
					// On "1" the wait dialog stays open; in this class only finishLogin dismisses
					// it on this path, and finishLogin runs when a BrokerAccountEvent arrives.
					if(loginResult.result.equals("1")) {
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								saveLoginName();
								// A non-null lastclientip in the reply sets
								// AppGlobals.orderInProgress.
								if(loginResult.lastclientip != null)
									AppGlobals.orderInProgress = true;
								AppGlobals.loaded = true;
								BrokerRouteUtils.brokerLogin(appContext, AppGlobals.accountId, "admin", "");
							}
						});
					}
					else if (loginResult.result.equals("TSCI_110_00006") || loginResult.result.equals("TSCI_110_00004")) {
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								waitDialog.dismiss();
								passwordEdit.setText("");
								saveLoginName();
								boolean IsFromEipo = false;
								if (launchFrom != null) {
									if (launchFrom.equals("PURCHASE_MARKET") || launchFrom.equals("TRADE_RING")) {
										IsFromEipo = true;
									}
								}
								GMM_VerificationCodeActivity.startVerificationFromEipo(GMM_TradeLoginActivity.this, IsFromEipo, tradeFrom, orderCode, orderCodeName, stockCode, isFromEipo);
							}
						});
					} else if(loginResult.result.equals("2")){
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								waitDialog.dismiss();
								changePwdDialog = new ConfirmDialog(GMM_TradeLoginActivity.this,
										getString(R.string.gmm_alert_change_pwd) + loginResult.pwd_expiry_date, new ConfirmDialog.ConfirmListener() {
									@Override
									public void onConfirm() {
										changePwdDialog.dismiss();
										GMM_ChangePwdActivity.start(GMM_TradeLoginActivity.this);
									}

									@Override
									public void onCancel() {
										changePwdDialog.dismiss();
										saveLoginName();
										if(loginResult.lastclientip != null)
											AppGlobals.orderInProgress = true;
										AppGlobals.loaded = true;
										BrokerRouteUtils.brokerLogin(GMM_TradeLoginActivity.this, account, "admin", "");
									}
								});
								changePwdDialog.setCancelable(false);
								changePwdDialog.setCanceledOnTouchOutside(false);
								changePwdDialog.show();
							}
						});
					} else if(loginResult.result.equals("0")){
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								waitDialog.dismiss();
								firstLoginDialog = new SimpleAlertDialog(GMM_TradeLoginActivity.this,
										getString(R.string.gmm_first_login_note), "");

								firstLoginDialog.setConfirmListener(new SimpleAlertDialog.ConfirmListener() {
									@Override
									public void onConfirm() {
										firstLoginDialog.dismiss();
										GMM_ChangePwdActivity.start(appContext);
									}
								});
								firstLoginDialog.setCancelable(false);
								firstLoginDialog.setCanceledOnTouchOutside(false);
								firstLoginDialog.show();
							}
						});
					}
					else if(!loginResult.result.equals("1")) {
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								waitDialog.dismiss();
								if (!TextUtils.isEmpty(loginResult.errMsg)) {
									Toast.makeText(GMM_TradeLoginActivity.this,
											loginResult.errMsg, Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(GMM_TradeLoginActivity.this,
											ErrorMessages.getInstance().getMessage(loginResult.result),
											Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}
			}.start();
		}else{
			Toast toast = Toast.makeText(this, R.string.trade_login_login_warning, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
    }

    /**
     * Always posts to uiHandler, even when called on the main thread, so the caller can finish
     * updating state first. Routing order is: an Eipo launch just finishes; otherwise the non-JYB
     * configuration routes by launchFrom and tradeFrom, and the JYB configuration records broker
     * history and then either opens the order screen or binds and opens the broker.
     */
    private void finishLogin() {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				waitDialog.dismiss();
				passwordEdit.setText("");
				saveLoginName();
				// Reads loginResult, so this needs a completed login attempt.
				showLastLoginInfo();
				if (isFromEipo) {
					finish();
				} else {
                    if (!BrokerConfig.isJYB()){
                        try {
							// A null launchFrom, or one that matches no route and has no buy or
							// sell tradeFrom, opens the main tab without finishing this activity;
							// all other routes finish it.
							if(launchFrom != null) {
								if (launchFrom.equals("PURCHASE_MARKET")) {
									BrokerRouteUtils.goToLevel2(GMM_TradeLoginActivity.this);
									GMM_TradeLoginActivity.this.finish();
								} else if (launchFrom.equals("TRADE_RING")){
									// On a TRADE_RING launch, success opens the new-stock screen
									// for orderCode, and failure falls back to the main tab.
									if (loginSucceeded){
										BrokerRouteUtils.goToNewStockRing(GMM_TradeLoginActivity.this, orderCode);
										GMM_TradeLoginActivity.this.finish();
									}else {
										BrokerRouteUtils.openMainTab(GMM_TradeLoginActivity.this, null);
										GMM_TradeLoginActivity.this.finish();
									}
								} else if (tradeFrom != null && (getString(R.string.gmm_trade_order_type_buy).equals(tradeFrom) ||
                                        getString(R.string.gmm_trade_order_type_sell).equals(tradeFrom))){
									GMM_OrderActivity.start(appContext, tradeFrom, orderCode, orderCodeName, "");
									finish();
                                } else {
									BrokerRouteUtils.openMainTab(GMM_TradeLoginActivity.this, null);
								}
							}else {
								BrokerRouteUtils.openMainTab(GMM_TradeLoginActivity.this, null);
							}

                        } catch (Exception e) {
                        }
					} else {
						// Adds "GMM" to the user's broker history set and records it as the user's
						// last broker.
						saveBrokerHistory();
						tradeRequestHelper.putString("my_last_broker_h", userId, "GMM");
						try {
                            if (tradeFrom != null && !"".equals(tradeFrom)){
								GMM_OrderActivity.start(appContext, tradeFrom, orderCode, orderCodeName, "");
								finish();
							} else {
								// The plain value is "gmm." plus the account id, for example
								// "gmm.A1" for account "A1"; it is passed to bindAndOpenBroker
								// together with its signature and the device id.
								String password = "gmm." + AppGlobals.accountId;
								String result = SignUtils.sign(password);
								String uuid = DeviceInfo.getDeviceId(appContext);
								tradeRequestHelper.putString("my_last_broker_h", userId, "GMM");
								BrokerRouteUtils.bindAndOpenBroker(GMM_TradeLoginActivity.this, "gmm", result, password, uuid);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

    private void startRealLogin() {

    	BrokerRouteUtils.openAccount(this);
    }

	/**
	 * The cast requires the store to return a HashSet. add makes no change if "GMM" is already
	 * present, and the whole set is then written back.
	 */
	private void saveBrokerHistory() {
		HashSet<String> brokerList = (HashSet<String>) tradeRequestHelper.getStringSet("my_broker_h", userId, new HashSet<String>());
		if (!brokerList.contains("GMM") || !brokerList.contains("GMM")) {
			brokerList.add("GMM");
		}
		tradeRequestHelper.replaceStringSet("my_broker_h", userId, brokerList);
	}

	private void showServerList() {
		// The listener is set again on each show. An index outside the list falls back to 0: with
		// three servers, an index of 5 selects entry 0.
		serverListDialog.setOnClickOkListener(new ServerListPopup.ServerSelectListener() {
			@Override
			public void onServerSelected(int selectedIndex) {
				if(selectedIndex >= 0 && selectedIndex < AppGlobals.serverList.size()) {
					AppGlobals.serverIndex = selectedIndex;
				} else {
					AppGlobals.serverIndex = 0;
				}
				serverListView.setText(AppGlobals.serverList.get(AppGlobals.serverIndex).value);
			}
		});	
		serverListDialog.show();
    }
    
    /**
     * Uses the same key rule as initLoginName and saves the field text without uppercasing it.
     */
    private void saveLoginName() {
    	String name = "";
		if (!BrokerConfig.isJYB()){
			name = "gmm_prefer_login_name";
		} else {
			name = "gmm_prefer_login_name_" + userId;
		}
		tradeRequestHelper.putString(name, accountEdit.getText().toString());
    }

    private void showDisclaimer() {
    	Intent intent = new Intent(this, GMM_DisclaimerActivity.class);
		startActivity(intent);
    }

	private void refreshServerList() {
		String url = "";
		// The UAT resource flag picks between the UAT and production update URLs here, and between
		// the two bundled lists in the error path.
		if (ResourceParser.isUatMode(this, R.bool.gmm_is_uat)) {
			url = getResources().getString(R.string.gmm_trade_server_update_url_uat);
		} else {
			url = getResources().getString(R.string.gmm_trade_server_update_url);
		}

		if (serverListDialog != null){
			serverListDialog.startRefreshAnimation();
		}
		tradeService = LoginSession.waitForReply();
		tradeService.fetchServerList(url, new ServerListCallbacks.DataCallback() {

			@Override
			public void onResult(ArrayList<SelectableItem> list) {
				// 成功更新
				TradeLogger.error("", "成功");
				// A successful fetch replaces the shared list; AppGlobals.serverIndex must be in
				// range for the new list, because the next line indexes it directly.
				AppGlobals.serverList = list;
				serverListView.setText(AppGlobals.serverList.get(AppGlobals.serverIndex).value);
				serverListDialog.updateServers(AppGlobals.serverList);
				if(serverListDialog != null){
					serverListDialog.setRefreshing();
				}
			}

		}, new ServerListCallbacks.ErrorCallback() {

			@Override
			public void onError() {
				// 更新失败，采用默认值
				TradeLogger.error("", "失败");
				// If the fetch fails, the list is rebuilt from the bundled resource array that
				// matches the current mode.
				if (ResourceParser.isUatMode(GMM_TradeLoginActivity.this, R.bool.gmm_is_uat)) {
					AppGlobals.serverList = ResourceParser.loadCodedItems(
							GMM_TradeLoginActivity.this, R.array.gmm_server_list_uat);
				} else {
					AppGlobals.serverList = ResourceParser.loadCodedItems(
							GMM_TradeLoginActivity.this, R.array.gmm_server_list);
				}
				serverListView.setText(AppGlobals.serverList.get(AppGlobals.serverIndex).value);
				serverListDialog.updateServers(AppGlobals.serverList);
				if(serverListDialog != null){
					serverListDialog.setRefreshing();
				}
			}

		});
	}

	/**
	 * CLEAR_TOP reuses an instance already in the task and clears the activities above it.
	 * force=true hides the back button, and the slide transition is applied only when the caller
	 * is an Activity.
	 */
	public static void launch(Context context, boolean force, String from) {
		Intent intent = new Intent(context, GMM_TradeLoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("force", force);
		intent.putExtra("from", from);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	/**
	 * Same as launch, but it also passes code and codeName, which initIntentData reads into
	 * orderCode and orderCodeName.
	 */
	public static void launchWithCode(Context context, boolean force, String from, String code, String codeName) {
		Intent intent = new Intent(context, GMM_TradeLoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("force", force);
		intent.putExtra("from", from);
		intent.putExtra("code", code);
		intent.putExtra("codeName", codeName);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	/**
	 * Logs in to market data as a third party. With broker key "abc" and user id "7", the uid is
	 * "ABC.7" and the token is the signature of "abc.7". Each outcome of either request ends in
	 * finishLogin.
	 */
	private void loginMarketAccount() {
		LoginService loginService = LoginService.getInstance(this);
		ThirdPartyRequest request = (ThirdPartyRequest) attachCommonParams(new ThirdPartyRequest());
		String brokerCode = getResources().getString(R.string.gmm_private_broker_key);
		request.thirdPartyType = "trade";
		request.thirdPartyUid = brokerCode.toUpperCase() + "." + tradeService.getUserId();
		request.thirdPartyToken = SignUtils.sign(brokerCode.toLowerCase() + "." + tradeService.getUserId());
		loginService.loginWithThirdParty(request, new ResultListener() {
			@Override
			public void onResult(BaseResult baseResult) {
				//登录市场数据
				loadHeadImage();
				// Blocks the callback's thread for 500 ms after starting the head-image download
				// and before requesting service packages.
				try {
					Thread.sleep(500);
				}catch (Exception exception){
				}
				KeyRequest request = new KeyRequest();
				request = (KeyRequest) attachCommonParams(request);
				LoginService.getInstance(GMM_TradeLoginActivity.this).fetchServicePackages(request, new OnSessionResponse() {
					@Override
					public void onSuccess(BaseResult t) {
						this.handleAuthority((AuthorityResult) t);
					}
					public void handleAuthority(AuthorityResult result) {
						PrefsStore.getInstance(GMM_TradeLoginActivity.this).getInt("user_market_pt", 2);
						finishLogin();
					}
					@Override
					public void onError(BaseResult t) {
						finishLogin();
					}
				});
			}
		}, new LoginFailCallback() {
			@Override
			public void onError(BaseResult result) {
				finishLogin();
			}
		});
	}

	/**
	 * Builds a request for a 108-by-108 head image from the stored uid and session. The fetch runs
	 * on its own thread with a 5-second connect timeout, and only an HTTP 200 reply is decoded and
	 * cached under "haveFavicon". Failures are printed, and the connection is closed in every
	 * case.
	 */
	private void loadHeadImage() {
		String url = new UrlBuilder2()
				.setHost(BrokerRouteUtils.getPriceServerUrl())
				.setPath("/jybapp/user-settings/headimg")
				.addParam("uid", String.valueOf(PrefsStore.getInstance(this).getString("uid", "")))
				.addParam("w", String.valueOf(108))
				.addParam("h", String.valueOf(108))
				.addParam("session", PrefsStore.getInstance(this).getString("session", ""))
				.build();
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection httpURLConnection = null;
				try {
					URL obj = new URL(url);
					httpURLConnection = (HttpURLConnection) obj.openConnection();
					httpURLConnection.setConnectTimeout(5 * 1000);
					httpURLConnection.setRequestMethod("GET");
					if (httpURLConnection.getResponseCode() == 200) {
						InputStream inputStream = httpURLConnection.getInputStream();
						Bitmap bitmap;
						try {
							bitmap = BitmapFactory.decodeStream(inputStream);
						} finally {
							inputStream.close();
						}
						FaviconCache favicon = FaviconCache.get(GMM_TradeLoginActivity.this, "Favicon");
						favicon.put("haveFavicon", bitmap);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (httpURLConnection != null) {
						httpURLConnection.disconnect();
					}
				}
			}
		}).start();
	}

	private void showLastLoginInfo() {
		// Shows nothing unless the reply includes the last device. The toast reads: the title
		// line, then "IP:" and the IP, then a new line with the last login time, the device and a
		// success or failure label, each present only if its field is non-null.
		if (loginResult.lastDevice == null) return;
		String lastLogin = getString(R.string.gmm_2FA_last_login_title) + "\n";
		String loginIp = lastLogin + "IP:";
		if (loginResult.lastclientip != null) {
			loginIp += loginResult.lastclientip;
		}
		if (loginResult.lastLogin != null) {
			loginIp += "\n" + loginResult.lastLogin;
		}
		if (loginResult.lastDevice != null) {
			loginIp+= "  " + loginResult.lastDevice;
		}
		if (loginResult.lastStatus != null) {
			if (loginResult.lastStatus.equals("SUCCESS")) {
				loginIp+= "  " + getString(R.string.gmm_2FA_last_login_status_success);
			} else {
				loginIp+= "  " + getString(R.string.gmm_2FA_last_login_status_fail);
			}
		}
		Toast.makeText(this, loginIp, Toast.LENGTH_LONG).show();
	}

	/**
	 * Replaces every "(852)" with "(00852)", so "(852) 1234" becomes "(00852) 1234"; null and
	 * other strings are returned unchanged.
	 */
	private String formatPhoneNumber(String number) {
		if (number != null && number.contains("(852)")) {
			number = number.replace("(852)", "(00852)");
			return number;
		} else {
			return number;
		}
	}

	/**
	 * Without the permission, this only asks for it and places no call; the call happens in
	 * onRequestPermissionsResult, which reads the phone view again.
	 */
	private void requestCallPhone(String number) {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			//权限未开启，申请临时权限
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.CALL_PHONE},
					callPhoneRequestCode);
		} else {
			//已经授权，跳转
			callPhone(number);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The length check guards against an empty result array before reading the first grant.
		if (requestCode == callPhoneRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			callPhone(formatPhoneNumber(phoneView.getText().toString()));
		}
	}

	/**
	 * ACTION_CALL places the call directly and needs CALL_PHONE, which the two paths above check
	 * before calling this.
	 */
	private void callPhone(String number) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		startActivity(intent);
	}
}
