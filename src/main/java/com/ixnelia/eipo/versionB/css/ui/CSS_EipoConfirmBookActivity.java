/*
 * Shows the broker's agreement text and requires the user to tick a check image before going on to
 * CSS_EipoConfirmActivity. It reads the same order extras that screen expects, holds them in
 * fields, and forwards every one unchanged on confirm. It then finishes so that it drops out of
 * the back stack. The checked state lives in the check image's tag as a Boolean: initView sets it
 * to false and updateImageInfo flips it.
 */
package com.ixnelia.eipo.versionB.css.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.ttl.ui.TTL_EipoBaseActivity;
import com.fennoto.eipo.subscription2.NewStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

public class CSS_EipoConfirmBookActivity extends TTL_EipoBaseActivity implements
		View.OnClickListener {
	public static final String TAG = "CSS_EipoConfirmBookActivity";
	/**
	 * onClick casts this view's tag to Boolean, so initView must set the tag before any tap can
	 * arrive.
	 */
	private ImageView mIvIsCheck;

	/**
	 * 合同
	 * */
	private TextView mTvContractText;
	private Button mBtComfirm;
	private String stockCode;
	private String stockName;
	private String stockApplyNum;
	private String entitlementId;
	private String subscriptionId;
	private String marketId;
	private String stockApplyCash;
	private String stockInterest;
	private String applyCharge;
	private String applyallCash;
	private String neededCash;
	private NewStockInfo newStockInfo;
	private boolean isModify = false;
	private String stockPrice;
	private String isMargin;
	private String marginRate;
	private String fixedCharge;
	private String interestBasis;
	private String interstRateBasis;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ttl_eipo_activity_confirm_book);
		initView();
		setListener();
		initData();
		Logger2.log(TAG, "  onCreate ....");
	}

	private void initView() {
		setStatusBarDrawable();
		tvTitle.setText(getResources().getString(
				R.string.ttl_eipo_comfirm_book_activity_title));
		mIvIsCheck = ((ImageView) findViewById(R.id.eipo_confirm_book_check));
		mTvContractText = ((TextView) findViewById(R.id.eipo_confirm_list_tv_contract));
		mBtComfirm = ((Button) findViewById(R.id.bt_eipo_confirm_book_confirm));
		mIvIsCheck.setTag(false);
	}

	private void setListener() {
		mIvIsCheck.setOnClickListener(this);
		mBtComfirm.setOnClickListener(this);
	}

	/**
	 * The fields are only stored and forwarded; nothing is checked here, and a missing extra is
	 * forwarded as null.
	 */
	private void initData() {

		Intent intent = getIntent();
		if (getIntent().getExtras() != null) {
			newStockInfo = (NewStockInfo) getIntent().getSerializableExtra(
					"STOCK_INFO");
			stockCode = intent.getStringExtra("STOCK_CODE");
			entitlementId = intent.getStringExtra("ENTITLEMENTID");
			subscriptionId = intent.getStringExtra("SUBSCRIPTIONID");
			marketId = intent.getStringExtra("MARKET_ID");
			stockName = intent.getStringExtra("STOCK_NAME");
			stockApplyNum = intent.getStringExtra("APPLY_NUM");
			stockApplyCash = intent.getStringExtra("APPLY_CASH");
			fixedCharge = intent.getStringExtra("fixedCharge");
			interestBasis = intent.getStringExtra("interestBasis");
			interstRateBasis = intent.getStringExtra("interstRateBasis");
			isMargin = intent.getStringExtra("IS_MARGIN");
			marginRate = intent.getStringExtra("MARGIN_RATE");
			neededCash = intent.getStringExtra("NEEDED_CASH");
			applyCharge = intent.getStringExtra("APPLY_CHARGE");
			applyallCash = intent.getStringExtra("APPLY_ALL_CASH");
			stockInterest = intent.getStringExtra("INTEREST");
			stockPrice = intent.getStringExtra("STOCK_PRICE");
			isModify = intent.getBooleanExtra("IS_MODIFY", false);
		}
		// The agreement string is found at runtime by name: the lowercased broker key plus
		// "_eipo_confirm_book". For example, the key "ABC" looks up the string
		// abc_eipo_confirm_book.
		int resId = getResources().getIdentifier(
				EipoConfig.currentBrokerKey.toLowerCase()
						+ "_eipo_confirm_book", "string", getPackageName());
		mTvContractText.setText(getResources().getString(resId));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eipo_confirm_book_check:
			updateImageInfo(mIvIsCheck);
			break;
		case R.id.bt_eipo_confirm_book_confirm:
			// Continues only when the tag is true; otherwise a toast asks the user to accept the
			// agreement first.
			if ((Boolean) mIvIsCheck.getTag()) {
				// Every extra read in initData is copied under the same key, and those keys must
				// match what CSS_EipoConfirmActivity reads.
				Intent intent = new Intent(this,CSS_EipoConfirmActivity.class);
				intent.putExtra("STOCK_INFO", newStockInfo);
				intent.putExtra("APPLY_NUM", stockApplyNum);
				intent.putExtra("APPLY_CASH", stockApplyCash);
				intent.putExtra("NEEDED_CASH", neededCash);
				intent.putExtra("APPLY_CHARGE", applyCharge);
				intent.putExtra("APPLY_ALL_CASH", applyallCash);
				intent.putExtra("INTEREST", stockInterest);
				intent.putExtra("STOCK_CODE", stockCode);
				intent.putExtra("STOCK_NAME", stockName);
				intent.putExtra("ENTITLEMENTID", entitlementId);
				intent.putExtra("SUBSCRIPTIONID", subscriptionId);
				intent.putExtra("IS_MODIFY", isModify);
				intent.putExtra("STOCK_PRICE", stockPrice);
				intent.putExtra("MARKET_ID", marketId);
				intent.putExtra("IS_MARGIN", isMargin);
				intent.putExtra("fixedCharge",fixedCharge);
				intent.putExtra("interestBasis",interestBasis);
				intent.putExtra("interstRateBasis",interstRateBasis);

				intent.putExtra("MARGIN_RATE", marginRate);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so backing out of the
				// confirmation screen skips the agreement.
				finish();

			} else {
				Toast.makeText(
						this,
						getString(R.string.ttl_eipo_comfirm_book_activity_comfirm_tip),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	/**
	 * Flips the Boolean tag and swaps in the matching selected or unselected icon, so the image
	 * and the state stay in step.
	 */
	private void updateImageInfo(ImageView tag) {
		if ((Boolean) tag.getTag()) {
			tag.setTag(false);
			tag.setImageResource(R.drawable.eipo_icon_bg_unselect);
		} else {
			tag.setTag(true);
			tag.setImageResource(R.drawable.eipo_icon_bg_select);
		}
	}

	/**
	 * Opens the order form for the stock, which then opens this screen with the order fields.
	 */
	public static void intentMe(Context context, NewStockInfo newStockInfo) {
		Intent mIntent = new Intent(context, CSS_EipoApplyStockFillActivity.class);
		mIntent.putExtra("STOCK_INFO", newStockInfo);
		context.startActivity(mIntent);
	}
}
