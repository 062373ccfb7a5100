/*
 * Base fragment that shows alert dialogs for exit, lost connection and duplicate login, where each
 * confirm button leads into exitTrade. exitTrade clears AppGlobals, logs out through the
 * LoginSession on a new thread, opens the main tab and posts an ExitTradeEvent on the default
 * EventBus. Dialogs are kept in fields so that onStop and onDestroy can dismiss them. The
 * login-repeat dialog is static and shared by every instance, and it is dropped at destroy only by
 * the fragment whose activity owns it. setUserVisibleHint calls onFirstVisible once per instance,
 * and isErrorHandled returns false unless a subclass overrides it.
 */
package com.ixnelia.gmm.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.net.KickoffMessage;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.base.BaseFragment;
import com.fennoto.basebrokers.holders.ExitTradeEvent;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;

import org.greenrobot.eventbus.EventBus;

public class GMM_BaseFragment extends BaseFragment {
	private Dialog connectionDialog = null;
	private Dialog pendingDialog = null;
	private Handler handler = new Handler();
	private LoginSession tradeService = LoginSession.waitForReply();

	/**
	 * The flag starts true, so the first setUserVisibleHint call runs onFirstVisible even when it
	 * passes false.
	 */
	private boolean firstVisible = true;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (firstVisible) {
			firstVisible = false;
			onFirstVisible();
		}
	}

	public void onFirstVisible() {
	}

	public boolean isErrorHandled(String command) {
		return false;
	}

	public boolean isActivityAlive() {
		Activity activity = getActivity();
		if (activity == null)
			return false;
		// Activity.isDestroyed exists only from API 17, so older devices rely on isFinishing
		// alone.
		if(Build.VERSION.SDK_INT >= 17)
			return (!activity.isDestroyed() && !activity.isFinishing());
		else
			return !activity.isFinishing();
	}

	private AlertDialog exitAlertDialog = null;
    /**
     * Every call builds a new dialog with no guard against duplicates, and the dialog is not kept
     * in a field, so onStop and onDestroy do not dismiss it.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new Builder(getActivity());
        builder.setTitle("退出交易").setMessage("是否退出交易？").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                exitTrade();
            }
        }).setNegativeButton("取消", null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

	public void showExitMessage(String message) {
		// At most one exit message at a time. The reference is cleared in the button handler and
		// at destroy, so later messages are dropped until it is pressed.
		synchronized (this) {
			if (exitAlertDialog != null) {
				return;
			}
			Builder builder = new Builder(getActivity());
			builder.setTitle("退出交易").setMessage(message).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					exitAlertDialog = null;
					exitTrade();
				}
			});
			exitAlertDialog = builder.create();
			exitAlertDialog.show();
		}
	}

	/**
	 * Because the field is static, a login-repeat dialog shown from one fragment stops every other
	 * instance from showing another while it is on screen.
	 */
	private static Dialog loginRepeatDialog;

    public void showLoginRepeatDialog(KickoffMessage kickoffMessage) {
        // A new dialog is built only when none has been shown yet or the last one is no longer
        // showing.
        if (loginRepeatDialog == null || !loginRepeatDialog.isShowing()) {
			Activity activity = getActivity();
			if(activity == null)
				return;
			AlertDialog.Builder builder = new Builder(getActivity());
			builder.setMessage(context.getString(R.string.gmm_tv_login_repeat)).setPositiveButton(context.getString(R.string.gmm_confirm),
               new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // This dismisses through the static field, which still refers to this
                        // dialog unless another instance has replaced it since.
                        loginRepeatDialog.dismiss();
                        exitTrade();
                    }
                });
            builder.setCancelable(false);
            loginRepeatDialog = builder.show();
            // The owner activity is recorded so that onDestroy can tell which fragment's activity
            // this dialog belongs to.
            loginRepeatDialog.setOwnerActivity(activity);
        }
    }

    public void showConnectionLostDialog() {
        // The previous connection-lost dialog is dismissed first, so repeated calls leave only the
        // newest one on screen and in the field.
        if (connectionDialog != null) {
            connectionDialog.dismiss();
        }
        AlertDialog.Builder builder = new Builder(getActivity());
        builder.setTitle("退出交易").setMessage("交易连接中断").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                exitTrade();
            }
        });
        connectionDialog = builder.show();
    }

    public void onExit() {

    }

    public void exitTrade() {
        // The loaded flag is cleared before logout starts.
        AppGlobals.loaded = false;
        // Logout runs on its own thread and is not awaited, so reset, navigation and the event
        // below all go ahead while it may still be running.
        new Thread() {
            public void run() {
                tradeService.logout();
            }
        }.start();
        AppGlobals.reset();
		try {
			BrokerRouteUtils.openMainTab(getActivity(), null);
		}catch (Exception ignore){}

		EventBus.getDefault().post(new ExitTradeEvent());
	}

	@Override
	public void onStop() {
		super.onStop();
		// The references stay set after dismissing, so showConnectionLostDialog and onDestroy may
		// dismiss the same dialog again.
		if (connectionDialog != null) {
			connectionDialog.dismiss();
		}
		if (pendingDialog != null) {
			pendingDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (exitAlertDialog != null) {
			exitAlertDialog.dismiss();
			exitAlertDialog = null;
		}
		Activity activity = getActivity();
		// The shared dialog is cleared only when this fragment's activity owns it and is finishing
		// or being recreated. A fragment of a different activity leaves it alone.
		if (loginRepeatDialog != null && activity != null && loginRepeatDialog.getOwnerActivity() == activity
				&& (activity.isFinishing() || activity.isChangingConfigurations())) {
			loginRepeatDialog.dismiss();
			loginRepeatDialog = null;
		}
		if (connectionDialog != null) {
			connectionDialog.dismiss();
		}
		if (pendingDialog != null) {
			pendingDialog.dismiss();
		}
	}
}
