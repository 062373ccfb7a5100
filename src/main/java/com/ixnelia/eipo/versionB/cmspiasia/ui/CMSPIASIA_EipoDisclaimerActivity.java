/*
 * Shows a broker-specific disclaimer and routes onward once it is confirmed. The broker key lives
 * in the static currentOrg, which either intentMe sets and the "org" extra otherwise fills. That
 * key selects the string resource named after it plus "_eipo_disclaimer_text". Confirming goes to
 * the fill-order screen through CMSPIASIA_RouteManager when a stock code was passed, or else to
 * CMSPIASIA_EipoMainActivity. This screen closes in either case.
 */
package com.ixnelia.eipo.versionB.cmspiasia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspiasia.utils.CMSPIASIA_RouteManager;

public class CMSPIASIA_EipoDisclaimerActivity extends CMSPIASIA_EipoBaseActivity implements View.OnClickListener {

    private TextView tvContent;

    private Button btConfirm;

    private CheckBox mRadioButton;


    /**
     * Being static, it outlives this screen, and the value from the latest intentMe call takes
     * precedence over the extra read in initData.
     */
    public static String currentOrg = "";

    public static void intentMe(Context context, String org) {
        currentOrg = org;
        Intent intent = new Intent(context, CMSPIASIA_EipoDisclaimerActivity.class);
        intent.putExtra("org", org);
        context.startActivity(intent);
    }

    private String stockCode;

    public static void intentMe(Context context, String org, String stockCode) {
        currentOrg = org;
        Intent intent = new Intent(context, CMSPIASIA_EipoDisclaimerActivity.class);
        intent.putExtra("org", org);
        // with a stock code, confirming the disclaimer opens the order form directly
        if (!TextUtils.isEmpty(stockCode)) {
            intent.putExtra("stock_code", stockCode);
        }
        context.startActivity(intent);
    }
    
    public static final String EIPO_NOT_NOTICE = "eipo_not_notice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspiasia_eipo_activty_disclaimer);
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
        // Stays null when the launcher left out the code or passed an empty one, and null selects
        // the main-screen route on confirm.
        stockCode = getIntent().getStringExtra("stock_code");
    }

    private void setListener() {
        btConfirm.setOnClickListener(this);
    }

    private void initData() {
        String intentOrg = getIntent().getStringExtra("org");
        // The extra is used only while currentOrg is still empty, e.g. when the activity was
        // started without going through intentMe.
        if (TextUtils.isEmpty(currentOrg) && intentOrg != null) {
            currentOrg = intentOrg;
        }
        int identifier = this.getResources().getIdentifier(currentOrg.toLowerCase() + "_eipo_disclaimer_text", "string",
                getPackageName());
        tvContent.setText(getResources().getString(identifier));
        tvTitle.setText(getResources().getString(R.string.cmspiasia_disclaimer_activity_title));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.ib_back == i) {
            finish();
        } else if (R.id.bt_eipo_disclaimer_confirm == i) {
            if (stockCode != null) {
                // The route manager is handed this activity as its context before navigating, and
                // this screen closes right after.
                CMSPIASIA_RouteManager.setContext(this);
                CMSPIASIA_RouteManager.gotoFillOrderActivity(stockCode);
                finish();
            } else {
                startActivity(new Intent(this, CMSPIASIA_EipoMainActivity.class));
                finish();
            }
        } else if (R.id.cb_not_notice == i) {
            if (mRadioButton.isChecked())
                mRadioButton.setChecked(false);
            else
                mRadioButton.setChecked(true);
        }
    }
}
