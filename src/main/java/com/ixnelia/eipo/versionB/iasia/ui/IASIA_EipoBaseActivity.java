/*
 * Base activity for the IPO screens. It styles the status and title bars and shows forced-exit
 * dialogs. When the org broker key resource equals "rgn" (ignoring case), it registers with the
 * default EventBus in onCreate and unregisters in onDestroy. While registered, each ValueHolder
 * event shows the exit dialog with that event's text. Both exit dialogs cannot be cancelled;
 * confirming calls Exit on a new data service, opens the default main tab, then finishes this
 * activity.
 */
package com.ixnelia.eipo.versionB.iasia.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.base.BaseActivity;
import com.evdevan.comm.base.BaseApplication;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.BrokerChangeBGUtils;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.model.ValueHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IASIA_EipoBaseActivity extends BaseActivity {

    /**
     * Created in onCreate, so setStatusBarDrawable has to be called after onCreate.
     */
    private BrokerChangeBGUtils brokerChangeBGUtils;

    public String org;

    public TextView mTvStatusBar;
    public RelativeLayout mRlTitleBar;
    public ImageButton mIBack;
    public TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brokerChangeBGUtils = BrokerChangeBGUtils.create(context);
        if ("rgn".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            // EventBus rejects a second registration of the same subscriber, so registration is
            // checked first.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * An empty hook that subclasses may override.
     */
    protected void setBaseParams() {
    }


    /**
     * ThreadMode.MAIN delivers the event on the UI thread, which the dialog needs; an empty or
     * null value falls back to the default rgn text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValueHolder value) {
        forceExitTradeCMSPlus(value.getValue());
    }

    /**
     * Call this after the content view is set. The layout must contain ib_back, because its click
     * listener is set without a null check, while the status bar and title bar views may be
     * absent.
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
        // The background is picked by BrokerConfig.isJYB: one drawable for JYB, another for every
        // other broker.
        if (mTvStatusBar!=null) {
            if (!BrokerConfig.isJYB()) {
                mTvStatusBar.setBackgroundResource(R.drawable.broker_base_status_bar_bg);
            } else {
                mTvStatusBar.setBackgroundResource(R.drawable.jyb_base_status_bar_bg_trade);
            }
        }
        if (mRlTitleBar!=null) {
            if (!BrokerConfig.isJYB()) {
                mRlTitleBar.setBackgroundResource(R.drawable.broker_base_title_bar_bg);
            } else {
                mRlTitleBar.setBackgroundResource(R.drawable.jyb_base_title_bar_bg_trade);
            }
        }
        // Runs after the default backgrounds are set, so the broker-specific changes are applied
        // last.
        brokerChangeBGUtils.apply(mTvStatusBar,mRlTitleBar,mIBack);
    }

    /**
     * Shows the gds kick-out text by default, or the cis text when the org broker key is "cis".
     */
    public void forceExitTrade() {

        String message = getString(R.string.gds_trade_kickout_tips);
        if ("cis".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            message = getString(R.string.cis_trade_kickout_tips);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Because the dialog cannot be cancelled, neither the back key nor an outside tap
        // dismisses it, and the button is the only way out.
        builder.setTitle("退出交易")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();


                        // A fresh service instance is created just to call Exit.
                        IASIA_EipoDataService eipoDataService = new IASIA_EipoDataService();
                        eipoDataService.Exit();

                        // The main tab is opened before finish, so the user goes to it rather than
                        // to whatever sits below this activity.
                        BrokerRouteUtils.openMainTabDefault(IASIA_EipoBaseActivity.this);
                        finish();
                    }
                });

        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * TextUtils.isEmpty treats null as empty, so both null and "" fall back to the rgn kick-out
     * text.
     */
    public void forceExitTradeCMSPlus(String lineMsg) {
        String message = lineMsg;
        if (TextUtils.isEmpty(lineMsg)) {
            message = getString(R.string.rgn_trade_kickout_tips);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("退出交易")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();


                        IASIA_EipoDataService eipoDataService = new IASIA_EipoDataService();
                        eipoDataService.Exit();

                        BrokerRouteUtils.openMainTabDefault(IASIA_EipoBaseActivity.this);
                        finish();
                    }
                });

        AlertDialog alert = builder.create();

        alert.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same condition as onCreate, so only activities that registered try to
        // unregister.
        if ("rgn".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }
}
