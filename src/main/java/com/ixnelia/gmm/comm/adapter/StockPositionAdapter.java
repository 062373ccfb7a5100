/*
 * Splits stock holdings into up to three currency groups for an ExpandableListView and renders
 * each holding as a child row. buildGroups partitions by market into mainland, Hong Kong and other
 * lists, keeps only the non-empty ones in that order, and records a title and visibility flag per
 * resulting group position, which getGroupView and getChildView then read along with colorMode.
 * setData rebuilds the groups and, on the first build that has both a list view and data, expands
 * every group. sortGroups and toggleSort reorder holdings inside each group without changing group
 * order.
 */
package com.ixnelia.gmm.comm.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.StockHolding;
import com.ixnelia.gmm.comm.util.FormatUtils;
import com.ixnelia.gmm.comm.util.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class StockPositionAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;

	/**
	 * True until a build with a non-null ExpandableListView and at least one holding has expanded
	 * all groups; after that, rebuilds leave expansion to the user.
	 */
	private boolean initialExpand;
	/**
	 * Keyed by position name group0 to group2, not by currency: the first non-empty group is
	 * always group0.
	 */
	private HashMap<String, Boolean> groupVisible;
	private HashMap<String, String> groupTitles;

	private List<List<StockHolding>> groups = new ArrayList<List<StockHolding>>();
	private int sortState = 0;
	/**
	 * Profit colour scheme read from BrokerPreferences on each non-empty build; 0 gives a loss the
	 * trade_220017 style and a gain the trade_220015 style, any other value swaps them.
	 */
	private int colorMode;

	public StockPositionAdapter(Context context,
			ArrayList<StockHolding> stockholders) {
		this.context = context;
		this.sortState = 0;// 默认不排序

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		groupTitles = new HashMap<String, String>();
		groupVisible = new HashMap<String, Boolean>();

		// The view is null here, so nothing is expanded yet; initialExpand becomes true afterwards
		// so the first suitable setData call expands.
		this.buildGroups(null, stockholders);
		initialExpand = true;
	}

	public List<List<StockHolding>> getGroups() {
		return groups;
	}

	private void buildGroups(ExpandableListView view,
			ArrayList<StockHolding> stockholders) {
		// With no holdings the groups are only cleared: titles, flags, colorMode and initialExpand
		// keep their old values, so expansion still happens on the first later non-empty setData.
		groups.clear();
		if (stockholders.size() == 0) {
			return;
		}
		this.colorMode = com.fennoto.basebrokers.common.BrokerPreferences
				.getInstance(this.context)
				.getInt("hzldfg", 0);

		List<StockHolding> hold0 = new ArrayList<StockHolding>();
		List<StockHolding> hold1 = new ArrayList<StockHolding>();
		List<StockHolding> hold2 = new ArrayList<StockHolding>();

		// Only the exact markets SH and SZ go to the first list and HK to the second; everything
		// else, including aliases such as SHA or HKG that getChildView still suffixes, goes to the
		// third. market must not be null.
		for (StockHolding sh : stockholders) {
			if (sh.market.equals("SH") || sh.market.equals("SZ")) {
				hold0.add(sh);
			} else if (sh.market.equals("HK")) {
				hold1.add(sh);
			} else {
				hold2.add(sh);
			}
		}

		// All three flags are reset before the used positions are set back to true.
		groupVisible.put("group0", false);
		groupVisible.put("group1", false);
		groupVisible.put("group2", false);

		// Ends as the number of non-empty groups, 0 to 3.
		int jsond = 0;

		// Each non-empty list takes the next free position, so titles shift up: HK and US holdings
		// without mainland ones give group0 the HK$ title and group1 the $ title, with jsond 2.
		if (hold0.size() > 0) {
			groupTitles.put("group0", "人民币资产 (¥)");
			groupVisible.put("group0", true);
			groups.add(hold0);
			jsond = 1;
			if (hold1.size() > 0) {
				groupTitles.put("group1", "港元资产 (HK$)");
				groupVisible.put("group1", true);
				groups.add(hold1);
				jsond = 2;
				if (hold2.size() > 0) {
					groupTitles.put("group2", "美元资产 ($)");
					groupVisible.put("group2", true);
					groups.add(hold2);
					jsond = 3;
				}
			} else if (hold2.size() > 0) {
				groupTitles.put("group1", "美元资产 ($)");
				groupVisible.put("group1", true);
				groups.add(hold2);
				jsond = 2;
			}
		} else if (hold1.size() > 0) {
			groupTitles.put("group0", "港元资产 (HK$)");
			groupVisible.put("group0", true);
			groups.add(hold1);
			jsond = 1;
			if (hold2.size() > 0) {
				groupTitles.put("group1", "美元资产 ($)");
				groupVisible.put("group1", true);
				groups.add(hold2);
				jsond = 2;
			}
		} else if (hold2.size() > 0) {
			groupTitles.put("group0", "美元资产 ($)");
			groupVisible.put("group0", true);
			groups.add(hold2);
			jsond = 1;
		}

		if (null != view && initialExpand) {
			// The cases fall through, so a count of 3 expands groups 2, 1 and 0, a count of 2
			// expands 1 and 0, and 1 expands only 0.
			switch (jsond) {
			case 3:
				view.expandGroup(2);
			case 2:
				view.expandGroup(1);
			case 1:
				view.expandGroup(0);
				break;
			default:

			}
			initialExpand = false;
		}

	}

	/**
	 * Pass the ExpandableListView so the first non-empty load can expand its groups; the list is
	 * refreshed after the rebuild.
	 */
	public void setData(ExpandableListView view,
			ArrayList<StockHolding> stockholders) {
		buildGroups(view, stockholders);
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within the group and hasStableIds is false, so they carry no
		// meaning across rebuilds or sorts.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).size();
	}

	public List<StockHolding> getGroupItems(int groupPosition) {
		return groups.get(groupPosition);
	}

	public StockHolding getChildItem(int gropuPosition, int childPosition) {
		return groups.get(gropuPosition).get(childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItems(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder = null;
		View view = convertView;
		if (view == null) {
			groupHolder = new GroupHolder();
			view = inflater.inflate(
					R.layout.trade_account_stock_position_items, null);
			groupHolder.titleView = (TextView) view
					.findViewById(R.id.tv_assets_style);
			groupHolder.arrowView = (TextView) view
					.findViewById(R.id.tv_item_openclose);
			view.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) view.getTag();
		}

		// Position n reads the title and flag stored under groupn; buildGroups sets the flag to
		// true for each position it fills.
		switch (groupPosition) {
		case 0:
			groupHolder.titleView.setText(groupTitles.get("group0"));
			if (groupVisible.get("group0")) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
			break;

		case 1:
			groupHolder.titleView.setText(groupTitles.get("group1"));
			if (groupVisible.get("group1")) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
			break;

		case 2:
			groupHolder.titleView.setText(groupTitles.get("group2"));
			if (groupVisible.get("group2")) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
			break;
		}

		// The arrow follows the list's own expanded state, not groupVisible.
		if (isExpanded) {
			groupHolder.arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.base_icon_open_arrow, 0);
		} else {
			groupHolder.arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.base_icon_close_arrow, 0);

		}

		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		SpannableString content;
		View view = convertView;
		if (view == null) {
			holder = new ChildHolder();
			view = inflater.inflate(R.layout.trade_account_stock_position_item,
					null);

			holder.nameView = (TextView) view.findViewById(R.id.tv_stock_name);
			holder.codeView = (TextView) view.findViewById(R.id.tv_stock_code);
			holder.valueView = (TextView) view
					.findViewById(R.id.tv_stock_value);
			holder.mainView1 = (TextView) view.findViewById(R.id.tv_main_data1);
			holder.subView1 = (TextView) view.findViewById(R.id.tv_sub_data1);
			holder.mainView2 = (TextView) view
					.findViewById(R.id.tv_main_data_2);
			holder.subView2 = (TextView) view.findViewById(R.id.tv_sub_data_2);
			holder.profitView = (TextView) view
					.findViewById(R.id.tv_profit_value);
			view.setTag(holder);
		} else {
			holder = (ChildHolder) view.getTag();
		}

		// Binding mirrors the flat list adapter: every field is set on each call because rows are
		// recycled, and the code gets a market suffix only for known market aliases.
		StockHolding sh = groups.get(groupPosition).get(childPosition);

		holder.nameView.setText(sh.stockName);
		holder.codeView.setText(sh.stockCode);
		if ("HK".equals(sh.market) || "HKG".equals(sh.market)) {
			holder.codeView.setText(sh.stockCode + ".HK");
		} else if ("SH".equals(sh.market) || "SHA".equals(sh.market)
				|| "SHB".equals(sh.market)
				|| "MAMK".equals(sh.market)
				|| "CHY".equals(sh.market)) {
			holder.codeView.setText(sh.stockCode + ".SH");
		} else if ("SZ".equals(sh.market) || "SZA".equals(sh.market)
				|| "SZB".equals(sh.market)) {
			holder.codeView.setText(sh.stockCode + ".SZ");
		} else if ("US".equals(sh.market) || "USA".equals(sh.market)) {
			holder.codeView.setText(sh.stockCode + ".US");
		}
		content = FormatUtils
				.toStyledText(context,
						FormatUtils.formatMoney(sh.stockValue),
						R.style.trade_280021_text_style,
						R.style.trade_220022_text_style);
		holder.valueView.setText(content);

		// Only the exact strings 0, 0.0 and 0.00 switch to mainData1Fallback.
		if (sh.mainData1.equals("0") || sh.mainData1.equals("0.0") || sh.mainData1.equals("0.00")) {
			holder.mainView1.setText(sh.mainData1Fallback);
		} else {
			holder.mainView1.setText(sh.mainData1);
		}

		holder.subView1.setText(sh.subData1);
		holder.mainView2.setText(FormatUtils.formatNumber(sh.mainData2));
		holder.subView2.setText(FormatUtils.formatNumber(sh.subData2));

		// Formatted text starting with - and longer than one character is a loss, text without a
		// leading - gets a + prefix as a gain, and the text - alone shows the raw profitValue in
		// c0006. colorMode picks which style a loss or a gain uses, the same style for both spans.
		String profit = FormatUtils.formatMoney(sh.profitValue);
		if (profit.startsWith("-") && profit.length() > 1) {
			if (this.colorMode == 0) {
				sh.profitValue.length();
				content = FormatUtils
						.toStyledText(context,
								FormatUtils.formatMoney(profit),
								R.style.trade_220017_text_style,
								R.style.trade_220017_text_style);
				holder.profitView.setText(content);
			} else {
				sh.profitValue.length();
				content = FormatUtils
						.toStyledText(context,
								FormatUtils.formatMoney(profit),
								R.style.trade_220015_text_style,
								R.style.trade_220015_text_style);
				holder.profitView.setText(content);
			}
		} else if (!profit.startsWith("-")) {
			profit = "+" + profit;
			if (this.colorMode == 0) {
				sh.profitValue.length();
				content = FormatUtils
						.toStyledText(context,
								FormatUtils.formatMoney(profit),
								R.style.trade_220015_text_style,
								R.style.trade_220015_text_style);
				holder.profitView.setText(content);
			} else {
				sh.profitValue.length();
				content = FormatUtils
						.toStyledText(context,
								FormatUtils.formatMoney(profit),
								R.style.trade_220017_text_style,
								R.style.trade_220017_text_style);
				holder.profitView.setText(content);
			}
		} else {
			holder.profitView.setTextColor(this.context.getResources().getColor(
					R.color.c0006));
			holder.profitView.setText(sh.profitValue);
			holder.profitView.setTextColor(this.context.getResources().getColor(
					R.color.c0006));
		}

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	class GroupHolder {
		TextView titleView;
		TextView arrowView;
	}

	class ChildHolder {
		TextView nameView;
		TextView codeView;
		TextView valueView;
		TextView mainView1;
		TextView subView1;
		TextView mainView2;
		TextView subView2;
		TextView profitView;
	}

	/**
	 * Sorts each group separately by one column: 0 stockValue, 1 mainData1, 2 mainData2, 3
	 * profitValue, parsed to double with 0.0 passed as the default. up equal to 1 gives ascending,
	 * anything else descending; an unknown column compares every pair equal and, the sort being
	 * stable, keeps the order. Group order and sortState are untouched.
	 */
	public void sortGroups(final int column, final int up) {
		for (int i = 0; i < groups.size(); i++) {
			Collections.sort(groups.get(i), new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					return compareItems((StockHolding) o1, (StockHolding) o2);
				}

				public int compareItems(StockHolding x1, StockHolding x2) {
					double cmp;
					switch (column) {
					case 0:
						cmp = NumberUtils.parseDouble(x1.stockValue, 0.0) - NumberUtils
								.parseDouble(x2.stockValue, 0.0);
						break;
					case 1:
						cmp = NumberUtils.parseDouble(x1.mainData1, 0.0) - NumberUtils
								.parseDouble(x2.mainData1, 0.0);
						break;
					case 2:
						cmp = NumberUtils.parseDouble(x1.mainData2, 0.0) - NumberUtils
								.parseDouble(x2.mainData2, 0.0);
						break;
					case 3:
						cmp = NumberUtils.parseDouble(x1.profitValue, 0.0) - NumberUtils
								.parseDouble(x2.profitValue, 0.0);
						break;
					default:
						cmp = 0.0;
						break;
					}

					// Example with up 1: stockValue 5 against 3 gives cmp 2.0 and returns 1, so
					// the 5 row goes after the 3 row within its group.
					if (cmp == 0.0) {
						return 0;
					} else if ((up == 1) ? (cmp > 0.0) : (cmp < 0.0)) {
						return 1;
					} else {
						return -1;
					}
				}
			});
		}
		notifyDataSetChanged();
	}

	/**
	 * Cycles sortState 0, 1, 2 and back, sorting inside each group by ascending orderIndex,
	 * stockValue descending or stockValue ascending, and sets the matching arrow icon on textview.
	 * setData does not reset sortState, so rebuilt groups keep the incoming order until the next
	 * sort.
	 */
	public void toggleSort(TextView textview) {
		sortState = (sortState + 1) % 3;
		switch (sortState) {
		case 0: {
			for (int i = 0; i < groups.size(); i++) {
				Collections.sort(groups.get(i), new Comparator() {
					@Override
					public int compare(Object o1, Object o2) {
						return compareItems((StockHolding) o1, (StockHolding) o2);
					}

					public int compareItems(StockHolding x1, StockHolding x2) {
						return (x1.orderIndex - x2.orderIndex);
					}
				});
			}
			textview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.base_icon_updown_arrow, 0);
			break;
		}
		case 1: {
			for (int i = 0; i < groups.size(); i++) {
				Collections.sort(groups.get(i), new Comparator() {
					@Override
					public int compare(Object o1, Object o2) {
						return compareItems((StockHolding) o1, (StockHolding) o2);
					}

					public int compareItems(StockHolding x1, StockHolding x2) {
						// Arguments are swapped so Double.compare puts the largest stockValue
						// first.
						return Double.compare(NumberUtils.parseDouble(x2.stockValue, 0.0),
								NumberUtils.parseDouble(x1.stockValue, 0.0));
					}
				});
			}
			textview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.base_icon_down_arrow, 0);
			break;
		}
		case 2: {
			for (int i = 0; i < groups.size(); i++) {
				Collections.sort(groups.get(i), new Comparator() {
					@Override
					public int compare(Object o1, Object o2) {
						return compareItems((StockHolding) o1, (StockHolding) o2);
					}

					public int compareItems(StockHolding x1, StockHolding x2) {
						return Double.compare(NumberUtils.parseDouble(x1.stockValue, 0.0),
								NumberUtils.parseDouble(x2.stockValue, 0.0));
					}
				});
			}
			textview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.base_icon_up_arrow, 0);
			break;
		}
		}
		notifyDataSetChanged();
	}
}
