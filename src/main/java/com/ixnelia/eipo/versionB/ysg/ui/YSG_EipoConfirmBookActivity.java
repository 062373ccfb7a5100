/*
 * Shows a broker-specific consent text with a checkbox and, once it is ticked, passes the order
 * fields on to the broker's confirm screen. All the fields come from the intent that started this
 * page, and they are forwarded unchanged with the same extra keys. The checkbox state lives only
 * in the image view's tag as a Boolean. When the confirm screen returns either of its two result
 * codes, this page reports its own success code and closes.
 */
package com.ixnelia.eipo.versionB.ysg.ui;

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
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_EipoConfirmActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.fennoto.eipo.ipo.NewStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

/**
 * 確認訂閱書頁面
 */
public class YSG_EipoConfirmBookActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener {
	public static final String TAG = "FOT_EipoConfirmBookActivity";
	
	private ImageView mIvIsCheck;                             // 是否勾選同意書免責聲明
	private TextView  mTvContractText;                        // 同意書免責聲明內容
	private Button    mBtComfirm;                             // 同意書確認按鈕
	/**
	 * This class's own result codes. onActivityResult sets the success one; it tests the confirm
	 * activity's separately declared codes, not these.
	 */
	public static int EIPO_ORDER_RESULT_SUCCESS = 1;          // EIPO認購成功結果碼
	public static int EIPO_ORDER_RESULT_FAIL    = -1;         // EIPO認購失敗結果碼
	
	private NewStockInfo newStockInfo;
	
	private String stockCode;          // 股票代号
	private String stockName;          // 股票名称
	private String stockApplyNum;      // 认购数量
	private String stockApplyCash;     // 认购金额
	private String isMargin;           // 是否为孖展
	private String marginRate;         // 保證金率
	private String stockMarginCash;    // 保證金金額
	private String stockLoanInterestRate; // 貸款年利率
	private String applyCharge;        // 認購費用
	private String stockInterest;      // 利息金額
	private String stockPrice;         // 股票認購價
	private String orderID;            // 申購訂單編號
	/**
	 * Stays false when the starting intent has no extras, and is forwarded as false.
	 */
	private boolean isModify = false;  // 判斷是否是修改當前訂單
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views. initData runs after initView
		// because it writes into mTvContractText.
		setContentView(R.layout.cmspayers_eipo_activity_confirm_book);
		initView();
		setListener();
		initData();
		Logger2.log(TAG, "  onCreate ....");
	}
	
	private void initView() {
		setStatusBarDrawable();
		// tvTitle is inherited from the base activity, not looked up here.
		tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_comfirm_book_activity_title));
		mIvIsCheck       = (ImageView) this.findViewById(R.id.eipo_confirm_book_check);
		mTvContractText  = (TextView)  this.findViewById(R.id.eipo_confirm_list_tv_contract);
		mBtComfirm       = (Button)    this.findViewById(R.id.bt_eipo_confirm_book_confirm);
		// onClick and updateImageInfo unbox this tag as a Boolean, so without this initial false a
		// null tag would throw NullPointerException.
		mIvIsCheck.setTag(false);
	}
	
	private void setListener() {
		mIvIsCheck.setOnClickListener(this); // 勾選同意書免責聲明複選框
		mBtComfirm.setOnClickListener(this); // 點擊同意書免責聲明確認按鈕
	}
	
	private void initData() {
		Intent intent = this.getIntent();
		// The order form sets the fields below; intentMe opens the order form first.
		newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
		// With no extras, every order field stays null and is still forwarded as null on confirm.
		if (getIntent().getExtras() != null) {
			stockCode           = intent.getStringExtra("STOCK_CODE");
			stockName           = intent.getStringExtra("STOCK_NAME");
			stockApplyNum       = intent.getStringExtra("APPLY_NUM");
			stockApplyCash      = intent.getStringExtra("APPLY_CASH");
			isMargin            = intent.getStringExtra("IS_MARGIN");
			marginRate          = intent.getStringExtra("MARGIN_RATE");
			stockMarginCash     = intent.getStringExtra("MARGIN_CASH");
			stockLoanInterestRate = intent.getStringExtra("LOAN_INTEREST_RATE");
			applyCharge         = intent.getStringExtra("APPLY_CHARGE");
			stockInterest       = intent.getStringExtra("INTEREST");
			stockPrice          = intent.getStringExtra("STOCK_PRICE");
			orderID             = intent.getStringExtra("ORDER_ID");
			isModify            = intent.getBooleanExtra("IS_MODIFY", false);
		}
		// 依券商取得對應的同意書內容
		int stringResId         = getResources().getIdentifier(
				EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_confirm_book",
				"string", getPackageName());
		// The resource name is the broker key in lower case plus "_eipo_confirm_book", so key ABC
		// looks up abc_eipo_confirm_book. A missing resource gives id 0, and getString then throws
		// Resources.NotFoundException.
		mTvContractText.setText(getResources().getString(stringResId));
	}
	
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.eipo_confirm_book_check) {           // 交易確認書複選框，是否勾選同意書免責聲明
			this.updateImageInfo(mIvIsCheck);
		} else if (viewId == R.id.bt_eipo_confirm_book_confirm) {      // 確認按鈕
			// Confirming is allowed only when the tag is true; otherwise a toast asks the user to
			// tick the box first.
			if ((Boolean)mIvIsCheck.getTag()) {
				Intent intent = new Intent(YSG_EipoConfirmBookActivity.this,
				                           CMSPAYERS_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
				intent.putExtra("STOCK_CODE",           stockCode);
				intent.putExtra("STOCK_NAME",           stockName);
				intent.putExtra("APPLY_NUM",            stockApplyNum);
				intent.putExtra("APPLY_CASH",           stockApplyCash);
				intent.putExtra("IS_MARGIN",            isMargin);
				intent.putExtra("MARGIN_RATE",          marginRate);
				intent.putExtra("MARGIN_CASH",          stockMarginCash);
				intent.putExtra("LOAN_INTEREST_RATE",   stockLoanInterestRate);
				intent.putExtra("APPLY_CHARGE",         applyCharge);
				intent.putExtra("INTEREST",             stockInterest);
				intent.putExtra("STOCK_PRICE",          stockPrice);
				intent.putExtra("ORDER_ID",             orderID);
				intent.putExtra("IS_MODIFY",            isModify);
				// Request code 0 is not checked in onActivityResult, which looks only at the
				// result code.
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(YSG_EipoConfirmBookActivity.this,
				               this.getString(R.string.cmspayers_eipo_comfirm_book_activity_comfirm_tip),
				               Toast.LENGTH_SHORT)
				     .show();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 下單頁返回成功或失敗時，關閉本頁並回傳成功結果
		if (resultCode == CMSPAYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS
				|| resultCode == CMSPAYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
			setResult(EIPO_ORDER_RESULT_SUCCESS);
			finish();
		}
	}
	
	/**
	 * 「切換」交易確認書複選框
	 * 
	 * @param imageInfo
	 */
	private void updateImageInfo(ImageView imageInfo) {
		// Flips the tag and swaps the image together, so the picture always matches the state that
		// the confirm button reads.
		if ((Boolean) imageInfo.getTag()) {
			imageInfo.setTag(false);
			imageInfo.setImageResource(R.drawable.eipo_icon_bg_unselect);
		} else {
			imageInfo.setTag(true);
			imageInfo.setImageResource(R.drawable.eipo_icon_bg_select);
		}
	}
	
	/**
	 * Opens the order form for the stock, which then opens this screen with the order fields.
	 * The form is started with startActivity, so the result set on close reaches no caller.
	 */
	public static void intentMe(final Context context, final NewStockInfo stockInfo) {
		// Opens the broker's order form rather than this page. The STOCK_INFO key matches the one
		// initData reads.
		Intent intent = new Intent(context, CMSPAYERS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
		intent.putExtra("STOCK_INFO", stockInfo);
		context.startActivity(intent);
	}
	
}
