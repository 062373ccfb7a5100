/*
 * Inflates a three-column header for a delegation list and turns taps on its title areas into a
 * sort order. onClick maps the tapped layout to a column, then either advances or restarts the
 * three-step sort cycle. It redraws through updateSortIndicator and then notifies the
 * SortListener. updateSortIndicator always starts from resetHeaderStyle, so at most one column
 * shows an arrow and highlighted text at a time. The drawable arrays must exist before either
 * styling method runs, and outside edit mode initDrawables creates them.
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

public class DelegationHeadView extends LinearLayout
		implements View.OnClickListener {

	/**
	 * Sort states cycle 0, 1, 2: state 0 shows the down arrow, state 1 the up arrow, and the last
	 * state (2) shows no arrow.
	 */
	public static final int SORT_STATE_COUNT = 3;
	public static final int TEXT_COLOR_DEFAULT = 0xFF676767;
	public static final int TEXT_COLOR_SELECTED = 0xFF62A0EE;

	private TextView stockNameView;
	private TextView delegationPriceView;
	private TextView averagePriceView;
	private TextView stateView;
	private RelativeLayout titleLayout0;
	private RelativeLayout titleLayout1;
	private RelativeLayout titleLayout2;

	private ImageView sortLabel1;
	private ImageView sortLabel2;
	private ImageView sortLabel3;
	/**
	 * Starts in the no-arrow state with no column chosen, so the first tap on any column goes to
	 * state 0.
	 */
	private int sortState = SORT_STATE_COUNT - 1;
	/**
	 * -1 means no column is selected; onClick also stores -1 when a click comes from a view it
	 * does not recognise.
	 */
	private int sortColumn = -1;
	/**
	 * Each array holds the left, top, right and bottom compound drawables in that order; only the
	 * top and bottom slots are set.
	 */
	private Drawable[] sortUpDrawables;
	private Drawable[] sortDownDrawables;
	private Drawable[] sortEmptyDrawables;
	private SortListener sortListener;

	public DelegationHeadView(Context context) {
		super(context);
		LayoutInflater.from(context)//
				.inflate(R.layout.trade_delegation_title, this);
		setViews();
		setListeners();
		initDrawables();
	}

	public DelegationHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context)//
				.inflate(R.layout.trade_delegation_title, this);
		setViews();

		// In the layout editor the listeners and drawables are skipped, so the drawable arrays
		// stay null and neither styling method may be called there.
		if (!isInEditMode()) {
			setListeners();
			initDrawables();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Stays -1 for any id other than the three title layouts.
		int column = -1;
		if (id == R.id.rl_title0) {
			column = 0;
		} else if (id == R.id.rl_title1) {
			column = 1;
		} else if (id == R.id.rl_title2) {
			column = 2;
		}

		// A repeated tap on the selected column advances the state: pre-increment then modulo, so
		// 0 -> 1 -> 2 -> 0.
		if ((sortColumn == column) && (column != -1)) {
			sortState = ++sortState % SORT_STATE_COUNT;
		} else {
			sortColumn = column;
			sortState = 0;
		}

		updateSortIndicator(sortColumn, sortState);
		// The listener is skipped for unknown views; otherwise it receives the column index with
		// the state just computed, state 2 included.
		if ((column != -1) && (sortListener != null)) {
			sortListener.onSortChanged(column, sortState);
		}
	}

	public void setSortListner(SortListener listener) {
		this.sortListener = listener;
	}

	private void setViews() {
		stockNameView = (TextView) findViewById(R.id.tv_title_stock_name);
		delegationPriceView = (TextView) findViewById(R.id.tv_title_delegation_price);
		averagePriceView = (TextView) findViewById(R.id.tv_title_average_price);
		stateView = (TextView) findViewById(R.id.tv_title_state);

		sortLabel1 = (ImageView) findViewById(R.id.iv_sort_normal_label_1);
		sortLabel2 = (ImageView) findViewById(R.id.iv_sort_normal_label_2);
		sortLabel3 = (ImageView) findViewById(R.id.iv_sort_normal_label_3);

		titleLayout0 = (RelativeLayout) findViewById(R.id.rl_title0);
		titleLayout1 = (RelativeLayout) findViewById(R.id.rl_title1);
		titleLayout2 = (RelativeLayout) findViewById(R.id.rl_title2);
	}

	/**
	 * All three title layouts, rl_title0, rl_title1 and rl_title2, are wired here.
	 */
	private void setListeners() {
		titleLayout0.setOnClickListener(this);
		titleLayout1.setOnClickListener(this);
		titleLayout2.setOnClickListener(this);
	}

	private void initDrawables() {

		// The up arrow sits above the text with the empty image below it; sortDownDrawables
		// mirrors this with the arrow below, and sortEmptyDrawables puts the empty image in both
		// slots.
		sortUpDrawables = new Drawable[] {//
		null, getResources().getDrawable(R.drawable.trade_comm_sort_label_up),//
				null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty) };

		sortDownDrawables = new Drawable[] {//
		null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty),//
				null, getResources().getDrawable(R.drawable.trade_comm_sort_label_down) };

		sortEmptyDrawables = new Drawable[] {//
		null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty),//
				null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty) };

		// Sets the initial state again and applies the unsorted style to all columns.
		sortState = SORT_STATE_COUNT - 1;
		sortColumn = -1;
		resetHeaderStyle();
	}

	/**
	 * Callers can use this to show a sort state without a click; it does not change sortColumn or
	 * sortState. Example: (1, 0) clears all titles, hides sortLabel2 and gives the delegation
	 * price title the down arrow in the selected colour.
	 */
	public void updateSortIndicator(int column, int state) {
		resetHeaderStyle();
		// State 2 leaves every column in the reset style.
		if (state == SORT_STATE_COUNT - 1) {
			return;
		}

		// Any state other than 0 or 1 keeps the empty images but still highlights the column's
		// text.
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
		// Column 2 styles stateView. A column outside 0 to 2 leaves _target null, so only the
		// reset applies.
		switch (column) {
		case 0:
			_target = stockNameView;
			// The column's own sort label is hidden while its arrow is shown on the text.
			sortLabel1.setVisibility(View.INVISIBLE);
			break;
		case 1:
			_target = delegationPriceView;
			sortLabel2.setVisibility(View.INVISIBLE);
			break;
		case 2:
			_target = stateView;
			sortLabel3.setVisibility(View.INVISIBLE);
			break;
		}
		if (_target != null) {
			_target.setCompoundDrawablesWithIntrinsicBounds(_drawables[0],
					_drawables[1], _drawables[2], _drawables[3]);
			_target.setTextColor(TEXT_COLOR_SELECTED);
		}
	}

	/**
	 * Puts the empty images and the default colour on the three sortable titles and shows all
	 * three sort labels again; relies on sortEmptyDrawables from initDrawables.
	 */
	private void resetHeaderStyle() {
		stockNameView.setCompoundDrawablesWithIntrinsicBounds(
				sortEmptyDrawables[0], sortEmptyDrawables[1],
				sortEmptyDrawables[2], sortEmptyDrawables[3]);

		delegationPriceView.setCompoundDrawablesWithIntrinsicBounds(
				sortEmptyDrawables[0], sortEmptyDrawables[1],
				sortEmptyDrawables[2], sortEmptyDrawables[3]);

		stateView.setCompoundDrawablesWithIntrinsicBounds(
				sortEmptyDrawables[0], sortEmptyDrawables[1],
				sortEmptyDrawables[2], sortEmptyDrawables[3]);

		stockNameView.setTextColor(TEXT_COLOR_DEFAULT);
		delegationPriceView.setTextColor(TEXT_COLOR_DEFAULT);
		stateView.setTextColor(TEXT_COLOR_DEFAULT);

		sortLabel1.setVisibility(View.VISIBLE);
		sortLabel2.setVisibility(View.VISIBLE);
		sortLabel3.setVisibility(View.VISIBLE);
	}

}
