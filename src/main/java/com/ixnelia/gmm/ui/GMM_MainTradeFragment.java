/*
 * Hosts the trade area inside a parent screen: it shows the account child fragment and passes show
 * and hide events down to it. It watches the trade session's connection and handles the server's
 * kick-off events, which arrive through EventBus. A 3-second socket-monitor timer polls
 * LoginSession. When the session is lost while AppGlobals.loaded is set, the monitor stores a
 * disconnected state in preferences and starts a reconnect timer. That timer waits until the
 * network is available, then sets AppGlobals.isDirty and calls onExit. onExit sends reconnect
 * requests through async tasks, counting attempts in pendingRequests, until one succeeds or the
 * retry limit is reached. While isDirty is set, startSocketMonitor does nothing. Success clears
 * the flag and the counter, then restarts monitoring.
 */
package com.ixnelia.gmm.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.net.KickoffMessage;
import com.ixnelia.gmm.comm.util.NetworkUtils;
import com.ixnelia.gmm.model.BaseResponse;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;
import com.fennoto.basebrokers.common.LoginPrefKeys;
import com.fennoto.basebrokers.common.PrefsStore;
import com.fennoto.basebrokers.fragment.BrokerFragmentListener;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.ConnectionState;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页（交易-Fragment）
 */
public class GMM_MainTradeFragment extends GMM_BaseFragment implements BrokerFragmentListener {
    /** TAG */
    private final static String TAG              = GMM_MainTradeFragment.class.getSimpleName();
    /** 账户TAG */
    private static final String ACCOUNT_TAG = "fragment_account_" + "RFG";
    /** 委托TAG */
    private static final String DELEGATION_TAG   = "fragment_delegation_" + "RFG";
    /** 查询TAG */
    private static final String QUERY_TAG = "fragment_query_" + "RFG";
    /** 资金流水TAG */
    private static final String CASH_FLOW_TAG = "fragment_cash_flow_" + "RFG";

    /** 交易模块-FM */
    public Fragment                currentFragment;
    /** 交易模块-FM-容器 */
    private FragmentManager        childFragmentManager;
    /** 交易模块Container */
    private LinearLayout tradeContainer;
    /** 账户tab */
    private Fragment                     accountFragment;
    /** activity */
    private Activity                     activity;
    /** Socket连接状态监控 */
    private Timer                          socketMonitorTimer;
    /** 重新连接 */
    private Timer                          reconnectTimer;
    /** LoadingDialog */
    private LoadingDialog2               loadingDialog;
    /** Handler */
    private Handler                    handler  = new Handler();
    /**  当前交易session */
    private LoginSession                              tradeService     = LoginSession.waitForReply();
    /** 重连次数 */
    private static int pendingRequests;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gmm_fragment_main_trade, container, false);
        bindViews(view);
        onLayoutReady();
        initManagers();
        // The check stops a second registration when the view is created again for the same
        // instance, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        TradeLogger.info(TAG, "savedInstanceState == null is " + (savedInstanceState == null));
        // Only a fresh creation adds the default tab. After a restore, the child FragmentManager
        // already brings back the tagged account fragment.
        if (savedInstanceState == null) {
            showDefaultTab();
        }
        ConnectionState.setOnline(true);
        return view;
    }

    public void onStart() {
        super.onStart();
        // Monitoring is resumed only when the app is loaded and already logged in. See
        // restartSocketMonitor.
        restartSocketMonitor();
        TradeLogger.info(TAG, "onStart:检测连接状态");
    }

    @Override
    public void onShown() {
        TradeLogger.info(TAG, "onParentFragmentShow:");
        if (currentFragment instanceof BrokerFragmentListener) {
            ((BrokerFragmentListener) currentFragment).onShown();
        }
    }

    @Override
    public void onHidden() {
        TradeLogger.info(TAG, "onParentFragmentHidden:");
        if (currentFragment instanceof BrokerFragmentListener) {
            ((BrokerFragmentListener) currentFragment).onHidden();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible, the tab is re-shown and monitoring starts without a
        // login check. When it is hidden, the state is only marked offline, and any running
        // monitor keeps ticking.
        if (!hidden) {// 显示
            showTab(0);
            ConnectionState.setOnline(true);
            startSocketMonitor();
            TradeLogger.info(TAG, "onHiddenChanged:检测连接状态");
        } else {
            ConnectionState.setOnline(false);
            TradeLogger.info(TAG, "onHiddenChanged:");

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        TradeLogger.info(TAG, "onStop:");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    /**
     * Places a tab cursor under one of four equal-width tabs that span the screen, centring the
     * cursor in its tab. With a 1080-pixel screen and a 60-pixel cursor, each tab is 270 wide and
     * the initial offset is 270/2 − 60/2 = 105.
     */
    public class TabIndicator {
        public static final int TAB_COUNT = 4;
        /** Tab游标 */
        public View             indicatorView;
        /** 游标宽度 */
        public float            indicatorWidth;
        /** 屏幕宽度 */
        public int              screenWidth;
        /** TAB宽度 */
        public float            tabWidth;
        /**
         * The current horizontal translation of the cursor, in pixels.
         */
        public float            offset;
        /** 初始Offset */
        public float            initialOffset;

        public TabIndicator(View iv) {
            indicatorView = iv;
            iv.measure(0, 0);
            // getDimension returns pixels, so the width can be combined directly with the display
            // width.
            indicatorWidth = getResources().getDimension(R.dimen.trade_tab_indicator_width);
            WindowManager wm = getActivity().getWindowManager();
            screenWidth = wm.getDefaultDisplay().getWidth();
            tabWidth = screenWidth / (float) TAB_COUNT;
            offset = tabWidth / 2 - indicatorWidth / 2;
            initialOffset = offset;
            iv.setTranslationX(offset);
        }

        /**
         * positionOffset is the fraction of the way toward the next tab. For example, position 1
         * with offset 0.5 gives 270 + 105 + 135 = 510 in the example above.
         */
        public void moveTo(int position, float positionOffset) {
            offset = position * tabWidth + initialOffset + positionOffset * tabWidth;
            indicatorView.setTranslationX(offset);
        }
    }

    /** 交易模块View */
    private void bindViews(View root) {
        tradeContainer = (LinearLayout) root.findViewById(R.id.ll_trade_container);
    }

    /**
     * Delivered on the main thread, so the dialog opened for a kick-off message can touch views.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KickoffMessage event) {
        showLoginRepeatDialog(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
            if (EventBus.getDefault().isRegistered(this)) {

                EventBus.getDefault().unregister(this);
            }
            // Both timers are cancelled so that their threads do not keep polling after the
            // fragment is gone.
            stopSocketMonitor();
            stopReconnectMonitor();
            TradeLogger.info(TAG, "onDestroy:关闭检测连接状态");
        
    };

    @SuppressLint("NewApi")
    private void initManagers() {
        childFragmentManager = getChildFragmentManager();
        loadingDialog = new LoadingDialog2(getActivity());
    }

    private void onLayoutReady() {}

    private void showDefaultTab() {
        showTab(0);
    }

    /**
     * 显示账户tab
     */
    private void showTab(int id) {
        // A single transaction first hides the tagged account fragment, if there is one, then
        // shows it again or adds it. The id argument does not affect the result: the account tab
        // is always shown.
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        hideAccountTab(transaction);

        accountFragment = childFragmentManager.findFragmentByTag(ACCOUNT_TAG);
            if (accountFragment == null) {
                accountFragment = GMM_AccountFragment.newInstance();
                transaction.add(R.id.ll_trade_container, accountFragment, ACCOUNT_TAG);
            }
        currentFragment = accountFragment;
        // commitAllowingStateLoss is used so that the commit does not throw when it runs after the
        // host has saved its state, for example from onHiddenChanged.
        transaction.show(currentFragment).commitAllowingStateLoss();
    }

    /**
     * 隐藏账户tab
     * 
     * @param transaction void
     */
    private void hideAccountTab(FragmentTransaction transaction) {
        Fragment accountFragment = childFragmentManager.findFragmentByTag(ACCOUNT_TAG);
        if (accountFragment != null) {
            transaction.hide(accountFragment);
        }
    }

    public static GMM_MainTradeFragment newInstance() {
        TradeLogger.info(TAG, "newInstance");
        GMM_MainTradeFragment fragment = new GMM_MainTradeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /** 开始Socket连接监控 */
    private void startSocketMonitor() {
        // isDirty is set while a reconnect is under way, and in that case no monitor is started.
        if (AppGlobals.isDirty) {
            return;
        }

        // Any earlier timer is cancelled, so polling never runs on two threads at once.
        if (socketMonitorTimer != null) {
            socketMonitorTimer.cancel();
        }

        socketMonitorTimer = new Timer();

        TradeLogger.error(TAG, "startSocketMonitor:打开  ..........");
        socketMonitorTimer.schedule(new TimerTask() {

            public void run() {

                // This check runs on the Timer thread every 3000 ms, starting at once.
                if (LoginSession.instance == null || LoginSession.instance.isLoggedIn() == false) {
                    if (AppGlobals.loaded) {

                        // The disconnect work is posted to the main thread, which cancels the
                        // monitor, stores DISCONNECTED_STATE, and hands over to the reconnect
                        // timer.
                        handler.post(new Runnable() {
                            public void run() {
                                socketMonitorTimer.cancel();
                                PrefsStore.getInstance(activity).putInt("loginstate",
                                    LoginPrefKeys.DISCONNECTED_STATE);
                                int disconnectedState = LoginPrefKeys.DISCONNECTED_STATE;
                                TradeLogger.error(TAG, "startSocketMonitor:检测连接状态  断开");
                                startReconnectMonitor(); // 重连
                            }
                        });

                    }else{
                        if (!AppGlobals.loaded) {
                            stopSocketMonitor();
                        }
                    }
                } else {
                    // While the session is up, polling goes on only as long as the app stays
                    // loaded.
                    if (!AppGlobals.loaded) {
                        stopSocketMonitor();
                    }
                }

            }
        }, 0, 3000);
    }

    /**
     * socket连接及时恢复
     * 
     */
    private void restartSocketMonitor() {
        if (AppGlobals.loaded && LoginSession.instance != null && LoginSession.instance.isLoggedIn()) {
            startSocketMonitor();
        }
    }

    /** 关闭Socket连接监控 */
    private void stopSocketMonitor() {
        if (socketMonitorTimer != null) {
            socketMonitorTimer.cancel();
        }
    }

    /**
     * 开始重连监控
     * 
     */
    private void startReconnectMonitor() {
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
        }
        reconnectTimer = new Timer();
        // This timer also polls every 3000 ms on its own thread, and nothing is attempted until
        // the network is available.
        reconnectTimer.schedule(new TimerTask() {

            public void run() {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {

                    handler.post(new Runnable() {

                        public void run() {
                            TradeLogger.error(TAG, "startReconnectMonitor:检测连接状态  重连");
                            // isDirty is set before onExit so that startSocketMonitor stays idle
                            // until a reconnect succeeds.
                            AppGlobals.isDirty = true;
                            onExit();
                            // The reconnect timer stops after handing over to onExit. From then
                            // on, retries are driven by onExit itself.
                            stopReconnectMonitor();
                        }
                    });

                } else {
                    if (!AppGlobals.loaded) {
                        stopReconnectMonitor();
                    }
                }
            }
        }, 0, 3000);
    }

    /** 关闭重连监控 */
    private void stopReconnectMonitor() {
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
        }
    }

    /**
     * 验证登录
     * 
     */
    @SuppressWarnings("unused")
    private void verifyLogin() {
        new BaseAsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return loadSession((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                handleSession((BaseResponse) result);
            }

            protected void onPreExecute() {
                super.onPreExecute();
                pendingRequests++;
            }

            protected BaseResponse loadSession(Void... voids) {
                return tradeService.checkSession();
            }

            protected void handleSession(BaseResponse baseResponse) {
                // Success restarts monitoring and opens the default main tab if the state is
                // offline. Any failure goes straight to the reconnect flow in onExit. When the app
                // is not loaded, nothing happens.
                super.onPostExecute(baseResponse);
                if (AppGlobals.loaded) {

                    if (baseResponse != null && baseResponse.result != null) {
                        if (baseResponse.result.equals("1")) {
                            resetReconnectState(); // 重试成功，重置相应的状态机制
                            if (!ConnectionState.isOnline()) {
                                BrokerRouteUtils.openMainTabDefault(getActivity());
                            }
                            startSocketMonitor();
                        } else {
                            onExit();
                        }
                    } else {
                        onExit();
                    }

                } else {

                    return;
                }
            }
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /** 重新连接 */
    @Override
    public void onExit() {
        super.onExit();
        new BaseAsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                return loadSession((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                handleSession((BaseResponse) result);
            }

            protected void onPreExecute() {
                super.onPreExecute();
                pendingRequests++;

            }

            protected BaseResponse loadSession(Void... voids) {
                // Each call sends one reconnect request. The result handler below either finishes
                // the flow or calls onExit again for another attempt.
                return tradeService.reconnect();
            }

            protected void handleSession(BaseResponse baseResponse) {
                if (AppGlobals.loaded) {

                    if (baseResponse != null && baseResponse.result != null) {
                        // A result of "1" counts as a reconnection. The counter and isDirty are
                        // cleared, and the socket monitor takes over again.
                        if (baseResponse.result.equals("1")) {
                            resetReconnectState(); // 重试成功，重置相应的状态机制
                            if (!ConnectionState.isOnline()) {
                                BrokerRouteUtils.openMainTabDefault(getActivity());
                            }
                            startSocketMonitor();
                            return;
                        } else if (pendingRequests >= AppGlobals.maxRetryCount) {
                            resetReconnectState(); // 重试次数用完，重置状态
                            Toast.makeText(getActivity(), baseResponse.errMsg, Toast.LENGTH_SHORT).show();
                            exitTrade();
                        } else {
                            onExit();
                        }

                    } else if (pendingRequests >= AppGlobals.maxRetryCount) {
                        resetReconnectState();
                        Toast.makeText(getActivity(), getString(R.string.gmm_reconnect_error), Toast.LENGTH_SHORT)
                            .show();
                        exitTrade();
                    } else {
                        onExit();

                    }

                } else {

                    return;
                }
            }
        }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * 重置
     * 
     */
    private void resetReconnectState() {
        // Clearing isDirty lets startSocketMonitor run again, and the zeroed counter gives the
        // next disconnect a full set of retries.
        pendingRequests = 0;
        AppGlobals.isDirty = false;
    }
}
