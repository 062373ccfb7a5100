/*
 * Shows an organisation-specific disclaimer in the IPO flow. Callers start it through intentMe,
 * which stores the organisation both in the static currentOrg and as an intent extra, and can add
 * a stock code. initData picks the disclaimer string resource from the organisation name.
 * Confirming hands the stock code and organisation to SNP_EipoConfirmBookActivityFactory and
 * closes this screen.
 */
package com.ixnelia.eipo.versionB.snp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.snp.utils.SNP_EipoConfirmBookActivityFactory;

public class SNP_EipoDisclaimerActivity extends SNP_EipoBaseActivity implements View.OnClickListener {
    /**
     * Static so it outlives the intent; set by intentMe before the activity starts, again from the
     * intent in initData, and read in initData and onClick.
     */
    public static String currentOrg = "";
    private CheckBox mRadioButton;
    private Button btConfirm;
    private TextView tvContent;
    public final static String EIPO_NOT_NOTICE = "eipo_not_notice";
    private String stockCode;

    public static void intentMe(Context context, String org) {
        currentOrg = org;
        Intent intent = new Intent(context, SNP_EipoDisclaimerActivity.class);
        intent.putExtra("current_org", org);
        context.startActivity(intent);
    }

    /**
     * A null or empty code is left out of the intent, so stockCode later reads null.
     */
    public static void intentMe(Context context, String org, String code) {
        currentOrg = org;
        Intent intent = new Intent(context, SNP_EipoDisclaimerActivity.class);
        if (!TextUtils.isEmpty(code)) {
            intent.putExtra("stock_code", code);
        }
        intent.putExtra("current_org", org);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snp_eipo_activty_disclaimer);
        setStatusBarDrawable();
        initView();
        setListener();
        initData();
    }

    private void initView() {
        mRadioButton = findViewById(R.id.cb_not_notice);
        btConfirm = findViewById(R.id.bt_eipo_disclaimer_confirm);
        tvContent = findViewById(R.id.eipo_trade_disclaimer);
        btConfirm.setClickable(false);
        stockCode = getIntent().getStringExtra("stock_code");
    }

    private void setListener() {
        btConfirm.setOnClickListener(this);
    }

    private void initData() {
        // A current_org extra overrides the static value; without it, whatever currentOrg last
        // held is used.
        if (getIntent().getStringExtra("current_org") != null) {
            currentOrg = getIntent().getStringExtra("current_org");
        }
        // The resource name is the lower-cased organisation plus _eipo_disclaimer_text; for
        // example, org ABC gives abc_eipo_disclaimer_text. The resource must exist, because
        // getIdentifier returns 0 otherwise and getString then throws.
        int contract_content = getResources().getIdentifier((currentOrg.toLowerCase() + "_eipo_disclaimer_text"), "string", getPackageName());
        tvContent.setText(getResources().getString(contract_content));
        tvTitle.setText(getResources().getString(R.string.snp_disclaimer_activity_title));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.ib_back == viewId) {
            finish();
        } else if (R.id.bt_eipo_disclaimer_confirm == viewId) {
            // stockCode may be null here when no code was given, and this screen finishes right
            // after starting the next one.
            SNP_EipoConfirmBookActivityFactory.startEipoConfirmBookActivity(this, stockCode, currentOrg);
            finish();
        } else if (R.id.cb_not_notice == viewId) {
            if (mRadioButton.isChecked()) {
                mRadioButton.setChecked(false);
            } else {
                mRadioButton.setChecked(true);
            }
        }
    }
}
