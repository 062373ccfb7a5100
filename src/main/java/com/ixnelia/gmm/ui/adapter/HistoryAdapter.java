/*
 * Adapts OrderHistoryAdapter to a single-callback listener, and setData just forwards to
 * setOrders.
 */
package com.ixnelia.gmm.ui.adapter;

import android.content.Context;

import com.ixnelia.gmm.comm.model.OrderDetail;

import java.util.ArrayList;

/**
 * The history-trades list: OrderHistoryAdapter whose row and detail button both open the record.
 */
public class HistoryAdapter extends OrderHistoryAdapter {

	public interface ItemActionListener {
		void onItemClick(int position);

		void onItemLongClick(int position);
	}

	public HistoryAdapter(Context ctx, ArrayList<OrderDetail> records, final ItemActionListener listener) {
		super(ctx, records, new OnOrderHistoryListener() {
			@Override
			public void onParticularClick(int index) {
				// The row tap and the detail tap both reach onItemClick with the same position, so
				// the listener cannot tell them apart.
				listener.onItemClick(index);
			}

			@Override
			public void onDetailClick(int index) {
				listener.onItemClick(index);
			}
		});
	}

	public void setData(ArrayList<OrderDetail> records) {
		setOrders(records);
	}
}
