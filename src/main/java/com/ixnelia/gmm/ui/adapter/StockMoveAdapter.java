/*
 * Shows StockRecords through RecordRowAdapter as business date, name with the code in parentheses,
 * formatted quantity and remark.
 */
package com.ixnelia.gmm.ui.adapter;

import android.content.Context;

import com.ixnelia.gmm.comm.util.FormatUtils;
import com.ixnelia.gmm.model.StockRecord;

import java.util.List;

/**
 * Stock movements: date, stock, quantity moved, and the remark.
 */
public class StockMoveAdapter extends RecordRowAdapter<StockRecord> {

	public StockMoveAdapter(List<StockRecord> items, Context context) {
		super(items, context);
	}

	/**
	 * Alias of setData for callers that use the order-adapter name; null becomes an empty list.
	 */
	public void setOrders(List<StockRecord> items) {
		setData(items);
	}

	@Override
	protected String[] columns(StockRecord r) {
		return new String[]{r.business_date, r.stock_name + " (" + r.stock_code + ")", FormatUtils.formatNumber(r.qty),
				r.remark};
	}
}
