/*
 * Asks the user to accept a broker-specific agreement before an IPO order goes on to the confirm
 * screen. initData copies the order fields from the Intent extras and loads the agreement text
 * whose resource name starts with the lowercased broker key. The checkbox state is kept in the
 * ImageView tag as a Boolean and flips on each tap. Confirm proceeds only when the tag is true;
 * otherwise a toast asks the user to check the box. The fields are forwarded unchanged to the
 * confirm activity that CMSPAYERS_EipoConfirmActivityFactory picks for the current broker, and
 * that screen's outcome closes this one.
 */
package com.ixnelia.eipo.versionB.ptn.ui;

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

public class PTN_EipoConfirmBookActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener {

    public static final String TAG = "PTN_EipoConfirmBookActivity";
    private ImageView mIvIsCheck;
    private Button mBtComfirm;
    private TextView mTvContractText;
    private boolean isModify = false;
    private NewStockInfo newStockInfo;
    private String stockCode;
    private String stockName;
    private String stockApplyNum;
    private String stockApplyCash;
    private String isMargin;
    private String stockMarginCash;
    private String stockLoanInterestRate;
    private String stockInterest;
    private String stockPrice;
    private String orderID;
    private String applyCharge;
    private String marginRate;

    public static  int EIPO_ORDER_RESULT_SUCCESS = 1;
    public static  int EIPO_ORDER_RESULT_FAIL = -1;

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
        tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_comfirm_book_activity_title));
        mIvIsCheck = (ImageView) findViewById(R.id.eipo_confirm_book_check);
        mTvContractText = (TextView) findViewById(R.id.eipo_confirm_list_tv_contract);
        mBtComfirm = (Button) findViewById(R.id.bt_eipo_confirm_book_confirm);
        // The tag must hold a Boolean before any click, because onClick and updateImageInfo cast
        // it directly; false means unchecked.
        mIvIsCheck.setTag(false);
    }

    private void setListener() {
        mIvIsCheck.setOnClickListener(this);
        mBtComfirm.setOnClickListener(this);
    }

    private void initData() {
        // STOCK_INFO is read, but the forwarded order fields come from the separate extras below,
        // which the order form sets (intentMe opens the order form first).
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        Intent intent = getIntent();
        Bundle mbundle = getIntent().getExtras();
        if (mbundle != null) {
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
        // For a broker key of ABC, this looks up the string named abc_eipo_confirm_book. Such a
        // string must exist for every broker key that can open this screen.
        int contextId = getResources().getIdentifier(EipoConfig.currentBrokerKey.toLowerCase()+"_eipo_confirm_book", "string", getPackageName());
        mTvContractText.setText(getResources().getString(contextId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eipo_confirm_book_check:
                updateImageInfo(mIvIsCheck);
                break;
            case R.id.bt_eipo_confirm_book_confirm:
                boolean isCheck = (boolean) mIvIsCheck.getTag();
                if (isCheck) {
                    // The target class comes from the factory, so each broker gets its own confirm
                    // screen. The request code 0 is not checked on return.
                    Intent intent = new Intent(this,
                            CMSPAYERS_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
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
                    // IS_MODIFY and ORDER_ID are passed on with the other fields. The confirm
                    // screen in this package uses them to choose between updating an order and
                    // adding one.
                    intent.putExtra("IS_MODIFY", isModify);
                    startActivityForResult(intent, 0);
                } else {
                    Toast.makeText(this, getString(R.string.cmspayers_eipo_comfirm_book_activity_comfirm_tip), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is compared with CMSPAYERS_EipoConfirmActivity's codes. Either outcome is
        // reported upward as EIPO_ORDER_RESULT_SUCCESS and closes this screen. Any other result
        // code, such as a plain back press on the confirm screen, leaves the agreement open.
        if(resultCode==CMSPAYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS||resultCode==CMSPAYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL){
            setResult(EIPO_ORDER_RESULT_SUCCESS);
            finish();
        }
    }

    /**
     * Flips the Boolean tag and swaps the icon to match, so the tag and the image stay in step.
     */
    private void updateImageInfo(ImageView imageView) {
        boolean isCheck = (boolean) imageView.getTag();
        if (isCheck) {
            imageView.setTag(false);
            imageView.setImageResource(R.drawable.eipo_icon_bg_unselect);
        } else {
            imageView.setTag(true);
            imageView.setImageResource(R.drawable.eipo_icon_bg_select);
        }
    }

    /**
     * Opens the order form for the stock, which then opens this screen with the order fields.
     * Uses plain startActivity, so no result comes back to the caller.
     */
    public static void intentMe(Context context, NewStockInfo newStockInfo) {
        Intent i = new Intent(context, PTN_EipoApplyStockFillActivity.class);
        i.putExtra("STOCK_INFO", newStockInfo);
        context.startActivity(i);
    }

}
