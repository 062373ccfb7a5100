/*
 * Shows a broker's IPO disclaimer text and, on confirm, continues either to the fill-order flow
 * for one stock or to the IPO main screen. Callers start it through intentMe, which records the
 * org both in the static currentOrg and in the "current_org" extra, and can add a "stock_code"
 * extra. onCreate binds the views, attaches the confirm listener and then loads the text, whose
 * resource name is built from the org. Whether stockCode is present decides where confirm leads.
 */
package com.ixnelia.eipo.versionB.cmspayers.ui;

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
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_RouteManager;

public class CMSPAYERS_EipoDisclaimerActivity extends CMSPAYERS_EipoBaseActivity implements
        View.OnClickListener {

    private CheckBox mRadioButton;
    public static final String EIPO_NOT_NOTICE = "eipo_not_notice";
    private Button btConfirm;
    private TextView tvContent;
    /**
     * Static so the last org passed to intentMe carries into initData; the intent extra, when
     * present, overrides it.
     */
    public static String currentOrg = "";
    private String stockCode;

    public static void intentMe(Context context, String org) {
        currentOrg = org;
        Intent intent = new Intent(context, CMSPAYERS_EipoDisclaimerActivity.class);
        intent.putExtra("current_org", org);
        context.startActivity(intent);
    }

    /**
     * The stock code goes into the intent only when it is non-empty, so an empty or null code
     * leaves stockCode null in the activity, and confirm then opens the main screen instead of the
     * order form.
     */
    public static void intentMe(Context context, String org, String stockCode) {
        currentOrg = org;
        Intent intent = new Intent(context, CMSPAYERS_EipoDisclaimerActivity.class);
        intent.putExtra("current_org", org);
        if (!TextUtils.isEmpty(stockCode)) {
            intent.putExtra("stock_code", stockCode);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspayers_eipo_activty_disclaimer);
        setStatusBarDrawable();
        // initView must run before setListener, because setListener uses the btConfirm that
        // initView looks up.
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
        // For these five broker keys, read from the org_broker_key string resource and compared
        // ignoring case, the confirm button shows the confirm-book wording instead of its layout
        // text.
        if ("fot".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) ||
                "rfr".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) ||
                "ptn".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) ||
                "haa".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) ||
                "zsg".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))
                ) {
            btConfirm.setText(getResources().getString(R.string.cmspayers_eipo_comfirm_book_activity_comfirm));
        }
    }

    private void setListener() {
        btConfirm.setOnClickListener(this);
    }

    private void initData() {
        String org = getIntent().getStringExtra("current_org");
        if (org != null) {
            currentOrg = org;
        }
        // disclaimer text is looked up as "<org>_eipo_disclaimer_text"
        int textId = getResources().getIdentifier(currentOrg.toLowerCase() + "_eipo_disclaimer_text",
                "string",
                getPackageName());
        String disclaimer = getResources().getString(textId);
        tvContent.setText(disclaimer);
        tvTitle.setText(getResources().getString(R.string.cmspayers_disclaimer_activity_title));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ib_back == id) {
            finish();
        } else if (R.id.bt_eipo_disclaimer_confirm == id) {
            // A code passed in means confirm hands off to the route manager, which needs this
            // activity as its static context before it fetches data and opens the order form.
            if(stockCode!=null){
                CMSPAYERS_RouteManager.setContext(this);
                CMSPAYERS_RouteManager.gotoFillOrderActivity(stockCode);
                finish();
            }else{
                startActivity(new Intent(CMSPAYERS_EipoDisclaimerActivity.this, CMSPAYERS_EipoMainActivity.class));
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
