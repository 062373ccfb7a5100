/*
 * Runs a broker trading login screen. On each resume it fills a server picker from a remote list,
 * falling back to bundled arrays on error, and restores the last saved account name. The login
 * button runs LoginSession.login on a worker thread, and the result code picks a branch posted
 * back through the shared Handler: hand off to the broker app, ask for a verification code, offer
 * a password change, announce a first login, or toast an error. AppGlobals carries the state
 * shared with other screens: the server list and index, the loaded and order flags, and the
 * account id. A BrokerAccountEvent from the EventBus, or the package fetch in uniLogin, ends in
 * finishLogin, which saves the name, toasts last-login details and opens the main tab.
 */
package com.ixnelia.gmm.ui;

import android.Manifest;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevan.comm.event.BrokerAccountEvent;
import com.ixnelia.gmm.R;
import com.ixnelia.gmm.model.AccountSettings;
import com.ixnelia.gmm.model.BaseResponse;
import com.ixnelia.gmm.model.ExpiryInfo;
import com.ixnelia.gmm.comm.quote.SelectableItem;
import com.ixnelia.gmm.comm.util.DisplayInfo;
import com.ixnelia.gmm.comm.util.NetworkUtils;
import com.ixnelia.gmm.comm.util.ResourceParser;
import com.ixnelia.gmm.service.ErrorMessages;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.service.ServerListCallbacks;
import com.ixnelia.gmm.tradebookmodule.base.BaseFragment;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.ixnelia.gmm.tradebookmodule.util.FaviconCache;
import com.ixnelia.gmm.tradebookmodule.util.PreferenceHelper;
import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;
import com.fennoto.basebrokers.common.LoginFailCallback;
import com.fennoto.basebrokers.common.LoginPrefKeys;
import com.fennoto.basebrokers.common.OnSessionResponse;
import com.fennoto.basebrokers.common.PrefsStore;
import com.fennoto.basebrokers.common.ResultListener;
import com.fennoto.basebrokers.net.UrlBuilder2;
import com.fennoto.basebrokers.requestutil.LoginService;
import com.fennoto.basebrokers.request.KeyRequest;
import com.fennoto.basebrokers.request.ThirdPartyRequest;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own click listener for every tappable view, and onClick dispatches on the
 * view id; newInstance builds it with an empty arguments Bundle.
 */
public class GMM_TradeLoginFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "GMM_TradeLoginFragment";

    /// ui
    private EditText accountEdit;
    private EditText passwordEdit;
    private TextView uniLoginText;
    private TextView serverText;
    private ImageView serverSelectIcon;
    private CheckBox rememberPwdCheck;
    private Button loginButton;

    private TextView disclaimerText;
    private TextView phoneText;
    private TextView resetPwdText;

    /// variable
    private ServerListPopup serverPicker;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment; the
     * runnables posted from the login thread and from SDK callbacks touch views, so they rely on
     * that being the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Replaced in doLogin after resetInstance and again in loadServerList; uniLogin reads the user
     * id from whichever instance is current.
     */
    private LoginSession loginSession = LoginSession.waitForReply();
    private BaseResponse baseResponse;
    /**
     * Written by the login worker thread and read later by the posted runnables and
     * showLastLoginInfo; it stays null until a login attempt has returned.
     */
    private AccountSettings accountSettings = null;
    /**
     * Created lazily in loadPreferredLogin, so onResume must have run before doLogin shows it or
     * finishLogin dismisses it.
     */
    LoadingDialog2 loadingDialog;

    private boolean firstResume = true;

    private TwoButtonDialog twoButtonDialog;
    private ConfirmDialog confirmDialog;
    private SimpleAlertDialog firstLoginDialog;
    /**
     * Set in onAttach, which runs before onCreateView, so it is available for AppGlobals.init, the
     * server picker and the resource lookups there.
     */
    private Activity activity;

    /**
     * True goes with the layout's original end icon and PasswordTransformationMethod, so it means
     * the text is masked; each tap on the end icon flips it.
     */
    private boolean passwordVisible = true;

    private ExpiryInfo expiryInfo;

    /// lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gmm_trade_fragment_login, container, false);

        // Global and display state are set up from the stored activity before initViews builds the
        // ServerListPopup, which reads AppGlobals.serverList.
        AppGlobals.init(activity);
        DisplayInfo.initDisplay(activity);
        initViews(view);
        setListeners();

        // Registration is guarded because onStart and onHiddenChanged register too, and EventBus
        // throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        TradeLogger.info(TAG, "onAttach:  .........");
    }

    @Override
    public void onStart() {
        super.onStart();
        TradeLogger.info(TAG, "onStart:  .........");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches the server list and resets the account field to the last saved
        // name; the first resume also creates the loading dialog.
        loadServerList();
        loadPreferredLogin();
    }

    @Override
    public void onStop() {
        super.onStop();
        TradeLogger.info(TAG, "onStop:  .........");
        // Unregisters on stop, and onDestroy repeats the guarded call so it is harmless when
        // already unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TradeLogger.info(TAG, "onDestroy:  .........");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Login state may change while the fragment is hidden, so the uni-login link is
        // re-evaluated each time it is shown, and registration is restored if needed.
        if (!hidden) {
            updateUniLoginVisibility();
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread; status 1 and every other status both call
     * finishLogin, so any BrokerAccountEvent closes out the login screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BrokerAccountEvent event) {
        if (1 == event.status) {
            finishLogin();
        } else {
            finishLogin();
        }
    }

    /// handle user action
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_login) {
            // Clearing the checked-server mark here pairs with markCurrentServerChecked on the
            // login thread, so each button press starts a new check.
            AppGlobals.clearServerChecked();
            doLogin();
        } else if (id == R.id.tv_real_login) {
            openAccountPage();
        } else if (id == R.id.tv_server_list || id == R.id.iv_server_select) {
            showServerPicker();
        } else if (id == R.id.tv_disclaimer) {
            openDisclaimer();
        } else if (id == R.id.tv_phone) {
            // The displayed number is normalised before dialling, for example "(852) 2345 6789"
            // becomes "(00852) 2345 6789".
            callPhone(formatPhone(phoneText.getText().toString()));
        } else if (id == R.id.tv_reset_pwd) {
            GMM_ResetPwdActivity.start(getActivity());
        }
    }

    /// helper functions
    private void initViews(View v) {
        accountEdit = v.findViewById(R.id.et_account);
        passwordEdit = v.findViewById(R.id.et_pwd);
        uniLoginText = v.findViewById(R.id.tv_real_login);
        serverText = v.findViewById(R.id.tv_server_list);
        serverSelectIcon = v.findViewById(R.id.iv_server_select);
        rememberPwdCheck = v.findViewById(R.id.cb_remember_pwd);
        loginButton = v.findViewById(R.id.bt_login);

        disclaimerText = v.findViewById(R.id.tv_disclaimer);
        phoneText = v.findViewById(R.id.tv_phone);
        resetPwdText = v.findViewById(R.id.tv_reset_pwd);

        // The picker writes its selection into serverText and starts from the current
        // AppGlobals.serverList; its refresh action refetches the list through loadServerList.
        serverPicker = new ServerListPopup(activity, serverText, AppGlobals.serverList);
        serverPicker.setOnFreshListener(new ServerListPopup.RefreshListener() {
            @Override
            public void onRefresh() {
                loadServerList();
            }
        });

        updateUniLoginVisibility();
    }

    private void setListeners() {
        uniLoginText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        serverText.setOnClickListener(this);
        serverSelectIcon.setOnClickListener(this);
        disclaimerText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        resetPwdText.setOnClickListener(this);


        rememberPwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The remember-password state is kept only in AppGlobals.pageLoaded.
                AppGlobals.pageLoaded = b;
            }
        });

        // Must run after initViews, because it reads the compound drawables of the password field.
        setupPasswordToggle();
    }

    private void setupPasswordToggle() {
        // Compound drawables come back in the order left, top, right, bottom, so index 2 is the
        // end icon, and the layout must give the field a right drawable or the width lookup fails.
        final Drawable[] drawables = passwordEdit.getCompoundDrawables();
        final int iconWidth = drawables[2].getBounds().width();

        final Drawable showPwd = getResources().getDrawable(R.drawable.show_pwd);
        // setCompoundDrawables draws with each drawable's existing bounds, so the alternate icon
        // takes the original icon's bounds; without them it would draw with empty bounds.
        showPwd.setBounds(drawables[2].getBounds());

        passwordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the finger lift is checked, so a press that moves off the field and then
                // lifts over the icon still counts as a tap.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The hit zone runs from the icon's left edge to the view's right edge; for a
                    // width of 600, an icon of 48 and right padding of 24, left is 528, so x
                    // values strictly between 528 and 600 toggle.
                    float left = v.getWidth() - iconWidth - passwordEdit.getPaddingRight();
                    float right = v.getWidth();
                    float top = 0;
                    float bottom = v.getHeight();
                    float touchX = event.getX();
                    float touchY = event.getY();

                    if (touchX < right && touchX > left && touchY > top && touchY < bottom) {
                        GMM_TradeLoginFragment.this.passwordVisible = !GMM_TradeLoginFragment.this.passwordVisible;

                        if (GMM_TradeLoginFragment.this.passwordVisible) {
                            passwordEdit.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
                            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        } else {
                            passwordEdit.setCompoundDrawables(drawables[0], drawables[1], showPwd, drawables[3]);
                            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }
                    }
                }

                // Returning false lets the EditText still handle focus, the cursor and the
                // keyboard for the same touch.
                return false;
            }
        });
    }

    private void updateUniLoginVisibility() {
        // The link is hidden for JYB builds or when the is_need_uni_login flag is false; otherwise
        // it shows unless the stored loginstate, defaulting to STATE_NONE, equals STATE_LOGGED_IN.
        if (BrokerConfig.isJYB()) {
            uniLoginText.setVisibility(View.GONE);
            return;
        }

        if (!getResources().getBoolean(R.bool.is_need_uni_login)) {
            uniLoginText.setVisibility(View.GONE);
            return;
        }

        PrefsStore prefStore = PrefsStore.getInstance(getActivity());
        int loginState = prefStore.getInt("loginstate", LoginPrefKeys.STATE_NONE);

        if (loginState == LoginPrefKeys.STATE_LOGGED_IN) {
            uniLoginText.setVisibility(View.GONE);
        } else {
            uniLoginText.setVisibility(View.VISIBLE);
        }
    }

    private void loadPreferredLogin() {
        String key = null;

        // JYB builds key the saved name per user by appending the stored uid, so uid "42" reads
        // "gmm_prefer_login_name_42"; savePreferredLogin builds the same key, and the two must
        // stay in step.
        if (!BrokerConfig.isJYB()) {
            key = "gmm_prefer_login_name";
        } else {
            String userId = PrefsStore.getInstance(getActivity()).getString("uid", "");
            key = "gmm_prefer_login_name_" + userId;
        }

        String defaultUserName = PreferenceHelper.getInstance(activity).getString(key, "");
        accountEdit.setText(defaultUserName);
        // Puts the cursor after the restored name so typing continues at its end.
        accountEdit.setSelection(accountEdit.getText().length());

        // The dialog is built on the first resume, tied to the attached activity, and reused after.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(activity);
        }
    }

    private void doLogin() {
        // Each attempt drops the previous singleton and takes a fresh session, so nothing left
        // over from an earlier attempt carries into this login.
        LoginSession.resetInstance();
        loginSession = LoginSession.waitForReply();

        // The account is upper-cased for the request, so "ab123" logs in as "AB123", while
        // savePreferredLogin stores the field text as typed.
        final String account = accountEdit.getText().toString().toUpperCase();
        final String password = passwordEdit.getText().toString();
        // The empty-field check runs before the network check; either failure shows a centred
        // toast and returns before the loading dialog appears.
        if ("".equals(account) || "".equals(password)) {
            Toast toast = Toast.makeText(getActivity(), R.string.trade_login_login_warning, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast toast = Toast.makeText(getActivity(), R.string.trade_order_result_conn_error, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        // Every branch below dismisses the dialog except result "1", which leaves it showing until
        // finishLogin dismisses it.
        loadingDialog.show();

        // login blocks on the network, so it runs off the main thread, and each outcome is handed
        // back to the UI through handler.post.
        new Thread() {
            @Override
            public void run() {

                // Marks the server in use as checked before the request, pairing with
                // clearServerChecked in onClick.
                AppGlobals.markCurrentServerChecked();
                accountSettings = loginSession.login(account, password,
                        DeviceUtils.getDeviceName(), DeviceUtils.getDeviceId(getActivity()));

                // Result "1" saves the name, sets the shared flags and hands off to
                // BrokerRouteUtils.brokerLogin with AppGlobals.accountId; the loading dialog stays
                // up here.
                if (accountSettings.result.equals("1")) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            savePreferredLogin();

                            // A reported previous client IP sets AppGlobals.orderInProgress;
                            // without one the flag keeps whatever value it already had.
                            if (accountSettings.lastclientip != null) {
                                AppGlobals.orderInProgress = true;
                            }

                            AppGlobals.loaded = true;
                            BrokerRouteUtils.brokerLogin(context, AppGlobals.accountId, "admin", "");
                        }
                    });
                } else if (accountSettings.result.equals("TSCI_110_00006") || accountSettings.result.equals("TSCI_110_00004")) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            passwordEdit.setText("");
                            savePreferredLogin();

                            boolean forceDialog = false;
                            GMM_VerificationCodeActivity.startVerification(getActivity(), forceDialog);
                        }
                    });
                } else if (accountSettings.result.equals("2")) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            confirmDialog = new ConfirmDialog(getActivity(), getString(R.string.gmm_alert_change_pwd) + accountSettings.pwd_expiry_date, new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    confirmDialog.dismiss();
                                    GMM_ChangePwdActivity.start(context);
                                }

                                @Override
                                public void onCancel() {
                                    confirmDialog.dismiss();
                                    savePreferredLogin();

                                    if (accountSettings.lastclientip != null) {
                                        AppGlobals.orderInProgress = true;
                                    }

                                    AppGlobals.loaded = true;
                                    // Unlike the result "1" path, this passes the typed account
                                    // instead of AppGlobals.accountId.
                                    BrokerRouteUtils.brokerLogin(getActivity(), account, "admin", "");
                                }
                            });
                            // Back and outside taps are blocked, so one of the two buttons has to
                            // be chosen.
                            confirmDialog.setCancelable(false);
                            confirmDialog.setCanceledOnTouchOutside(false);
                            confirmDialog.show();
                        }
                    });
                } else if (accountSettings.result.equals("0")) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            firstLoginDialog = new SimpleAlertDialog(getActivity(), getString(R.string.gmm_first_login_note), "");
                            firstLoginDialog.setConfirmListener(new SimpleAlertDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    firstLoginDialog.dismiss();
                                    GMM_ChangePwdActivity.start(context);
                                }
                            });
                            firstLoginDialog.setCancelable(false);
                            firstLoginDialog.setCanceledOnTouchOutside(false);
                            firstLoginDialog.show();
                        }
                    });
                } else if (!accountSettings.result.equals("1")) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            if (!TextUtils.isEmpty(accountSettings.errMsg)) {
                                Toast.makeText(getActivity(), accountSettings.errMsg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), ErrorMessages.getInstance().getMessage(accountSettings.result), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Third-party login with type "trade": with a key of "Abc" and user id 7, thirdPartyUid is
     * "ABC.7" and the token is SignUtils.sign of "abc.7".
     */
    private void uniLogin() {
        LoginService loginService = LoginService.getInstance(getActivity());
        ThirdPartyRequest request = (ThirdPartyRequest) attachCommonParams(new ThirdPartyRequest());

        String name = getResources().getString(R.string.gmm_private_broker_key);
        String accountPrefix = "trade";

        request.thirdPartyType = accountPrefix;
        request.thirdPartyUid = name.toUpperCase() + "." + loginSession.getUserId();
        request.thirdPartyToken = SignUtils.sign(name.toLowerCase() + "." + loginSession.getUserId());

        loginService.loginWithThirdParty(request, new ResultListener() {
            @Override
            public void onResult(BaseResult response) {
                // Once the third-party login returns, the avatar download starts and this
                // callback's thread pauses half a second before requesting service packages.
                loadAvatar();

                try {
                    Thread.sleep(500);
                } catch (Exception e) {

                }

                KeyRequest recentRequest = new KeyRequest();
                KeyRequest mrequest = (KeyRequest) attachCommonParams(recentRequest);

                // Whether the package fetch succeeds or fails, it ends in finishLogin; only
                // success stores user_market_pt as 2.
                LoginService.getInstance(getActivity()).fetchServicePackages(mrequest, new OnSessionResponse() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // A successful package fetch hands over an AuthorityResult.
                        onSuccess((AuthorityResult) baseResult);
                    }

                    // Not an interface method; it is reached through the cast in
                    // onSuccess(BaseResult) above.
                    public void onSuccess(AuthorityResult response) {
                        PrefsStore prefStore = PrefsStore.getInstance(getActivity());
                        prefStore.putInt("user_market_pt", 2);

                        finishLogin();
                    }

                    @Override
                    public void onError(BaseResult baseResult) {
                        finishLogin();
                    }
                });
            }
        }, new LoginFailCallback() {
            @Override
            public void onError(BaseResult errorMsg) {
                // A failed third-party login also completes through finishLogin, so the loading
                // dialog is dismissed on every outcome.
                finishLogin();
            }
        });
    }

    /**
     * Posts to the handler so it can be called from SDK callback threads: it dismisses the dialog,
     * clears the password, saves the name, toasts the last-login details and opens the main tab,
     * and any exception from opening the tab is ignored.
     */
    private void finishLogin() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                passwordEdit.setText("");

                savePreferredLogin();

                showLastLoginInfo();

                try {
                    BrokerRouteUtils.openMainTab(activity, null);
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * The key choice mirrors loadPreferredLogin; the field text is saved as typed, not
     * upper-cased.
     */
    private void savePreferredLogin() {
        String key = null;

        if (!BrokerConfig.isJYB()) {
            key = "gmm_prefer_login_name";
        } else {
            String userId = PrefsStore.getInstance(getActivity()).getString("uid", "");
            key = "gmm_prefer_login_name_" + userId;
        }

        PreferenceHelper.getInstance(getActivity()).putString(key, accountEdit.getText().toString());
    }

    private void openAccountPage() {
        BrokerRouteUtils.openAccount(getActivity());
    }

    private void showServerPicker() {
        // The listener is set again on every show, so it always writes to the current
        // AppGlobals.serverList.
        serverPicker.setOnClickOkListener(new ServerListPopup.ServerSelectListener() {

            @Override
            public void onServerSelected(int index) {
                // A selection outside the list falls back to 0; picking index 5 from three servers
                // shows the first server.
                if (index >= 0 && index < AppGlobals.serverList.size()) {
                    AppGlobals.serverIndex = index;
                } else {
                    AppGlobals.serverIndex = 0;
                }
                serverText.setText(AppGlobals.serverList.get(AppGlobals.serverIndex).value);
            }
        });

        serverPicker.show();
    }

    private void openDisclaimer() {
        Intent intent = new Intent(getActivity(), GMM_DisclaimerActivity.class);
        startActivity(intent);
    }

    /**
     * The gmm_is_uat flag picks the UAT or production config URL; the success callback replaces
     * the shared list, while the error callback loads the matching bundled array.
     */
    private void loadServerList() {
        String serverConfig = null;

        if (ResourceParser.isUatMode(activity, R.bool.gmm_is_uat)) {
            serverConfig = getResources().getString(R.string.gmm_trade_server_update_url_uat);
        } else {
            serverConfig = getResources().getString(R.string.gmm_trade_server_update_url);
        }

        if (serverPicker != null) {
            serverPicker.startRefreshAnimation();
        }

        // Takes the current session instance before fetching, so the fetch does not use a session
        // that doLogin has reset.
        loginSession = LoginSession.waitForReply();
        loginSession.fetchServerList(serverConfig, new ServerListCallbacks.DataCallback() {
            @Override
            public void onResult(ArrayList<SelectableItem> result) {
                TradeLogger.error("", "成功");

                AppGlobals.serverList = result;

                // An index outside the new list falls back to the first server.
                if (AppGlobals.serverIndex < 0 || AppGlobals.serverIndex >= AppGlobals.serverList.size()) {
                    AppGlobals.serverIndex = 0;
                }
                // The server label is only updated when the fetched list has entries; the picker
                // still receives the list either way.
                if (!AppGlobals.serverList.isEmpty()) {
                    serverText.setText(AppGlobals.serverList.get(AppGlobals.serverIndex).value);
                }
                serverPicker.updateServers(AppGlobals.serverList);

                if (serverPicker != null) {
                    serverPicker.setRefreshing();
                }
            }
        }, new ServerListCallbacks.ErrorCallback() {
            @Override
            public void onError() {
                TradeLogger.error("", "失败");

                // On error the bundled array for the same mode replaces the list, and the label
                // uses the current AppGlobals.serverIndex.
                if (ResourceParser.isUatMode(activity, R.bool.gmm_is_uat)) {
                    AppGlobals.serverList = ResourceParser.loadCodedItems(activity, R.array.gmm_server_list_uat);
                } else {
                    AppGlobals.serverList = ResourceParser.loadCodedItems(activity, R.array.gmm_server_list);
                }

                serverText.setText(AppGlobals.serverList.get(AppGlobals.serverIndex).value);
                serverPicker.updateServers(AppGlobals.serverList);

                if (serverPicker != null) {
                    serverPicker.setRefreshing();
                }
            }
        });
    }

    private void loadAvatar() {
        // Builds a 108 by 108 avatar request on the price server, carrying the stored uid and
        // session as query parameters.
        final String url = new UrlBuilder2().setHost(BrokerRouteUtils.getPriceServerUrl())
                .setPath("/jybapp/user-settings/headimg")
                .addParam("uid", String.valueOf(PrefsStore.getInstance(getActivity()).getString("uid", "")))
                .addParam("w", String.valueOf(108))
                .addParam("h", String.valueOf(108))
                .addParam("session", PrefsStore.getInstance(getActivity()).getString("session", "")).build();

        // Download runs on its own thread with a 5 second connect timeout; only an HTTP 200 body
        // is decoded and cached under "haveFavicon" in the "Favicon" cache, and errors are printed
        // and dropped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url2 = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    // 获取服务器响应结果码
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // 获得服务器响应的结果和数据
                        InputStream inputStream = conn.getInputStream();
                        Bitmap favicon = BitmapFactory.decodeStream(inputStream);
                        FaviconCache.get(getActivity(), "Favicon").put("haveFavicon", favicon);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void showLastLoginInfo() {
        if (accountSettings.lastDevice == null) {
            return;
        }

        String lastLoginInfo = getString(R.string.gmm_2FA_last_login_title);
        lastLoginInfo += "\n";

        String IP = "IP:";
        lastLoginInfo += IP;
        if (accountSettings.lastclientip != null) {
            lastLoginInfo += accountSettings.lastclientip;
        }

        if (accountSettings.lastLogin != null) {
            lastLoginInfo += "\n";
            lastLoginInfo += accountSettings.lastLogin;
        }

        if (accountSettings.lastDevice != null) {
            lastLoginInfo += "  ";
            lastLoginInfo += accountSettings.lastDevice;
        }

        if (accountSettings.lastStatus != null) {
            // Only the exact string "SUCCESS" picks the success text; any other non-null status
            // shows the failure text.
            if (accountSettings.lastStatus.equals("SUCCESS")) {
                lastLoginInfo += "  ";
                lastLoginInfo += getString(R.string.gmm_2FA_last_login_status_success);
            } else {
                lastLoginInfo += "  ";
                lastLoginInfo += getString(R.string.gmm_2FA_last_login_status_fail);
            }
        }

        Toast.makeText(getActivity(), lastLoginInfo, Toast.LENGTH_LONG).show();
    }

    private String formatPhone(String phone) {
        // Every "(852)" is replaced, so "(852) 2345 6789" becomes "(00852) 2345 6789"; null and
        // other numbers are returned unchanged.
        if (phone != null && phone.contains("(852)")) {
            phone = phone.replace("(852)", "(00852)");
        }
        return phone;
    }

    private void callPhone(String phoneNumber) {
        // Unless CALL_PHONE is granted, permission is requested with code 1, and the number is
        // dialed once it is granted.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            startDial(phoneNumber);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches callPhone; the number is read and formatted again from phoneText
        // because the permission request does not carry it.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startDial(formatPhone(phoneText.getText().toString()));
        }
    }

    private void startDial(String phoneNumber) {
        // ACTION_CALL places the call without the dialer confirming it, which is why CALL_PHONE is
        // checked first.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
    }



    /// static factory method
    public static GMM_TradeLoginFragment newInstance() {
        // Arguments start as an empty Bundle; nothing in the shown code reads them.
        TradeLogger.info(TAG, "newInstance");
        GMM_TradeLoginFragment fragment = new GMM_TradeLoginFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void release() {

    }
}
