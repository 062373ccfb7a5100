package com.ixnelia.gmm.ui.adapter;

import android.content.Context;

import com.ixnelia.gmm.comm.util.FormatUtils;
import com.ixnelia.gmm.model.OrderDetail;

import java.util.List;

/**
 * The fills of one order: time, trade id, filled quantity and fill price.
 */
public class TradeDetailAdapter extends RecordRowAdapter<OrderDetail> {

	public TradeDetailAdapter(Context context, List<OrderDetail> trades) {
		super(trades, context);
	}

	@Override
	protected String[] columns(OrderDetail d) {
		return new String[]{d.getFormattedTime(), d.tradeId, FormatUtils.formatNumber(d.filledQuantity), d.fillPrice};
	}
}
