/*
 * Shows the broker's subscription agreement text and only lets the order go ahead once the reader
 * ticks a check image. The order fields arrive as string extras from the order form and are held
 * unchanged. On confirm, they are copied under the same keys to the broker's confirm screen, which
 * is started for a result. When that screen returns either of its two order result codes, this
 * screen sets its own result to EIPO_ORDER_RESULT_SUCCESS and closes, so whoever opened it gets
 * one code for both outcomes.
 */
package com.ixnelia.eipo.versionB.anj.ui;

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
 * 新股认购确认阅读数据框体
 */
public class ANJ_EipoConfirmBookActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener {

	public static final String TAG = "ANJ_EipoConfirmBookActivity";
	/**
	 * Result code passed to setResult when the confirm screen finishes with either outcome.
	 */
	public static int EIPO_ORDER_RESULT_SUCCESS = 1;
	public static int EIPO_ORDER_RESULT_FAIL = -1;
	private ImageView mIvIsCheck;
	private Button mBtComfirm;
	private TextView mTvContractText;
	private NewStockInfo newStockInfo;
	/**
	 * Whether the order changes an existing one; it defaults to false and is forwarded unchanged
	 * as IS_MODIFY.
	 */
	private boolean isModify = false;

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmspayers_eipo_activity_confirm_book);
		// initView must run before setListener and initData, because both use the views it looks
		// up; initData writes the agreement text into mTvContractText.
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
		// The tag holds the tick state as a Boolean and must start as false, because onClick and
		// updateImageInfo unbox it and a null tag would throw NullPointerException.
		mIvIsCheck.setTag(false);
	}

	private void setListener() {
		mIvIsCheck.setOnClickListener(this);
		mBtComfirm.setOnClickListener(this);
	}

	private void initData() {
		newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
		Intent intent = this.getIntent();
		// Fields are read only when some extras exist. Otherwise they stay null and isModify stays
		// false. The order form sets them; intentMe opens the order form first.
		if (this.getIntent().getExtras() != null) {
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

		// Looks up the agreement string by a name built from the broker key, e.g. key "ANJ" gives
		// "anj_eipo_confirm_book"; if no such string exists, getIdentifier returns 0 and getString
		// throws Resources.NotFoundException.
		int confirmBook = getResources().getIdentifier(EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_confirm_book", "string", getPackageName());
		mTvContractText.setText(getResources().getString(confirmBook));
	}


	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Tapping the check image toggles its state; tapping confirm proceeds only when the image
		// is ticked, and otherwise shows a short toast.
		if (viewId == R.id.eipo_confirm_book_check) {
			this.updateImageInfo(mIvIsCheck);
		} else if (viewId == R.id.bt_eipo_confirm_book_confirm) {
			if ((boolean) (mIvIsCheck.getTag())) {
				// The confirm screen class is picked per broker by the factory, from the same key
				// used for the agreement text.
				Class<?> confirm = CMSPAYERS_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey);
				Intent intent = new Intent(this, confirm);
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
				// Request code 0 is not checked in onActivityResult; only the result code decides
				// whether this screen closes.
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(ANJ_EipoConfirmBookActivity.this, getString(R.string.anj_eipo_comfirm_book_activity_comfirm_tip), Toast.LENGTH_SHORT).show();
			}
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves this screen open, so the reader can confirm again.
		if (resultCode == CMSPAYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS || resultCode == CMSPAYERS_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
			setResult(EIPO_ORDER_RESULT_SUCCESS);
			this.finish();
		}
	}

	/**
	 * Flips the Boolean tag and swaps the icon in the same branch, so the image always matches the
	 * state that onClick reads.
	 */
	private void updateImageInfo(final ImageView imageView) {
		if ((boolean) imageView.getTag()) {
			imageView.setTag(false);
			imageView.setImageResource(R.drawable.eipo_icon_bg_unselect);
		} else {
			imageView.setTag(true);
			imageView.setImageResource(R.drawable.eipo_icon_bg_select);
		}
	}

	/**
	 * Opens the order form for the stock, which then opens this screen with the order fields.
	 * Started without a result request, so the caller receives nothing from setResult.
	 */
	public static void intentMe(Context context, NewStockInfo newStockInfo) {
		Intent intent = new Intent(context, ANJ_EipoApplyStockFillActivity.class);
		intent.putExtra("STOCK_INFO", newStockInfo);
		context.startActivity(intent);
	}
}
