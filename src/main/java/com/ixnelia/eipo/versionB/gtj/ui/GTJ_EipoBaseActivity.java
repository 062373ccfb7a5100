package com.ixnelia.eipo.versionB.gtj.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.base.BaseActivity;
import com.ixnelia.eipo.R;
import com.fennoto.basebrokers.utils.BrokerChangeBGUtils;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;

/**
 * Base of the GTJ family's e-IPO screens: the title bar (back button, title, status bar
 * spacer) in the broker's or the app's colours.
 */
public class GTJ_EipoBaseActivity extends BaseActivity {
    private BrokerChangeBGUtils brokerChangeBGUtils;
    public ImageButton mIBack;
    public TextView mTvStatusBar;
    public RelativeLayout mRlTitleBar;
    public TextView tvTitle;
    /** The broker key of this build (org_broker_key). */
    public String org;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brokerChangeBGUtils = BrokerChangeBGUtils.create(this.context);
        org = getString(R.string.org_broker_key);
    }

    /** Set while the re-login dialog is up, so a second expired reply doesn't stack another. */
    private static boolean reloginShown;

    /** The trade session expired: tell the user and, on OK, return to the main tabs to log in again. */
    public void showReLoginDialog(Context context, String message) {
        if (reloginShown) {
            return;
        }
        reloginShown = true;
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.gtj_eipo_pop_win_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        BrokerRouteUtils.openMainTab(GTJ_EipoBaseActivity.this, null);
                        finish();
                    }
                })
                .show();
    }

    /** A successful reply: a later expiry may show the dialog again. */
    public void clearReloginFlag() {
        reloginShown = false;
    }

    /** Hook for screens that adjust their parameters before loading. */
    protected void setBaseParams() {

    }

    /**
     * Must run after setContentView because it looks up the title bar views. Subclasses read
     * tvTitle right after calling it.
     */
    public void setStatusBarDrawable() {
        this.mTvStatusBar = (TextView) this.findViewById(R.id.tv_status_bar);
        this.mRlTitleBar = (RelativeLayout) this.findViewById(R.id.rl_title_bar);
        this.mIBack = (ImageButton) this.findViewById(R.id.ib_back);
        tvTitle = (TextView) this.findViewById(R.id.tv_title);

        this.mIBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GTJ_EipoBaseActivity.this.finish();
            }
        });
        // With mTranslucent set, the status bar spacer is sized to the real status bar height;
        // otherwise it is hidden.
        if (this.mTranslucent) {
            this.mTvStatusBar.getLayoutParams().height = this.getStatusBarHeight();
        } else {
            this.mTvStatusBar.setVisibility(View.GONE);
        }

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

        // Applied after the default broker or JYB backgrounds have been set above.
        brokerChangeBGUtils.applyBackground(mTvStatusBar, mRlTitleBar, mIBack);
    }

}
