/*
 * Shows a broker-specific agreement text in the IPO flow and, when the user confirms it, moves on
 * to the next screen. The text is found by building a string resource name from the current broker
 * key. With a stock code from the intent, confirming opens the fill-order screen for that code;
 * without one, it opens the main screen and closes this one.
 */
package com.ixnelia.eipo.versionB.snp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.snp.utils.SNP_RouteManager;
import com.fennoto.basebrokers.utils.Logger2;

public class SNP_EipoConfirmBookActivity extends SNP_EipoBaseActivity implements View.OnClickListener {


    private TextView mTvContractText;
    private Button mBtComfirm;
    public static final String TAG = "SNP_EipoConfirmBookActivity";

    private String stockCode;

    /**
     * Starts this screen with the given code; a null stockCode later sends the confirm button to
     * the main screen.
     */
    public static void intentMe(Context context, String stockCode) {
        Intent intent = new Intent(context, SNP_EipoConfirmBookActivity.class);
        intent.putExtra("stock_code", stockCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snp_eipo_activity_confirm_book);
        initView();
        setListener();
        initData();
        Logger2.debug(TAG, "  onCreate ....");

    }

    private void initView() {
        setStatusBarDrawable();
        tvTitle.setText(getResources().getString(R.string.snp_eipo_comfirm_book_activity_title));
        mTvContractText = findViewById(R.id.eipo_confirm_list_tv_contract);
        mBtComfirm = findViewById(R.id.bt_eipo_confirm_book_confirm);

        stockCode = getIntent().getStringExtra("stock_code");
    }

    private void setListener() {
        mBtComfirm.setOnClickListener(this);
    }

    private void initData() {
        // Needs a string resource named after the lower-cased broker key plus _eipo_confirm_book;
        // for example, key ABC gives abc_eipo_confirm_book. getIdentifier returns 0 when the
        // resource is missing, and getString then throws.
        int contract_content = getResources().getIdentifier((EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_confirm_book"), "string", getPackageName());
        mTvContractText.setText(getResources().getString(contract_content));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_eipo_confirm_book_confirm) {
            if (stockCode != null) {
                // SNP_RouteManager is given this activity as its context before routing, and this
                // screen stays open on this path.
                SNP_RouteManager.setContext(this);
                SNP_RouteManager.gotoFillOrderActivity(stockCode);
            } else {
                startActivity(new Intent(this, SNP_EipoMainActivity.class));
                finish();
            }
        }
    }
}
