/*
 * Shows the booking-contract step of an IPO subscription order. It reads the order fields from the
 * launching intent, shows contract text chosen by broker key, and makes the user tick a check
 * image before it forwards the same fields to the broker's confirm screen. The tick state lives in
 * the ImageView's tag as a Boolean. initView sets that tag to false, updateImageInfo flips it, and
 * onClick reads it. onCreate must call initView before setListener and initData, because both of
 * those use the views it looks up.
 */
package com.ixnelia.eipo.versionB.fot.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.cmspayers.ui.CMSPAYERS_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_EipoConfirmActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.fennoto.eipo.ipo.NewStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

public class FOT_EipoConfirmBookActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "FOT_EipoConfirmBookActivity";
    private NewStockInfo newStockInfo;
    private ImageView mIvIsCheck;
    private Button mBtComfirm;
    private TextView mTvContractText;
    /**
     * Order fields taken from the launching intent's string extras in initData and passed on to
     * the confirm screen under the same keys. Any key that is absent leaves its field null.
     */
    private String stockCode, stockName, stockApplyNum, stockApplyCash, stockMarginCash, stockLoanInterestRate, applyCharge, stockInterest, stockPrice, orderID, isMargin, marginRate;
    private boolean isModify = false;
    /**
     * Result codes this screen sets for its own caller. onActivityResult compares the incoming
     * code against the constants on CMSPAYERS_EipoConfirmActivity, not against these.
     */
    public static int EIPO_ORDER_RESULT_FAIL = -1;
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspayers_eipo_activity_confirm_book);
        initView();
        setListener();
        initData();
        Logger2.log(TAG, "  onCreate ....");
    }

    private void initView() {
        setStatusBarDrawable();
        this.tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_comfirm_book_activity_title));
        mIvIsCheck = this.findViewById(R.id.eipo_confirm_book_check);
        mTvContractText = this.findViewById(R.id.eipo_confirm_list_tv_contract);
        mBtComfirm = this.findViewById(R.id.bt_eipo_confirm_book_confirm);
        // The tag must hold a Boolean before any click arrives. onClick and updateImageInfo cast
        // it to boolean, and unboxing a null tag throws a NullPointerException.
        mIvIsCheck.setTag(false);
    }

    private void setListener() {
        mIvIsCheck.setOnClickListener(this);
        mBtComfirm.setOnClickListener(this);
    }

    private void initData() {
        // STOCK_INFO is read whether or not the extras check below passes.
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");

        Intent intent = getIntent();
        // With no extras, every string field stays null and isModify stays false. They are still
        // forwarded as nulls on confirm.
        if (getIntent().getExtras() != null) {
            stockCode = intent.getStringExtra("STOCK_CODE");
            stockName = intent.getStringExtra("STOCK_NAME");
            stockApplyNum = intent.getStringExtra("APPLY_NUM");
            stockApplyCash = intent.getStringExtra("APPLY_CASH");

            isMargin = intent.getStringExtra("IS_MARGIN");
            marginRate = intent.getStringExtra("MARGIN_RATE");
            stockMarginCash = intent.getStringExtra("MARGIN_CASH");
            stockLoanInterestRate = intent.getStringExtra("LOAN_INTEREST_RATE");
            applyCharge = intent.getStringExtra("APPLY_CHARGE");
            stockInterest = intent.getStringExtra("INTEREST");
            stockPrice = intent.getStringExtra("STOCK_PRICE");

            orderID = intent.getStringExtra("ORDER_ID");
            isModify = intent.getBooleanExtra("IS_MODIFY", false);
        }

        // The resource name comes from the broker key, so key "FOT" looks up the string
        // "fot_eipo_confirm_book". getIdentifier returns 0 when no such string exists, and
        // getString(0) then throws, so each broker key in use needs this string.
        String localeKey = EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_confirm_book";
        int localeResId = getResources().getIdentifier(localeKey, "string", getPackageName());
        mTvContractText.setText(getResources().getString(localeResId));
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.eipo_confirm_book_check) {
            updateImageInfo(mIvIsCheck);
        } else if (id == R.id.bt_eipo_confirm_book_confirm) {
            // The order goes ahead only when the box is ticked. Otherwise a toast asks the user to
            // tick it and nothing is started.
            if ((boolean) mIvIsCheck.getTag()) {
                // The factory picks the confirm activity class from the current broker key. Every
                // field is forwarded with request code 0, and the result comes back through
                // onActivityResult.
                Intent intent = new Intent(FOT_EipoConfirmBookActivity.this, CMSPAYERS_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_CODE", stockCode);
                intent.putExtra("STOCK_NAME", stockName);
                intent.putExtra("APPLY_NUM", stockApplyNum);
                intent.putExtra("APPLY_CASH", stockApplyCash);
                intent.putExtra("IS_MARGIN", isMargin);
                intent.putExtra("MARGIN_RATE", marginRate);
                intent.putExtra("MARGIN_CASH", stockMarginCash);
                intent.putExtra("LOAN_INTEREST_RATE", stockLoanInterestRate);
                intent.putExtra("APPLY_CHARGE", applyCharge);
                intent.putExtra("INTEREST", stockInterest);
                intent.putExtra("STOCK_PRICE", stockPrice);
                intent.putExtra("ORDER_ID", orderID);
                intent.putExtra("IS_MODIFY", isModify);
                intent.putExtra("STOCK_INFO", newStockInfo);
                startActivityForResult(intent, 0);
            } else {
                String tip = getString(R.string.cmspayers_eipo_comfirm_book_activity_comfirm_tip);
                Toast.makeText(FOT_EipoConfirmBookActivity.this, tip, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either outcome code from the confirm screen closes this screen and reports SUCCESS to
        // its caller. Any other result code leaves this screen open so the user can try again.
        if(resultCode == CMSPAYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS ||
                resultCode == CMSPAYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL){
            setResult(EIPO_ORDER_RESULT_SUCCESS);
            FOT_EipoConfirmBookActivity.this.finish();
        }
    }

    /**
     * Flips the Boolean tag and swaps the drawable to match, so the image always shows the state
     * that onClick will read.
     */
    private void updateImageInfo(ImageView image) {
        if ((boolean) image.getTag()) {
            image.setTag(false);
            image.setImageResource(R.drawable.eipo_icon_bg_unselect);
        } else {
            image.setTag(true);
            image.setImageResource(R.drawable.eipo_icon_bg_select);
        }
    }

    /**
     * Opens the order form for the stock, which then opens this screen with the order fields.
     * Because this uses startActivity, no result comes back to the caller.
     */
    public static void intentMe(Context context, NewStockInfo data) {
        Intent intent = new Intent(context, FOT_EipoApplyStockFillActivity.class);
        intent.putExtra("STOCK_INFO", data);
        context.startActivity(intent);
    }

}
