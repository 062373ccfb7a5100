package com.ixnelia.eipo.versionB.hunds.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.hunds.utils.HUNDS_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.fennoto.ipo.financing.NewStockRow;
import com.fennoto.basebrokers.utils.Logger2;

/**
 * Agreement screen. The user must tick the check image before going on to the apply form.
 */
public class HUNDS_EipoConfirmBookActivity extends HUNDS_EipoBaseActivity implements View.OnClickListener {

	private ImageView mIvIsCheck;
	private TextView mTvContractText;
	private Button mBtComfirm;
	
	public static final String TAG = "HUNDS_EipoConfirmBookActivity";
	
	private NewStockRow newStockInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.hunds_eipo_activity_confirm_book);
		initView();
		setListener();
		initData();
		
		Logger2.log(TAG, "  onCreate ....");
	}

	private void initView() {
		setStatusBarDrawable();
		tvTitle.setText(getResources().getString(R.string.hunds_eipo_comfirm_book_activity_title));
		mIvIsCheck = (ImageView) findViewById(R.id.eipo_confirm_book_check);
		mTvContractText = (TextView) findViewById(R.id.eipo_confirm_list_tv_contract);
		mBtComfirm = (Button) findViewById(R.id.bt_eipo_confirm_book_confirm);
		
		// The tag holds the checked state as a Boolean. It is cast on every click, so it must be
		// set before any click.
		mIvIsCheck.setTag(false);
	}

	private void setListener() {
		mIvIsCheck.setOnClickListener(this);
		mBtComfirm.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		newStockInfo = (NewStockRow) intent.getSerializableExtra("STOCK_INFO");
		
		// Text comes from a string named after the broker key, e.g. key "ABC" reads
		// "abc_eipo_confirm_book". Every broker key needs this resource, since getString rejects
		// the id 0 returned when it is missing.
		int textResId = getResources().getIdentifier(EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_confirm_book", "string", getPackageName());
		mTvContractText.setText(getResources().getString(textResId));
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.eipo_confirm_book_check) {
			updateImageInfo(mIvIsCheck);
		} else if (viewId == R.id.bt_eipo_confirm_book_confirm) {
			boolean hasCheck = (boolean) mIvIsCheck.getTag();
			if(hasCheck){
				//跳转申请界面
				Intent intentNext = new Intent(this, 
						HUNDS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
				intentNext.putExtra("STOCK_INFO", newStockInfo);
				intentNext.putExtra("IS_MODIFY", false);

				startActivity(intentNext);
				// Finished so that going back from the form does not return to the agreement.
				finish();
			}else{
				Toast.makeText(this, getString(R.string.hunds_eipo_comfirm_book_activity_comfirm_tip), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void updateImageInfo(ImageView imageView) {
		boolean isCheck = (boolean) imageView.getTag();
		if(isCheck){
			imageView.setTag(false);
			imageView.setImageResource(R.drawable.eipo_icon_bg_unselect);
		}else{
			imageView.setTag(true);
			imageView.setImageResource(R.drawable.eipo_icon_bg_select);
		}
	}
	
	public static void intentMe(Context context, NewStockRow newStockInfo) {
		Intent intent = new Intent(context, HUNDS_EipoConfirmBookActivity.class);
		intent.putExtra("STOCK_INFO", newStockInfo);
		context.startActivity(intent);
	}
}
