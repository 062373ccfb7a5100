/*
 * Shows the broker's subscription confirmation text with a read-and-agree checkbox, then forwards
 * the order fields from the launching intent to the broker's final confirm screen. onCreate
 * inflates the layout, then binds views and listeners, then loads extras and the text. The checked
 * state lives in the checkbox ImageView's tag as a Boolean, which onClick and updateImageInfo both
 * read. The confirm button only shows a toast until that tag is true. When the confirm screen
 * returns its success or fail code, this screen returns EIPO_ORDER_RESULT_SUCCESS to its own
 * caller and finishes.
 */
package com.ixnelia.eipo.versionB.haa.ui;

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

/**
 * eIPO认购 确认认购书页
 */
public class HAA_EipoConfirmBookActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener {

    public final static String TAG = "HAA_EipoConfirmBookActivity";

    private TextView mTvContractText; //认购确认书文字
    private Button mBtComfirm;
    private ImageView mIvIsCheck; //已阅读确认勾选图标
    private NewStockInfo newStockInfo; //新股信息

    /**
     * Result code this screen hands to setResult in onActivityResult.
     */
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    public static int EIPO_ORDER_RESULT_FAIL = -1;

    /**
     * Order fields are copied from the intent in initData and passed on unchanged, under the same
     * extra keys, in onClick; each stays null when its extra is absent.
     */
    private String stockCode;
    private String stockName;
    private String stockApplyNum;
    private String stockApplyCash;
    private String isMargin;
    private String marginRate;
    private String stockMarginCash;
    private String stockLoanInterestRate;
    private String applyCharge;
    private String stockInterest;
    private String stockPrice;
    private String orderID;
    /**
     * Stays false when the intent has no extras or no IS_MODIFY flag.
     */
    private boolean isModify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspayers_eipo_activity_confirm_book);
        // initView must run first: setListener and initData use the views it looks up, and it
        // seeds the checkbox tag that onClick unboxes.
        initView();
        setListener();
        initData();

        Logger2.debug(TAG, "  onCreate ....");
    }

    private void initView() {
        setStatusBarDrawable();
        tvTitle.setText(getResources().getString(R.string.anj_eipo_comfirm_book_activity_title));
        mIvIsCheck = (ImageView) findViewById(R.id.eipo_confirm_book_check);
        mTvContractText = (TextView) findViewById(R.id.eipo_confirm_list_tv_contract);
        mBtComfirm = (Button) findViewById(R.id.bt_eipo_confirm_book_confirm);
        // Seeding the tag with false keeps the Boolean casts in onClick and updateImageInfo from
        // unboxing null.
        mIvIsCheck.setTag(false);
    }

    private void setListener() {
        mIvIsCheck.setOnClickListener(this);
        mBtComfirm.setOnClickListener(this);
    }

    private void initData() {
        // The order form sets the order fields below; intentMe opens the order form first.
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        Intent intent = getIntent();
        // Order fields are read only when the intent carries extras; otherwise each keeps its null
        // default.
        if(getIntent().getExtras() != null){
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
            isModify = intent.getBooleanExtra("IS_MODIFY",false);
        }
        //根据当前券商读取对应的确认书文字
        int ypos = getResources().getIdentifier(
                EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_confirm_book",
                "string", getPackageName());  //拿到<券商>_eipo_confirm_book
        // The string name comes from the broker key, e.g. key HAA gives haa_eipo_confirm_book;
        // getIdentifier returns 0 when no such string exists, and getString(0) then throws
        // Resources.NotFoundException, so each broker needs this string.
        mTvContractText.setText(getResources().getString(ypos));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eipo_confirm_book_check) {
            HAA_EipoConfirmBookActivity.this.updateImageInfo(mIvIsCheck);
        } else if (id == R.id.bt_eipo_confirm_book_confirm) {
            if ((Boolean) mIvIsCheck.getTag()) {  //如果已阅读
                // The factory picks the confirm screen class from the current broker key.
                Intent intent = new Intent(this,CMSPAYERS_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_CODE",stockCode);
                intent.putExtra("STOCK_NAME",stockName);
                intent.putExtra("APPLY_NUM",stockApplyNum);
                intent.putExtra("APPLY_CASH",stockApplyCash);
                intent.putExtra("IS_MARGIN",isMargin);
                intent.putExtra("MARGIN_RATE",marginRate);
                intent.putExtra("MARGIN_CASH",stockMarginCash);
                intent.putExtra("LOAN_INTEREST_RATE",stockLoanInterestRate);
                intent.putExtra("APPLY_CHARGE",applyCharge);
                intent.putExtra("INTEREST",stockInterest);
                intent.putExtra("STOCK_PRICE",stockPrice);
                intent.putExtra("ORDER_ID",orderID);
                intent.putExtra("IS_MODIFY",isModify);
                // Request code 0 is never checked in onActivityResult; only the result code
                // decides what happens.
                startActivityForResult(intent,0);
            } else {
                Toast.makeText(this, getString(R.string.anj_eipo_comfirm_book_activity_comfirm_tip), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either the success or the fail code from the confirm screen ends this screen with
        // EIPO_ORDER_RESULT_SUCCESS; any other result code leaves it open so the user can confirm
        // again.
        if(resultCode == CMSPAYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS
                || resultCode == CMSPAYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL ){
            setResult(EIPO_ORDER_RESULT_SUCCESS);
            finish();
        }
    }

    /**
     * 图标选择和反选标记处理
     */
    private void updateImageInfo(ImageView mIvIsCheck) {
        // Flips the Boolean tag and swaps the icon, keeping the image in step with the state that
        // onClick checks.
        if ((Boolean) mIvIsCheck.getTag()) {
            mIvIsCheck.setTag(false);
            mIvIsCheck.setImageResource(R.drawable.eipo_icon_bg_unselect);
        } else {
            mIvIsCheck.setTag(true);
            mIvIsCheck.setImageResource(R.drawable.eipo_icon_bg_select);
        }
    }

    /**
     * Opens the order form for the stock, which then opens this screen with the order fields.
     * This starts without a request code, so the caller never receives the result set in
     * onActivityResult.
     */
    public static void intentMe(Context context, NewStockInfo stockInfo) {
        Intent i = new Intent(context, HAA_EipoApplyStockFillActivity.class);
        i.putExtra("STOCK_INFO", stockInfo);
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity.
        context.startActivity(i);
    }
}
