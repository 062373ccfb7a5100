/*
 * Shows broker-specific agreement text with an image used as a tick box, and lets the order go on
 * only once it is ticked. The tick state is held as a Boolean in the ImageView tag, set to false
 * in initView and flipped by updateImageInfo. On confirm, every order extra read in initData is
 * forwarded unchanged to the activity that ZSG_EipoConfirmActivityFactory returns for the current
 * broker key, started for a result. When that activity returns its success or failure code, this
 * screen reports success to its own caller and finishes.
 */
package com.ixnelia.eipo.versionB.zsg.ui;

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
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.zsg.utils.ZSG_EipoConfirmActivityFactory;
import com.fennoto.eipo.ipo.NewStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

/**
 * 认购确认页面
 */

public class ZSG_EipoConfirmBookActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "ZSG_EipoConfirmBookActivity";

    /**
     * The code this screen reports upward after the confirm screen returns.
     */
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    public static int EIPO_ORDER_RESULT_FAIL = -1;

    private ImageView mIvIsCheck;
    private TextView mTvContractText;
    private Button mBtComfirm;

    private NewStockInfo newStockInfo;

    /**
     * Order fields carried through unchanged from this screen's Intent to the confirm screen's
     * Intent, under the same extra names.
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

    private boolean isModify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zsg_eipo_activity_confirm_book);
        initView();
        setListener();
        initData();
        Logger2.log(TAG, "  onCreate ....");
    }

    private void initView() {
        setStatusBarDrawable();
        tvTitle.setText(this.getResources().getString(R.string.anj_eipo_comfirm_book_activity_title));

        mIvIsCheck = (ImageView) this.findViewById(R.id.eipo_confirm_book_check);
        mTvContractText = (TextView) this.findViewById(R.id.eipo_confirm_list_tv_contract);
        mBtComfirm = (Button) this.findViewById(R.id.bt_eipo_confirm_book_confirm);

        // Must be set before any click, because onClick unboxes the tag into a boolean.
        mIvIsCheck.setTag(false);
    }

    private void setListener() {
        mIvIsCheck.setOnClickListener(this);
        mBtComfirm.setOnClickListener(this);
    }

    private void initData() {
        //获取上一个页面的stock数据
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");

        Intent intent = getIntent();
        if (getIntent().getExtras() != null) {
            stockCode=intent.getStringExtra("STOCK_CODE");
            stockName=intent.getStringExtra("STOCK_NAME");
            stockApplyNum = intent.getStringExtra("APPLY_NUM");
            stockApplyCash=intent.getStringExtra("APPLY_CASH");
            isMargin=intent.getStringExtra("IS_MARGIN");
            marginRate=intent.getStringExtra("MARGIN_RATE");
            stockMarginCash=intent.getStringExtra("MARGIN_CASH");
            stockLoanInterestRate=intent.getStringExtra("LOAN_INTEREST_RATE");
            applyCharge=intent.getStringExtra("APPLY_CHARGE");
            stockInterest=intent.getStringExtra("INTEREST");
            stockPrice =  intent.getStringExtra("STOCK_PRICE");
            orderID = intent.getStringExtra("ORDER_ID");
            isModify = intent.getBooleanExtra("IS_MODIFY", false);
        }

        //按券商动态取合约文字
        int id = getResources().getIdentifier(EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_confirm_book", "string", getPackageName());
        mTvContractText.setText(getResources().getString(id));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eipo_confirm_book_check) {
            updateImageInfo(mIvIsCheck);
        } else if (id == R.id.bt_eipo_confirm_book_confirm) {
            // The tag is the tick state kept by updateImageInfo.
            if ((boolean) mIvIsCheck.getTag()) {
                //这里不直接提交，而是跳转到确认申请界面
                Intent intent = new Intent(ZSG_EipoConfirmBookActivity.this,
                        ZSG_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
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

                // Request code 0; onActivityResult checks only the result code.
                startActivityForResult(intent, 0);
            } else {
                Toast.makeText(ZSG_EipoConfirmBookActivity.this, getString(R.string.anj_eipo_comfirm_book_activity_comfirm_tip), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either outcome of the confirm screen closes this one with EIPO_ORDER_RESULT_SUCCESS. A
        // back press there returns RESULT_CANCELED (0), which matches neither code, so this screen
        // stays open.
        if (resultCode == ZSG_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS || resultCode == ZSG_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
            setResult(EIPO_ORDER_RESULT_SUCCESS);
            finish();
        }
    }

    /**
     * @param mIvIsCheck 勾选框图片
     */
    private void updateImageInfo(ImageView mIvIsCheck) {
        // The tag and the image are flipped together, so the drawable always matches the state
        // that onClick reads.
        if ((boolean) mIvIsCheck.getTag()) {
            //更换图片
            mIvIsCheck.setTag(false);
            mIvIsCheck.setImageResource(R.drawable.eipo_icon_bg_unselect);
        } else {
            mIvIsCheck.setTag(true);
            mIvIsCheck.setImageResource(R.drawable.eipo_icon_bg_select);
        }
    }

    /**
     * Opens the order form for the stock, which then opens this screen with the order fields.
     */
    public static void intentMe(Context context, NewStockInfo newStockInfo) {
        // Starts ZSG_EipoApplyStockFillActivity rather than this class, passing the stock under
        // STOCK_INFO.
        Intent eipoConfirmBookIntent = new Intent(context, ZSG_EipoApplyStockFillActivity.class);
        eipoConfirmBookIntent.putExtra("STOCK_INFO", newStockInfo);
        context.startActivity(eipoConfirmBookIntent);
    }
}
