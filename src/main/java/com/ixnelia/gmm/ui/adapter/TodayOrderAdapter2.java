package com.ixnelia.gmm.ui.adapter;

import android.content.Context;

import com.ixnelia.gmm.comm.model.OrderDetail;

import java.util.ArrayList;

/**
 * The today's-orders list of the trade query screen: TodayOrderAdapter with a two-action listener
 * (the row opens the order, the detail button its fills).
 */
public class TodayOrderAdapter2 extends TodayOrderAdapter {

	public interface OnOrderActionListener {
		void onItemClick(int pos);

		void onDetailClick(int pos);
	}

	public TodayOrderAdapter2(Context ctx, ArrayList<OrderDetail> orders, final OnOrderActionListener listener) {
		super(ctx, orders, new OnTodayOrderListener() {
			@Override
			public void onParticularClick(int index) {
				listener.onItemClick(index);
			}

			@Override
			public void onEditClick(int index) {
				listener.onDetailClick(index);
			}

			@Override
			public void onCancelClick(int index) {
				listener.onDetailClick(index);
			}
		});
	}

	public void setItems(ArrayList<OrderDetail> orders) {
		setOrders(orders);
	}
}
