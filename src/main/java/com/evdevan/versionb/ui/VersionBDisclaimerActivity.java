/*
 * Shows a disclaimer page: onCreate inflates the layout, fits or hides the status-bar strip, wires
 * the back button, then picks one string resource for the body and applies the day or night skin.
 * The body is chosen in order: the custom market data text when the "isShowCustomMarket" extra is
 * true, else the broker's own "{key}_disclaimer_text" when "org_broker_key" is given and the build
 * has that string, else the default disclaimer.
 */
package com.evdevan.versionb.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.base.BaseActivity;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.versionb.R;

/**
 * The broker's disclaimer, or with "isShowCustomMarket" the disclaimer of the custom market data; with
 * "org_broker_key" the broker's own text "{key}_disclaimer_text" where the build has one.
 */
public class VersionBDisclaimerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.versionb_activity_disclaimer);
        LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_content);
        RelativeLayout rlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        TextView tvStatusBar = findViewById(R.id.tv_status_bar);
        TextView tvContent = (TextView) findViewById(R.id.trade_disclaimer);
        ImageButton ibBack = (ImageButton) findViewById(R.id.ib_back);
        // With mTranslucent set, the strip takes the height getStatusBarHeight returns; otherwise
        // it is GONE and the title bar sits at the top.
        if (mTranslucent) {
            tvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            tvStatusBar.setVisibility(View.GONE);
        }
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so this exit uses the left-in/right-out animation
                // instead of the default one.
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.versionb_disclaimer_title);
        int text = R.string.versionb_disclaimer_text;
        String key = getIntent().getStringExtra("org_broker_key");
        if (getIntent().getBooleanExtra("isShowCustomMarket", false)) {
            text = R.string.versionb_custom_market_disclaimer_text;
        } else if (key != null) {
            // getIdentifier finds the string by name and returns 0 when there is none, which keeps
            // the default text; e.g. key "GMM" looks for "gmm_disclaimer_text".
            int own = getResources().getIdentifier(key.toLowerCase() + "_disclaimer_text", "string", getPackageName());
            text = own != 0 ? own : text;
        }
        tvContent.setText(text);
        ChangeSkinUtils.getInstance(context).changeTitleBar(tvStatusBar, rlTitleBar, ibBack);
        ChangeSkinUtils.getInstance().setBaseBackgroudColor_0f131d(llContent, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(tvContent, BaseConfig.IS_NIGHT_SKIN);
    }
}
