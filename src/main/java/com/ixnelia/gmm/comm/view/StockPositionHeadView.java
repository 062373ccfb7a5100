/*
 * Inflates a stock-position list header with four sortable title areas and shows the chosen sort
 * on their texts. onClick picks the column from the tap, steps or restarts the sort state, redraws
 * through updateSortIndicator and reports the result to the SortListener. Styling always begins
 * with resetHeaderStyle, so at most one column carries the arrow and the selected colour. Only the
 * value, data1, data2 and profit titles take part; the name and sub-data titles are looked up but
 * never restyled.
 */
package com.ixnelia.gmm.comm.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelia.gmm.R;

public class StockPositionHeadView extends LinearLayout
		implements View.OnClickListener {

	/**
	 * State 0 shows the down arrow, 1 the up arrow and 2 no arrow; onClick cycles through them in
	 * that order.
	 */
	public static final int SORT_STATE_COUNT = 3;
	public static final int TEXT_COLOR_DEFAULT = 0xFF676767;
	public static final int TEXT_COLOR_SELECTED = 0xFF62A0EE;

	private TextView nameView;
	private TextView valueView;
	private TextView data1View;
	private TextView subData1View;
	private TextView data2View;
	private TextView subData2View;
	private TextView profitView;
	private RelativeLayout titleLayout0;
	private RelativeLayout titleLayout1;
	private RelativeLayout titleLayout2;
	private RelativeLayout titleLayout3;
	
	private ImageView sortLabel1;
	private ImageView sortLabel2;
	private ImageView sortLabel3;
	private ImageView sortLabel4;
	/**
	 * Starts in the no-arrow state with no column chosen, so any first tap gives state 0.
	 */
	private int sortState = SORT_STATE_COUNT - 1;
	private int sortColumn = -1;
	/**
	 * Compound drawable arrays in left, top, right, bottom order; the left and right entries are
	 * always null.
	 */
	private Drawable[] sortUpDrawables;
	private Drawable[] sortDownDrawables;
	private Drawable[] sortEmptyDrawables;
	private SortListener sortListener;

	public StockPositionHeadView(Context context) {
		super(context);
		LayoutInflater.from(context)//
				.inflate(R.layout.trade_account_stock_position_title, this);
		setViews();
		setListeners();
		initDrawables();
	}

	public StockPositionHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context)//
				.inflate(R.layout.trade_account_stock_position_title, this);
		setViews();
		
		// Outside the layout editor only: in the editor the arrays stay null, so
		// updateSortIndicator and resetHeaderStyle must not run.
		if (!isInEditMode()) {
			setListeners();
			initDrawables();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Remains -1 if the click came from any other view.
		int column = -1;
		if(id == R.id.rl_title0){
			column = 0;
		} else if (id == R.id.rl_title1) {
			column = 1;
		} else if (id == R.id.rl_title2) {
			column = 2;
		} else if (id == R.id.rl_title3) {
			column = 3;
		} 
		
		// A second tap on the same column: state 1 becomes 2, and 2 wraps to 3 % 3 = 0.
		if ((sortColumn == column) && (column != -1)) {
			sortState = ++sortState % SORT_STATE_COUNT;
		} else {
			sortColumn = column;
			sortState = 0;
		}
		
		updateSortIndicator(sortColumn, sortState);
		// Not reported for unknown views; otherwise the column and the new state are passed on,
		// state 2 included.
		if ((column != -1) && (sortListener != null)) {
			sortListener.onSortChanged(column, sortState);
		}
	}
	
	public void setSortListner(SortListener listener) {
		this.sortListener = listener;
	}
	
	private void setViews(){
		nameView = (TextView) findViewById(R.id.tv_title_name);
		valueView = (TextView) findViewById(R.id.tv_title_value);
		data1View = (TextView) findViewById(R.id.tv_title_data1);
		subData1View = (TextView) findViewById(R.id.tv_title_sub_data_1);
		data2View = (TextView) findViewById(R.id.tv_title_data2);
		subData2View = (TextView) findViewById(R.id.tv_title_sub_data_2);
		profitView = (TextView) findViewById(R.id.tv_title_profit);
		
		sortLabel1 = (ImageView) findViewById(R.id.iv_sort_normal_label_1);
		sortLabel2 = (ImageView) findViewById(R.id.iv_sort_normal_label_2);
		sortLabel3 = (ImageView) findViewById(R.id.iv_sort_normal_label_3);
		sortLabel4 = (ImageView) findViewById(R.id.iv_sort_normal_label_4);
		
		titleLayout0 = (RelativeLayout) findViewById(R.id.rl_title0);
		titleLayout1 = (RelativeLayout) findViewById(R.id.rl_title1);
		titleLayout2 = (RelativeLayout) findViewById(R.id.rl_title2);
		titleLayout3 = (RelativeLayout) findViewById(R.id.rl_title3);
	}
	
	private void setListeners(){
		titleLayout0.setOnClickListener(this);
		titleLayout1.setOnClickListener(this);
		titleLayout2.setOnClickListener(this);
		titleLayout3.setOnClickListener(this);
	}
	
	private void initDrawables(){
		
		// The up arrow goes in the top slot with the empty image below; the down array swaps
		// these, and the empty array uses the empty image in both slots.
		sortUpDrawables = new Drawable[] {//
				null, getResources().getDrawable(R.drawable.trade_comm_sort_label_up),//
				null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty) };

		sortDownDrawables = new Drawable[] {//
				null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty),//
				null, getResources().getDrawable(R.drawable.trade_comm_sort_label_down) };

		sortEmptyDrawables = new Drawable[] {//
				null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty),//
				null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty) };
		
		// Returns to the initial no-sort state and the default look on all four titles.
		sortState = SORT_STATE_COUNT - 1;
		sortColumn = -1;
		resetHeaderStyle();
	}
	
	/**
	 * Changes only the profit column's text; its sort style is left as it is.
	 */
	public void setProfitTitle(String title){
		profitView.setText(title);
	}
	
	/**
	 * Draws a given sort state without touching sortColumn or sortState. Example: (3, 1) clears
	 * all titles, hides sortLabel4 and gives profitView the up arrow in the selected colour.
	 */
	public void updateSortIndicator(int column, int state) {
		resetHeaderStyle();
		// The no-arrow state stops after the reset.
		if (state == SORT_STATE_COUNT - 1) {
			return;
		}

		// Values other than 0 and 1 keep the empty images, while the text is still highlighted.
		Drawable[] _drawables = sortEmptyDrawables;
		switch (state) {
		case 0:
			_drawables = sortDownDrawables;
			break;
		case 1:
			_drawables = sortUpDrawables;
			break;
		}
		TextView _target = null;
		// Column 0 styles valueView, not nameView; a column outside 0 to 3 leaves _target null and
		// only the reset applies.
		switch (column) {
		case 0:
			_target = valueView;
			// The selected column's plain sort label is hidden while its arrow shows on the text.
			sortLabel1.setVisibility(View.INVISIBLE);
			break;
		case 1:
			_target = data1View;
			sortLabel2.setVisibility(View.INVISIBLE);
			break;
		case 2:
			_target = data2View;
			sortLabel3.setVisibility(View.INVISIBLE);
			break;
		case 3:
			_target = profitView;
			sortLabel4.setVisibility(View.INVISIBLE);
			break;
		}
		if (_target != null) {
			_target.setCompoundDrawablesWithIntrinsicBounds(_drawables[0],
					_drawables[1], _drawables[2], _drawables[3]);
			_target.setTextColor(TEXT_COLOR_SELECTED);
		}
	}
	
	/**
	 * Sets the empty images, the default colour and visible sort labels for all four sortable
	 * titles; needs the sortEmptyDrawables set by initDrawables.
	 */
	private void resetHeaderStyle() {
		valueView.setCompoundDrawablesWithIntrinsicBounds(
				sortEmptyDrawables[0], sortEmptyDrawables[1],
				sortEmptyDrawables[2], sortEmptyDrawables[3]);

		data1View.setCompoundDrawablesWithIntrinsicBounds(
				sortEmptyDrawables[0], sortEmptyDrawables[1],
				sortEmptyDrawables[2], sortEmptyDrawables[3]);

		data2View.setCompoundDrawablesWithIntrinsicBounds(
				sortEmptyDrawables[0], sortEmptyDrawables[1],
				sortEmptyDrawables[2], sortEmptyDrawables[3]);

		profitView.setCompoundDrawablesWithIntrinsicBounds(
				sortEmptyDrawables[0], sortEmptyDrawables[1],
				sortEmptyDrawables[2], sortEmptyDrawables[3]);

		valueView.setTextColor(TEXT_COLOR_DEFAULT);
		data1View.setTextColor(TEXT_COLOR_DEFAULT);
		data2View.setTextColor(TEXT_COLOR_DEFAULT);
		profitView.setTextColor(TEXT_COLOR_DEFAULT);

		sortLabel1.setVisibility(View.VISIBLE);
		sortLabel2.setVisibility(View.VISIBLE);
		sortLabel3.setVisibility(View.VISIBLE);
		sortLabel4.setVisibility(View.VISIBLE);
	}

}
