/*
 * Shows a broker-specific disclaimer and, on confirm, moves on to either the order form for a
 * given stock or the IPO main screen. intentMe stores the broker key both in the static currentOrg
 * and in the intent. initData uses that key to look up the disclaimer text, and for some brokers
 * it also changes the button label. Whether a stock code arrived decides where confirm leads.
 */
package com.ixnelia.eipo.versionB.iasia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evdevan.comm.base.BaseApplication;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_RouteManager;

/**
 * 免责申明的页面
 *
 */
public class IASIA_EipoDisclaimerActivity extends IASIA_EipoBaseActivity implements View.OnClickListener {
    private Button btConfirm; // 确认按钮
    private TextView tvContent;
    /**
     * Static field set by intentMe before the activity starts, and again by initData from the
     * intent, so a restored screen keeps its broker's value.
     */
    public static String currentOrg = "";
    private String stockCode;
    public static final String EIPO_NOT_NOTICE = "eipo_not_notice";
    private CheckBox mRadioButton;

    /**
     * Without a stock code, confirm later opens the main IPO screen instead of an order form.
     */
    public static void intentMe(Context context, String string) {
        currentOrg = string;
        Intent intent = new Intent(context, IASIA_EipoDisclaimerActivity.class);
        intent.putExtra("current_org", string);
        context.startActivity(intent);
    }

    public static void intentMe(Context context, String string, String stockCode) {
        currentOrg = string;
        Intent intent = new Intent(context, IASIA_EipoDisclaimerActivity.class);
        // A null or empty code is left out of the intent, so stockCode reads null in initView and
        // confirm takes the main-screen path.
        if (!TextUtils.isEmpty(stockCode))
            intent.putExtra("stock_code", stockCode);
        intent.putExtra("current_org", string);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iasia_eipo_activty_disclaimer);
        setStatusBarDrawable();
        initView();
        setListener();
        initData();
    }

    private void initView() {
        mRadioButton = (CheckBox) findViewById(R.id.cb_not_notice);
        btConfirm = (Button) findViewById(R.id.bt_eipo_disclaimer_confirm);
        tvContent = (TextView) findViewById(R.id.eipo_trade_disclaimer);
        btConfirm.setClickable(false);
        stockCode = getIntent().getStringExtra("stock_code");
    }

    private void setListener() {
        btConfirm.setOnClickListener(this);
    }

    private void initData() {
        String org = getIntent().getStringExtra("current_org");
        // A null extra keeps whatever value an earlier intentMe call left in the static field.
        if (org != null)
            currentOrg = org;
        // The resource name is the lowercased broker key plus "_eipo_disclaimer_text", so every
        // broker key in use needs such a string or getString throws.
        int resId = getResources().getIdentifier(currentOrg.toLowerCase() + "_eipo_disclaimer_text", "string", getPackageName());
        tvContent.setText(getResources().getString(resId));
        tvTitle.setText(getResources().getString(R.string.iasia_disclaimer_activity_title));
        // The label check reads the app's own broker key resource rather than currentOrg, so it
        // depends on the build and not on the caller.
        if ("gds".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))
                || "vmi".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))
                || "rgn".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))
                || "gni".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))){
            btConfirm.setText(getResources().getString(R.string.ayers_bwg_disclaimer_comfirm));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.ib_back == id) {
            finish();
        } else if (R.id.bt_eipo_disclaimer_confirm == id) {
            if (stockCode != null) {
                // The route manager is given this activity as its context before it opens the fill
                // screen.
                IASIA_RouteManager.setContext(this);
                IASIA_RouteManager.gotoFillOrderActivity(stockCode);
                // For rgn and cjs builds the disclaimer stays in the back stack under the order
                // form; every other build closes it.
                if (!"rgn".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) && !"cjs".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
                    finish();
                }
            } else {
                startActivity(new Intent(this, IASIA_EipoMainActivity.class));
                finish();
            }
        }else if(R.id.cb_not_notice == id){
            // Flips the check box state by hand when its click reaches this listener.
            if(mRadioButton.isChecked()){
                mRadioButton.setChecked(false);
            }else{
                mRadioButton.setChecked(true);
            }
        }
    }
}
