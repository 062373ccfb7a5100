package com.ixnelia.eipo.versionB.hunds.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fennoto.ipo.financing.NewStockRow;
import com.ixnelia.eipo.versionB.cmsphunds.ui.CMSPHUNDS_EipoConfirmBookActivity;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.hunds.utils.HUNDS_EipoApplyStockFillActivityFactory;

/**
 * The HUNDS family's agreement before its order form: CMSPHUNDS's agreement screen, which hands
 * HUNDS's stock on to the HUNDS family's order form instead of CMSPHUNDS's.
 */
public class HUNDS_EipoConfirmBookActivity extends CMSPHUNDS_EipoConfirmBookActivity {
	private NewStockRow newStockInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// CMSPHUNDS's screen reads a stock of its own family from STOCK_INFO; this one keeps HUNDS's
		newStockInfo = (NewStockRow) getIntent().getSerializableExtra("STOCK_INFO");
		if (newStockInfo == null) {
			newStockInfo = (NewStockRow) getIntent().getSerializableExtra("HUNDS_STOCK_INFO");
		}
		getIntent().removeExtra("STOCK_INFO");
		getIntent().putExtra("HUNDS_STOCK_INFO", newStockInfo);
		super.onCreate(savedInstanceState);
	}

	/** The agreed order form is HUNDS's, for HUNDS's stock. */
	@Override
	public void startActivity(Intent intent) {
		intent.setClass(this, HUNDS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
		intent.putExtra("STOCK_INFO", newStockInfo);
		super.startActivity(intent);
	}

	public static void intentMe(Context context, NewStockRow newStockInfo) {
		Intent intent = new Intent(context, HUNDS_EipoConfirmBookActivity.class);
		intent.putExtra("STOCK_INFO", newStockInfo);
		context.startActivity(intent);
	}
}
