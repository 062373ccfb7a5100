/*
 * Shows the broker-specific IPO confirmation-book text and, once the user accepts, forwards the
 * selected stock to the apply-form activity that the factory picks for the current broker. It then
 * finishes itself so that the back button skips over it. Other screens can open it through
 * intentMe, which passes the stock under the STOCK_INFO key that initData reads back.
 */
package com.ixnelia.eipo.versionB.ecg.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.afe.ui.AFE_EipoBaseActivity;
import com.ixnelia.eipo.versionB.afe.utils.AFE_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.fennoto.eipo.financing.NewStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

public class ECG_EipoConfirmBookActivity extends AFE_EipoBaseActivity implements View.OnClickListener
{

    public static final String TAG = "AFE_EipoConfirmBookActivity";

    private TextView mTvContractText;
    private Button mBtComfirm;
    private NewStockInfo newStockInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ecg_eipo_activity_confirm_book);

        initView();

        setListener();

        initData();

        Logger2.debug(TAG, "  onCreate ....");
    }

    private void initView() {
        setStatusBarDrawable();
        tvTitle.setText(getResources().getString(R.string.afe_disclaimer_activity_title));

        mTvContractText = (TextView) findViewById(R.id.eipo_confirm_list_tv_contract);
        mBtComfirm = (Button) findViewById(R.id.bt_eipo_confirm_book_confirm);
    }

    private void setListener() {
        mBtComfirm.setOnClickListener(this);
    }

    private void initData() {
        // The stock is passed through unchanged to the apply form under the same STOCK_INFO key.
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");

        // 按券商加载对应的确认书文本
        String id = EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_confirm_book";
        // The string name is built from the broker key, e.g. key "ABC" gives
        // "abc_eipo_confirm_book"; if no such string exists, getIdentifier returns 0 and getString
        // throws Resources.NotFoundException.
        int resId = getResources().getIdentifier(id, "string", getPackageName());
        mTvContractText.setText(getResources().getString(resId));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_eipo_confirm_book_confirm) {
            Intent ksIntent = new Intent(ECG_EipoConfirmBookActivity.this, AFE_EipoApplyStockFillActivityFactory
                    .getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
            ksIntent.putExtra("STOCK_INFO", newStockInfo);
            // Entering from this screen always starts a new application, never an edit.
            ksIntent.putExtra("IS_MODIFY", false);
            startActivity(ksIntent);
            finish();
        }
    }

    /**
     * The static launcher used by other screens; it puts the stock under the key that initData
     * expects.
     */
    public static void intentMe(Context context, NewStockInfo newStockInfo) {
        Intent intent = new Intent(context, ECG_EipoConfirmBookActivity.class);
        intent.putExtra("STOCK_INFO", newStockInfo);
        context.startActivity(intent);
    }

}
