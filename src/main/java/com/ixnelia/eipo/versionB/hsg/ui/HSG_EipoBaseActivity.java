/*
 * Base screen for the IPO flow. It joins the default EventBus in onCreate and leaves it in
 * onDestroy, so any String event posted while a screen is alive shows a re-login dialog that
 * cannot be cancelled. Subclasses call setStatusBarDrawable after setContentView; it binds the
 * shared title-bar views, makes back finish the screen, and picks backgrounds from the broker
 * config. Confirming the dialog exits through the data service, opens the main tab and finishes
 * the screen.
 */
package com.ixnelia.eipo.versionB.hsg.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.base.BaseActivity;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.hsg.service.HSG_EipoDataService;
import com.fennoto.basebrokers.utils.BrokerChangeBGUtils;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述: 基类
 */

public class HSG_EipoBaseActivity extends BaseActivity {
    public TextView mTvStatusBar;
    public RelativeLayout mRlTitleBar;
    public ImageButton mIBack;
    public TextView tvTitle;
    public String org;
    private BrokerChangeBGUtils brokerChangeBGUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarDrawable uses this helper, so subclasses must call it only after
        // super.onCreate has run.
        brokerChangeBGUtils = BrokerChangeBGUtils.create(context);
        // The guard avoids a second register call, which EventBus rejects with an exception for a
        // subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The message text is ignored: any String posted to the default bus forces the exit dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogout(String msg) {
        forceExitTrade();
    }

    /**
     * Must run after setContentView. The back button is used without a null check, so the layout
     * must contain ib_back; the status bar and title bar are optional.
     */
    public void setStatusBarDrawable() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        mRlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        mIBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mIBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (mTvStatusBar != null) {
            if (!BrokerConfig.isJYB()) {
                mTvStatusBar.setBackgroundResource(R.drawable.broker_base_status_bar_bg);
            } else {
                mTvStatusBar.setBackgroundResource(R.drawable.jyb_base_status_bar_bg_trade);
            }
        }
        if (mRlTitleBar != null) {
            if (!BrokerConfig.isJYB()) {
                mRlTitleBar.setBackgroundResource(R.drawable.broker_base_title_bar_bg);
            } else {
                mRlTitleBar.setBackgroundResource(R.drawable.jyb_base_title_bar_bg_trade);
            }
        }
        // Runs after the default backgrounds are set, so the helper's backgrounds replace them.
        brokerChangeBGUtils.applyBackground(mTvStatusBar, mRlTitleBar,mIBack);
    }


    /**
     * 强制退出交易
     */
    public void forceExitTrade() {
        String msg = context.getString(R.string.hsg_re_login_msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(HSG_EipoBaseActivity.this);
        // With cancelable false, neither the back key nor an outside tap closes the dialog; only
        // the confirm button leaves it.
        builder.setTitle("提示").setMessage(msg).setCancelable(false).setPositiveButton(context.getString(R.string.hsg_eipo_pop_win_confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // Order matters: the service exit runs first, then the main tab opens, and
                        // only then does this screen finish.
                        new HSG_EipoDataService().Exit();
                        BrokerRouteUtils.openMainTabDefault(HSG_EipoBaseActivity.this);
                        HSG_EipoBaseActivity.this.finish();

                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Empty hook for subclasses; HSG_EipoConfirmActivity calls it at the start of initData.
     */
    protected void setBaseParams() {
    }
}
