/*
 * Shared base for the IPO screens. It registers each activity with the default EventBus between
 * onCreate and onDestroy. It turns a posted TextHolder into a modal prompt asking the user to log
 * in again, and it sets up the common status bar and title bar. Each prompt's confirm button runs
 * exitTradeImpl, which asks the data service to exit trading and then opens the main tab. One
 * static dialog reference is shared by all instances, so forceExit can avoid stacking a second
 * prompt on top of one that is still showing.
 */
package com.ixnelia.eipo.versionB.cmspayers.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.base.BaseActivity;
import com.evdevan.comm.utils.AccountUtils;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService;
import com.fennoto.basebrokers.model.TextHolder;
import com.fennoto.basebrokers.utils.BrokerChangeBGUtils;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CMSPAYERS_EipoBaseActivity extends BaseActivity {
    private BrokerChangeBGUtils brokerChangeBGUtils;
    public ImageButton mIBack;
    public TextView mTvStatusBar;
    public RelativeLayout mRlTitleBar;
    /**
     * Static, so every screen built on this class shares it. forceExit reads it to skip a
     * duplicate, while forceExitYts and forceExitCustom overwrite it without checking.
     */
    private static Dialog reLoginExitDialog;
    public TextView tvTitle;

    public String orgCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarDrawable uses this at its end, so subclasses must call it only after
        // super.onCreate has returned.
        brokerChangeBGUtils = BrokerChangeBGUtils.create(this.context);
        // The guard prevents a second register call, which EventBus rejects, when this instance is
        // already subscribed.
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


    /**
     * Delivered on the main thread because it builds dialogs. Broker key yts goes to forceExitYts,
     * while rfr, fot and ptn go to forceExitCustom. Every other key goes to forceExit, the only
     * variant that fills in a default message and skips a prompt already on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextHolder textHolder) {
        if (TextUtils.equals(AccountUtils.getBrokerKey(), "yts")) {
            forceExitYts(textHolder.text);
        } else if (TextUtils.equals(AccountUtils.getBrokerKey(), "rfr")
                || TextUtils.equals(AccountUtils.getBrokerKey(), "fot")
                || TextUtils.equals(AccountUtils.getBrokerKey(), "ptn")) {
            forceExitCustom(textHolder.text);
        } else {
            forceExit(textHolder.text);
        }
    }

    public void forceExit(String message) {
        // A dismissed dialog, or none at all, lets a new prompt appear. A prompt still showing
        // suppresses this one.
        if (reLoginExitDialog == null || !reLoginExitDialog.isShowing()) {
            if(message == null || message.equals("")){
                message = getString(R.string.cmspayers_re_login_msg);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message)
                    .setPositiveButton(R.string.cmspayers_eipo_fill_activity_confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            exitTradeImpl();
                        }
                    });
            // Not cancelable, so back or an outside tap cannot close it; the user can only leave
            // through the confirm button.
            builder.setCancelable(false);
            reLoginExitDialog = builder.show();
        }
    }

    /**
     * Unlike forceExit, this shows the message exactly as given and always opens a new dialog,
     * replacing the shared reference.
     */
    public void forceExitYts(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(R.string.cmspayers_eipo_fill_activity_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        exitTradeImpl();
                    }
                });
        builder.setCancelable(false);
        reLoginExitDialog = builder.show();
    }

    /**
     * Behaves the same as forceExitYts.
     */
    public void forceExitCustom(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(R.string.cmspayers_eipo_fill_activity_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        exitTradeImpl();
                    }
                });
        builder.setCancelable(false);
        reLoginExitDialog = builder.show();
    }

    /**
     * Exceptions from exitTrade are logged, and the main tab is opened either way.
     */
    public void exitTradeImpl(){
        try {

            CMSPAYERS_EipoDataService.getInstance().exitTrade();
        } catch (Exception e) {
            Log.e("CMSPAYERS_EipoBase", "exitTrade failed", e);
        }
        BrokerRouteUtils.openMainTab(this, null);
    }

    /**
     * Empty hook. CMSPAYERS_EipoConfirmActivity's initData calls it before reading the intent
     * extras.
     */
    protected void setBaseParams() {

    }


    /**
     * Needs tv_status_bar, rl_title_bar, ib_back and tv_title in the current layout, so it must
     * run after setContentView. The back button simply finishes the screen.
     */
    public void setStatusBarDrawable() {
        this.mTvStatusBar = (TextView) this.findViewById(R.id.tv_status_bar);
        this.mRlTitleBar = (RelativeLayout) this.findViewById(R.id.rl_title_bar);
        this.mIBack = (ImageButton) this.findViewById(R.id.ib_back);
        tvTitle = (TextView) this.findViewById(R.id.tv_title);

        this.mIBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CMSPAYERS_EipoBaseActivity.this.finish();
            }
        });
        // mTranslucent and getStatusBarHeight come from the parent class. When the screen is
        // translucent, the placeholder view takes the status-bar height; otherwise it is hidden.
        if (this.mTranslucent) {
            this.mTvStatusBar.getLayoutParams().height = this.getStatusBarHeight();
        } else {
            this.mTvStatusBar.setVisibility(View.GONE);
        }

        // Uses trade-specific backgrounds when BrokerConfig.isJYB() is true, and the default
        // broker backgrounds otherwise.
        if (this.mTvStatusBar != null) {
            if (!BrokerConfig.isJYB())
                this.mTvStatusBar.setBackgroundResource(R.drawable.broker_base_status_bar_bg);
            else
                this.mTvStatusBar.setBackgroundResource(R.drawable.jyb_base_status_bar_bg_trade);
        }

        if (this.mRlTitleBar != null) {
            if (!BrokerConfig.isJYB())
                this.mRlTitleBar.setBackgroundResource(R.drawable.broker_base_title_bar_bg);
            else
                this.mRlTitleBar.setBackgroundResource(R.drawable.jyb_base_title_bar_bg_trade);
        }

        // Receives the three views after the default backgrounds above have been applied.
        brokerChangeBGUtils.applyBackground(mTvStatusBar, mRlTitleBar, mIBack);
    }

}
