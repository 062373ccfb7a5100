/*
 * Shows the broker's confirmation-book text with a tick box that must be checked before the order
 * can go on. onCreate binds the views and listeners, then copies the order fields from the
 * launching intent into fields. The confirm button passes those fields on, under the same keys, to
 * the confirm screen that CMSPAYERS_EipoConfirmActivityFactory picks for
 * EipoConfig.currentBrokerKey. The tick state is kept in the ImageView's tag, flipped by
 * updateImageInfo and read on confirm. When the confirm screen returns its success or fail code,
 * this screen sets its own result and closes.
 */
package com.ixnelia.eipo.versionB.rfr.ui;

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
 * EIPO RFR确认书界面
 */
public class RFR_EipoConfirmBookActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener {
	public static int EIPO_ORDER_RESULT_SUCCESS = 1;
	public static int EIPO_ORDER_RESULT_FAIL = -1;
	public static final String TAG = "RFR_EipoConfirmBookActivity";// 调试用Log Tag

	private ImageView mIvIsCheck;
	private TextView mTvContractText;
	private Button mBtComfirm;

	// 传给确认界面的数据
	private NewStockInfo newStockInfo;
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
		setContentView(R.layout.cmspayers_eipo_activity_confirm_book);
		initView();
		setListener();
		initData();
		Logger2.debug(TAG, "  onCreate ....");
	}

	private void initView() {
		setStatusBarDrawable();
		tvTitle.setText(getResources().getString(R.string.cmspayers_eipo_comfirm_book_activity_title));
		mIvIsCheck = (ImageView) findViewById(R.id.eipo_confirm_book_check);
		mTvContractText = (TextView) findViewById(R.id.eipo_confirm_list_tv_contract);
		mBtComfirm = (Button) findViewById(R.id.bt_eipo_confirm_book_confirm);
		// The tag must start as a Boolean because onClick and updateImageInfo cast it to boolean,
		// and unboxing a null tag would throw a NullPointerException.
		mIvIsCheck.setTag(false);
	}

	private void setListener() {
		mIvIsCheck.setOnClickListener(this);
		mBtComfirm.setOnClickListener(this);
	}

	private void initData() {
		// Read outside the bundle check, so it is simply null when the extra is absent.
		newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
		Intent intent = getIntent();
		Bundle bundle = getIntent().getExtras();
		// With no extras at all, every string field stays null and isModify stays false, and those
		// nulls are still forwarded on confirm.
		if(bundle != null){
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

		// The string name is built from the broker key, so key "ABC" looks up
		// "abc_eipo_confirm_book"; if no such string exists, getIdentifier returns 0 and getString
		// throws Resources.NotFoundException.
		int identifier = getResources().getIdentifier(EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_confirm_book", "string", getPackageName());
		String recource = getResources().getString(identifier);
		mTvContractText.setText(recource);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 勾选确认书
		if (id == R.id.eipo_confirm_book_check) {
			updateImageInfo(mIvIsCheck);
		}
		// 确认按钮
		else if (id == R.id.bt_eipo_confirm_book_confirm) {
			// The tag holds the tick state that updateImageInfo keeps, so the order can only move
			// on once the box has been ticked.
			if ((boolean) mIvIsCheck.getTag()) {
				// 跳转到当前券商的确认界面
				Intent intent = new Intent(this, CMSPAYERS_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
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
				// The request code is not checked in onActivityResult, so any result from this
				// launch is handled the same way.
				startActivityForResult(intent, 0);
			} else {
				// 提醒用户在确认之前必须要勾选
				Toast.makeText(this, getString(R.string.cmspayers_eipo_comfirm_book_activity_comfirm_tip), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, including the user backing out, leaves this screen open so the
		// user can confirm again.
		if (resultCode == CMSPAYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS || resultCode == CMSPAYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
			RFR_EipoConfirmBookActivity.this.setResult(EIPO_ORDER_RESULT_SUCCESS);
			this.finish();
		}
	}

	private void updateImageInfo(ImageView mbBoxStatus) {
		// Toggles between two states: true turns into false with the unselected icon, and false
		// turns into true with the selected icon, so the image always matches the tag.
		if ((boolean) mbBoxStatus.getTag()) {
			mbBoxStatus.setTag(false);
			mbBoxStatus.setImageResource(R.drawable.eipo_icon_bg_unselect);
		} else {
			mbBoxStatus.setTag(true);
			mbBoxStatus.setImageResource(R.drawable.eipo_icon_bg_select);
		}
	}

	/**
	 * Opens the order form for the stock, which then opens this screen with the order fields.
	 * The order form is started without a result request.
	 */
	public static void intentMe(Context context, NewStockInfo stockInfo) {
		Intent intent = new Intent(context, RFR_EipoApplyStockFillActivity.class);
		intent.putExtra("STOCK_INFO", stockInfo);
		context.startActivity(intent);
	}
}
