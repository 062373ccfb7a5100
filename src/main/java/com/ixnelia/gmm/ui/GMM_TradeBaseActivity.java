/*
 * Base activity for trade screens that watches the trading session and leads the user out of it
 * when the session ends. On start, when AppGlobals.loaded is set, a timer polls LoginSession every
 * three seconds. Once the session is gone, it shows a connection-broken dialog and hands over to a
 * second timer that polls network availability, which in turn offers a reconnect dialog. A
 * KickoffMessage arriving over EventBus shows a single repeat-login dialog. The exit dialogs end
 * in logout, which clears global state, routes to the main tab and broadcasts a LogoutEvent;
 * onStop cancels both timers.
 */
package com.ixnelia.gmm.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.net.KickoffMessage;
import com.ixnelia.gmm.comm.util.NetworkUtils;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.base.BaseActivity;
import com.fennoto.basebrokers.holders.LogoutEvent;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 交易模块基类
 */
public class GMM_TradeBaseActivity extends BaseActivity {
    /**
     * The no-argument Handler binds to the constructing thread's Looper, here the main thread, so
     * timer tasks post their dialog work through it instead of touching the UI from Timer threads.
     */
    private Handler mainHandler = new Handler();

    /**
     * connectionTimer polls the login state and reloginTimer polls the network; each start method
     * cancels the previous instance, so at most one of each runs.
     */
    private Timer reloginTimer, connectionTimer;

    /**
     * Used only by logout, which calls it from a worker thread.
     */
    private LoginSession tradeService = LoginSession.waitForReply();
    /**
     * 重复登录对话框
     **/
    private static Dialog repeatLoginDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the guard keeps a repeated
        // onCreate path harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Polling starts only while AppGlobals.loaded is true; logout clears it, so a screen
        // started after logout never polls.
        boolean loaded = AppGlobals.loaded;
        if (loaded) {
            startConnectionCheck();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping both timers keeps dialogs from being posted while the activity is not visible;
        // onStart restarts only the connection check.
        stopConnectionCheck();
        stopReloginCheck();
    }

    /**
     * The base version returns false for every message.
     */
    public boolean shouldInterceptMessage(String message) {
        return false;
    }

    public void showExitDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出交易").setMessage(message).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                logout();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread whatever thread posted it, so the
     * dialog can be built directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KickoffMessage message) {
        showRepeatLoginDialog(message);
    }

    public void showConnectionBrokenDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出交易").setMessage("交易连接中断").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                logout();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showRepeatLoginDialog(final KickoffMessage msg) {

        // repeatLoginDialog is static, so one visible dialog suppresses further ones from every
        // instance of this class; repeated kickoffs while it shows are dropped, and a finishing
        // activity never shows it.
        if ((repeatLoginDialog == null || !repeatLoginDialog.isShowing())
                && !isFinishing()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(appContext.getString(R.string.gmm_tv_login_repeat)).setPositiveButton(appContext.getString(R.string.gmm_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // AlertDialog buttons dismiss the dialog by default, so no explicit dismiss is
                    // needed before logging out.
                    logout();
                }
            });
            builder.setCancelable(false);
            // builder.show() creates and shows the dialog; keeping the result lets the isShowing
            // check above see it.
            repeatLoginDialog = builder.show();
        }

    }

    public void logout() {
        // Cleared first so the connection timer task, which checks this flag, stops raising
        // broken-connection dialogs.
        AppGlobals.loaded = false;

        // The session logout runs off the main thread, and the steps below do not wait for it to
        // finish.
        new Thread() {
            @Override
            public void run() {
                tradeService.logout();
            }
        }.start();
        AppGlobals.reset();
        // Navigation failures are swallowed so the LogoutEvent below is still posted.
        try {
            BrokerRouteUtils.openMainTab(GMM_TradeBaseActivity.this, null);
        } catch (Exception e) {
        }
        EventBus.getDefault().post(new LogoutEvent());
    }

    public void showConfirmExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出交易").setMessage("是否退出交易？").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                logout();
            }
        }).setNegativeButton("取消", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Reconnect prompt shown by the relogin check once the network is back: confirm marks the
     * network connected, routes to the main tab and finishes this activity; cancel logs out.
     */
    private void initData() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("断线重连").setMessage("是否重新登录?").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                NetworkUtils.setConnected(true);
                try {
                    BrokerRouteUtils.openMainTab(GMM_TradeBaseActivity.this, null);
                } catch (Exception e) {
                }
                finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                logout();
            }
        });
        builder.create().show();
    }

    /**
     * 断线重连检测
     */
    private void startConnectionCheck() {
        // Cancelling first means a repeated onStart never leaves two polling timers running.
        if (connectionTimer != null) {
            connectionTimer.cancel();
        }
        connectionTimer = new Timer();
        // The task runs at once and then every 3000 ms on the timer's own thread.
        connectionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A missing session instance counts the same as a logged-out session.
                if (LoginSession.instance == null || !LoginSession.instance.isLoggedIn()) {
                    if (AppGlobals.loaded) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showConnectionBrokenDialog();
                                // Cancelling here stops further polling; a cancelled Timer cannot
                                // be rescheduled, which is why startConnectionCheck builds a new
                                // one each time.
                                connectionTimer.cancel();
                                // Network polling takes over until a connection is available
                                // again.
                                startReloginCheck();
                            }
                        });
                    }
                }
            }
        }, 0, 3000);
    }

    private void stopConnectionCheck() {
        if (connectionTimer != null) {
            connectionTimer.cancel();
        }
    }

    private void startReloginCheck() {
        if (reloginTimer != null) {
            reloginTimer.cancel();
        }
        reloginTimer = new Timer();
        reloginTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Checked on the Timer thread; only the dialog step is posted to the main thread.
                if (NetworkUtils.isNetworkAvailable(GMM_TradeBaseActivity.this)) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                            // Stopped right after the dialog is posted, so the reconnect prompt is
                            // raised once per relogin check.
                            stopReloginCheck();
                        }
                    });
                }
            }
        }, 0, 3000);
    }

    private void stopReloginCheck() {
        if (reloginTimer != null) {
            reloginTimer.cancel();
        }
    }
}
