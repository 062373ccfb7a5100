/*
 * Shows the IPO subscription agreement text and lets the user continue only after ticking an agree
 * icon. The order fields arrive as intent extras in initData, sit unchanged in string fields, and
 * are copied under the same keys into the intent for the broker's confirm screen. The tick state
 * is held as a Boolean tag on the icon view, which updateImageInfo flips and onClick reads. When
 * the confirm screen returns its success or fail code, this screen reports success to its own
 * caller and closes.
 */
package com.ixnelia.eipo.versionB.gmm.ui;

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
 * 新股申购确认书
 */

public class GMM_EipoConfirmBookActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener {

    /**
     * Log tag used by Logger2 in onCreate.
     */
    public static final String TAG = "GMM_EipoConfirmBookActivity";

    private ImageView mIvIsCheck;
    private TextView mTvContractText;
    private Button mBtComfirm;
    private NewStockInfo newStockInfo;


    /**
     * The order fields below are kept as the raw strings received, with no parsing, and forwarded
     * under the same extra keys they were read from.
     */
    private String stockCode;
    private String stockName;
    private String stockApplyNum;   //申请股数
    private String stockApplyCash;  //申请金额
    private String isMargin;        //是否融资
    private String marginRate;      //融资比例
    private String stockMarginCash; //融资金额
    private String stockLoanInterestRate;//融资利率
    private String applyCharge;     //手续费
    private String stockInterest;   //保证金融资利息
    private String stockPrice;
    private String orderID;



    //是否为改单
    private boolean isModify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setListener and initData, because both use the views that
        // initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspayers_eipo_activity_confirm_book);
        initView();
        setListener();
        initData();
        Logger2.log(TAG,"  onCreate ....");
    }


    private void initView() {
        // tvTitle and setStatusBarDrawable come from the base activity.
        setStatusBarDrawable();
        tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_comfirm_book_activity_title));
        mIvIsCheck      = (ImageView) findViewById(R.id.eipo_confirm_book_check);
        mTvContractText = (TextView) findViewById(R.id.eipo_confirm_list_tv_contract);
        mBtComfirm      = (Button) findViewById(R.id.bt_eipo_confirm_book_confirm);

        // The tag starts as false so the boolean casts in onClick and updateImageInfo never see
        // null, and the screen opens unticked.
        mIvIsCheck.setTag(false);

    }

    private void setListener() {
        mIvIsCheck.setOnClickListener(this);
        mBtComfirm.setOnClickListener(this);
    }

    /**
     * The string extras are read only when extras exist, otherwise the fields stay null and are
     * forwarded as null. The order form sets them; intentMe opens the order form first.
     */
    private void initData() {
        //获取新股认购得信息
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        Intent intent = getIntent();
        if (getIntent().getExtras() != null) {
            stockCode             = intent.getStringExtra("STOCK_CODE");
            stockName             = intent.getStringExtra("STOCK_NAME");
            stockApplyNum         = intent.getStringExtra("APPLY_NUM");
            stockApplyCash        = intent.getStringExtra("APPLY_CASH");
            isMargin              = intent.getStringExtra("IS_MARGIN");
            marginRate            = intent.getStringExtra("MARGIN_RATE");
            stockMarginCash       = intent.getStringExtra("MARGIN_CASH");
            stockLoanInterestRate = intent.getStringExtra("LOAN_INTEREST_RATE");
            applyCharge           = intent.getStringExtra("APPLY_CHARGE");
            stockInterest         = intent.getStringExtra("INTEREST");
            stockPrice            = intent.getStringExtra("STOCK_PRICE");
            orderID               = intent.getStringExtra("ORDER_ID");

            // A missing IS_MODIFY extra gives false, so the order is treated as new.
            isModify              = intent.getBooleanExtra("IS_MODIFY",false);

        }
        //设置要显示的文本
        int contractId = getResources().getIdentifier(EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_confirm_book","string",getPackageName());
        // The string resource name is built from the broker key, e.g. "GMM" looks up
        // "gmm_eipo_confirm_book". getIdentifier returns 0 when no such string exists, and
        // getString then throws Resources.NotFoundException, so each broker key needs this
        // resource.
        mTvContractText.setText(getResources().getString(contractId));
    }

    //标识是否失败
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
    /**
     * Result codes this screen reports to its caller. Only EIPO_ORDER_RESULT_SUCCESS is set in
     * this screen.
     */
    public static int EIPO_ORDER_RESULT_FAIL    = -1;

    @Override
    public void onClick(View v) {

        // One listener serves both the tick icon and the confirm button, so the branch goes by
        // view id.
        int id = v.getId();
        if (id == R.id.eipo_confirm_book_check) {
            updateImageInfo(mIvIsCheck);
        } else if (id == R.id.bt_eipo_confirm_book_confirm) {
            // The tag set by updateImageInfo gates the next step: ticked opens the confirm screen,
            // unticked shows a short toast.
            if ((boolean) mIvIsCheck.getTag()) {
                // The factory picks the confirm activity class from the current broker key.
                Intent intent = new Intent(GMM_EipoConfirmBookActivity.this,
                        CMSPAYERS_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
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
                // Request code 0. The returned result code is handled in onActivityResult.
                startActivityForResult(intent,0);
            } else {
                Toast.makeText(GMM_EipoConfirmBookActivity.this, getString(R.string.cmspayers_eipo_comfirm_book_activity_comfirm_tip), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the success and the fail code from the confirm screen make this screen set
        // EIPO_ORDER_RESULT_SUCCESS and finish. Any other result code leaves it open.
        if (resultCode == CMSPAYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS || resultCode == CMSPAYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL ) {
            setResult(EIPO_ORDER_RESULT_SUCCESS);
            finish();
        }
    }


    /**
     * 设置 “新股申购” 图片 被选中的状态
     */
    private void updateImageInfo(ImageView view) {
        // The tag and the icon change together, so the stored state always matches the image
        // shown.
        boolean isSelect = (boolean) view.getTag();
        if (isSelect) {
            view.setTag(false);
            view.setImageResource(R.drawable.eipo_icon_bg_unselect);
        } else {
            view.setTag(true);
            view.setImageResource(R.drawable.eipo_icon_bg_select);
        }
    }


    /**
     * Opens the order form for the stock, which then opens this screen with the order fields.
     * It is started with startActivity, not for a result.
     */
    public static void intentMe(Context context ,NewStockInfo stockInfo) {
        Intent intent = new Intent(context,GMM_EipoApplyStockFillActivity.class);
        intent.putExtra("STOCK_INFO",stockInfo);
        context.startActivity(intent);
    }


}
