/*
 * Shows a fixed eleven-row order book: five sell levels from the fifth down to the first, a
 * separator row, then five buy levels from the first to the fifth. initLevels pads both lists to
 * five entries and titles them. It must run whenever the lists change, because getLevel indexes
 * five entries of each. Each price is coloured by comparing it with the reference price, and
 * clickability at the adapter level is governed by one flag shared by all rows.
 */
package com.ixnelia.gmm.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.PriceLevel;
import com.fennoto.basebrokers.utils.TradeColorHelper;

import java.util.ArrayList;

/**
 * 挂牌委托 买5～卖5 数据适配器类
 *
 */
public class PriceLevelAdapter extends BaseAdapter {
	private ArrayList<PriceLevel> buyLevels;  //买档列表
	private ArrayList<PriceLevel> sellLevels;  //卖档列表
	/**
	 * Backs the separator row at position 5.
	 */
	private PriceLevel emptyLevel = new PriceLevel();
	private String referencePrice;  //参考价格
	private LayoutInflater inflater;
	private Context context;
	private boolean enabled = true;  //此行是否可用
	
	public PriceLevelAdapter(Context context, 
			ArrayList<PriceLevel> buyLevels, 
			ArrayList<PriceLevel> sellLevels,
			String referencePrice) {
		// context is assigned before initLevels runs, because initLevels reads string resources
		// through it.
		this.context = context;
		this.buyLevels = buyLevels;
		this.sellLevels = sellLevels;
		this.referencePrice = referencePrice;
		this.initLevels();
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void updateLevels(ArrayList<PriceLevel> buyLevels, ArrayList<PriceLevel> sellLevels, String referencePrice) {
		this.buyLevels = buyLevels;
		this.sellLevels = sellLevels;
		this.referencePrice = referencePrice;
		this.initLevels();
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Always 11 whatever the list sizes, so entries beyond the fifth in either list are never
		// shown.
		return 11;
	}

	@Override
	public Object getItem(int position) {
		return this.getLevel(position);
	}

	public PriceLevel getLevel(int position) {
		// Position 0 maps to sellLevels index 4 and position 4 to index 0, so the fifth sell level
		// is on top. Positions 6 to 10 map to buyLevels indexes 0 to 4.
		if(position < 5) {  //卖
			return this.sellLevels.get(4 - position);
		} else if(position == 5){
			return emptyLevel;
		} else if(position > 5) {
			return this.buyLevels.get(position - 6);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row, and convertView is not reused.
		View view = this.inflater.inflate(R.layout.gmm_order_query_price_item, null);
		TextView tvTitle = (TextView)view.findViewById(R.id.tv_title);
		TextView tvPrice = (TextView)view.findViewById(R.id.tv_price);
		TextView tvNumber = (TextView)view.findViewById(R.id.tv_number);
		TextView divide = (TextView)view.findViewById(R.id.divide);

		PriceLevel level = this.getLevel(position);
		
		tvTitle.setText(level.title);
		tvPrice.setText(level.price);
		tvNumber.setText(level.volume);
		tvPrice.setTextColor(this.context.getResources().getColorStateList(R.color.trade_order_query_price_item_text_price_buy));
		// A price below the reference uses getColorResource(false), a price above uses
		// getColorResource(true), and an equal price is black. For example, 10.2 against 10.0
		// gives 0.2 and the true colour. If either string fails to parse, such as an empty price,
		// the default colour set just above is kept.
		try{
			if(Double.parseDouble(level.price)-Double.parseDouble(referencePrice)<0){
				tvPrice.setTextColor(this.context.getResources().getColorStateList(TradeColorHelper.getInstance(this.context).getColorResource(false)));
			}else if(Double.parseDouble(level.price)-Double.parseDouble(referencePrice)>0){
				tvPrice.setTextColor(this.context.getResources().getColorStateList(TradeColorHelper.getInstance(this.context).getColorResource(true)));
			}else{
				tvPrice.setTextColor(Color.BLACK);
			}
		}catch (Exception ex){}
		if(position == 5) {  //买卖档之间的分隔行
			divide.setVisibility(View.VISIBLE);
			view.setBackgroundColor(this.context.getResources().getColor(R.color.trade_comm_content_bg));
		} else {
			divide.setVisibility(View.GONE);
		}
		// Rows without a price and the separator row are marked disabled and not clickable on the
		// view itself, separately from isEnabled.
		if("".equals(level.price)||position == 5){
			view.setEnabled(false);
			view.setClickable(false);
		}

		return view;
	}

	/**
	 * 此行是否可用
	 */
	@Override
	public boolean isEnabled(int position) {
		// Ignores position, so every row reports the same shared flag.
		if(enabled)
			return true;
		else
			return false;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 补齐买卖五档
	 */
	public void initLevels() {
		// Changes the caller's lists by appending blank levels. It then overwrites the titles of
		// the first five entries of each list on every call.
		while(buyLevels.size() < 5) {
			buyLevels.add(new PriceLevel());
		}
		while(sellLevels.size() < 5) {
			sellLevels.add(new PriceLevel());
		}
		String[] buyTitles = new String[] {
			context.getResources().getString(R.string.gmm_buy_one),
			context.getResources().getString(R.string.gmm_buy_two),
			context.getResources().getString(R.string.gmm_buy_three),
			context.getResources().getString(R.string.gmm_buy_four),
			context.getResources().getString(R.string.gmm_buy_five)
		};
		
		String[] sellTitles = new String[] {
			context.getResources().getString(R.string.gmm_sell_one),
			context.getResources().getString(R.string.gmm_sell_two),
			context.getResources().getString(R.string.gmm_sell_three),
			context.getResources().getString(R.string.gmm_sell_four),
			context.getResources().getString(R.string.gmm_sell_five)
		};

		for(int i=0; i<5; i++) {
			buyLevels.get(i).title = buyTitles[i];
			sellLevels.get(i).title = sellTitles[i];
		}
	}
}
