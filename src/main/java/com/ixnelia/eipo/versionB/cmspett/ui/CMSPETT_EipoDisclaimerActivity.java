/*
 * Disclaimer screen shown before entering the IPO pages of a chosen broker organisation. intentMe
 * stores the organisation both in a static field and as an extra, and initData uses it to find the
 * matching disclaimer text resource. Confirm goes straight to the fill-order screen when a stock
 * code was passed, or otherwise opens the main IPO screen. The disclaimer closes in both cases.
 */
package com.ixnelia.eipo.versionB.cmspett.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspett.utils.CMSPETT_RouteManager;

/**
 * 免责条款
 */
public class CMSPETT_EipoDisclaimerActivity extends CMSPETT_EipoBaseActivity implements
        View.OnClickListener {

    /**
     * Static, so it outlives this activity and is shared by every instance; each intentMe call
     * overwrites it.
     */
    public static String currentOrg = "";
    private Button btConfirm;
    private TextView tvContent;
    private String stockCode;
    private CheckBox mRadioButton;

    public static final String EIPO_NOT_NOTICE = "eipo_not_notice";


    public static void intentMe(Context context, String org) {
        currentOrg = org;
        Intent intent = new Intent(context, CMSPETT_EipoDisclaimerActivity.class);
        intent.putExtra("current_org", org);
        context.startActivity(intent);
    }

    /**
     * The stock code extra is added only when non-empty, so an empty code leads to the main screen
     * rather than the fill form.
     */
    public static void intentMe(Context context, String org, String stockCode) {
        currentOrg = org;
        Intent intent = new Intent(context, CMSPETT_EipoDisclaimerActivity.class);
        intent.putExtra("current_org", org);
        if (!TextUtils.isEmpty(stockCode)) {
            intent.putExtra("stock_code", stockCode);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspett_eipo_activty_disclaimer);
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
        // The intent extra is only a fallback for an empty static value; a non-empty value left by
        // an earlier launch takes precedence over it.
        if (TextUtils.isEmpty(currentOrg) && getIntent().hasExtra("current_org")) {
            currentOrg = getIntent().getStringExtra("current_org");
        }
        // The resource name is the lower-cased organisation plus "_eipo_disclaimer_text";
        // getIdentifier gives 0 when no such string exists, and getString then throws.
        int conntentId = getResources().getIdentifier(currentOrg.toLowerCase()+"_eipo_disclaimer_text", "string", this.getPackageName());
        tvContent.setText(getResources().getString(conntentId));
        tvTitle.setText(getResources().getString(R.string.cmspett_disclaimer_activity_title));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ib_back == id) {
            finish();
        } else if (R.id.bt_eipo_disclaimer_confirm == id) {
            // A non-null code means the caller passed one, so the user goes straight to filling an
            // order for that stock.
            if (stockCode != null) {
                // The route manager is given this activity as its context just before the
                // navigation call.
                CMSPETT_RouteManager.setContext(this);
                CMSPETT_RouteManager.gotoFillOrderActivity(stockCode);
                finish();
            } else {
                startActivity(new Intent(this, CMSPETT_EipoMainActivity.class));
                finish();
            }
        } else if (R.id.cb_not_notice == id) {
            if (mRadioButton.isChecked()) {
                mRadioButton.setChecked(false);
            } else {
                mRadioButton.setChecked(true);
            }

        }
    }
}
