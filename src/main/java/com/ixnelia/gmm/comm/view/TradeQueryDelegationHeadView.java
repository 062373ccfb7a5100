/*
 * Header row for a delegation query list whose column titles show a sort marker and cycle it on
 * tap. Construction inflates the layout into this view, binds its children, registers taps, then
 * builds the marker drawables and resets every title to its unsorted look. resetSortIcons needs
 * both the bound text views and the normal drawables, so setViews must run before initDrawables. A
 * tap picks a column, advances or restarts the sort state, redraws through updateSortState and
 * then reports to the SortListener.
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

/**
 *  交易查询条件标题栏
 */
public class TradeQueryDelegationHeadView extends LinearLayout implements View.OnClickListener {

    /**
     * Number of states a repeated tap cycles through. With 2, only SORT_DESC (0) and SORT_ASC (1)
     * are reached, never SORT_NONE.
     */
    public static final int SORT_STATE_COUNT    = 2;
    public static final int NORMAL_TEXT_COLOR   = 0xff676767;
    public static final int SELECTED_TEXT_COLOR = 0xff62a0ee;

    private RelativeLayout titleLayout0;            // stock name
    private RelativeLayout titleLayout1;            // Price
    private RelativeLayout titleLayout2;            // entrustNumber
    private RelativeLayout titleLayout3;            // state

    private TextView       stockNameText;           // stock name
    private TextView       priceText;               // Price
    private TextView       opText;                  // BS operation
    private TextView       entrustNumberText;       // delegation quantity
    private TextView       tradeNumberText;         // trade number
    private TextView       stateText;               // state

    /**
     * Separate per-column icons: the icon of the marked column is hidden, and all of them are
     * shown again on reset.
     */
    private ImageView      sortIcon1;
    private ImageView      sortIcon2;
    private ImageView      sortIcon3;
    private ImageView      sortIcon4;

    /**
     * -1 means no column is marked. Together with sortState, this decides whether the next tap
     * continues the cycle or restarts it.
     */
    private int currentColumn = -1;                         // 当前哪一列
    private int sortState     = SortListener.SORT_NONE;

    /**
     * Each array holds the left, top, right and bottom drawables, in that order, for
     * setCompoundDrawablesWithIntrinsicBounds. Up puts the up marker on top and the empty one at
     * the bottom, down does the reverse, and normal uses the empty one in both places.
     */
    private Drawable[] sortUpDrawables;                                     // 升序
    private Drawable[] sortDownDrawables;                                   // 降序
    private Drawable[] sortNormalDrawables;                                 // 缺省

    private SortListener sortListener;

    public TradeQueryDelegationHeadView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.trade_query_delegation_title, this);
        setViews();
        setListeners();
        initDrawables();
    }

    public TradeQueryDelegationHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.trade_query_delegation_title, this);
        setViews();
        setListeners();
        initDrawables();
    }

    @Override
    public void onClick(View v) {
        int column;
        int id = v.getId();
        // Only the four title layouts map to columns. Any other view gives -1, which clears all
        // markers without notifying the listener.
        if (id == R.id.rl_title0) {
            column = 0;
        } else if (id == R.id.rl_title1) {
            column = 1;
        } else if (id == R.id.rl_title2) {
            column = 2;
        } else if (id == R.id.rl_title3) {
            column = 3;
        } else {
            column = -1;
        }

        // Tapping the marked column again advances the state. From SORT_DESC (0), ++ gives 1, and
        // 1 % 2 is SORT_ASC; from SORT_ASC, 2 % 2 wraps back to SORT_DESC. A different column
        // always starts at SORT_DESC.
        if (currentColumn == column && column != -1) {
            sortState = ++sortState % SORT_STATE_COUNT;
        }
        else {
            currentColumn = column;
            sortState = SortListener.SORT_DESC;
        }

        updateSortState(currentColumn , sortState);

        // The listener hears only about real columns, and only after the header has been redrawn.
        if (column != -1 && sortListener != null) {
            sortListener.onSortChanged(column, sortState);
        }
    }

    public void setSortListner(SortListener sortListener) {
        this.sortListener = sortListener;
    }

    // 绑定视图
    private void setViews() {
        stockNameText = (TextView)findViewById(R.id.tv_title_stock_name);
        priceText = (TextView)findViewById(R.id.tv_title_delegation_price);
        opText = (TextView)findViewById(R.id.tv_title_op);
        entrustNumberText = (TextView)findViewById(R.id.tv_title_deletation_number);
        tradeNumberText = (TextView)findViewById(R.id.tv_title_trade_number);
        stateText = (TextView)findViewById(R.id.tv_title_state);

        sortIcon1 = (ImageView)findViewById(R.id.iv_sort_normal_label_1);
        sortIcon2 = (ImageView)findViewById(R.id.iv_sort_normal_label_2);
        sortIcon3 = (ImageView)findViewById(R.id.iv_sort_normal_label_3);
        sortIcon4 = (ImageView)findViewById(R.id.iv_sort_normal_label_4);

        titleLayout0 = (RelativeLayout)findViewById(R.id.rl_title0);
        titleLayout1 = (RelativeLayout)findViewById(R.id.rl_title1);
        titleLayout2 = (RelativeLayout)findViewById(R.id.rl_title2);
        titleLayout3 = (RelativeLayout)findViewById(R.id.rl_title3);
    }

    /**
     * The stock name, price and quantity headers respond to taps. Column 3 can still be marked
     * through updateSortState.
     */
    private void setListeners() {
        titleLayout0.setOnClickListener(this);
        titleLayout1.setOnClickListener(this);
        titleLayout2.setOnClickListener(this);
    }

    private void initDrawables() {
        sortUpDrawables = new Drawable[] {
            null,
            getResources().getDrawable(R.drawable.trade_comm_sort_label_up),
            null,
            getResources().getDrawable(R.drawable.trade_comm_sort_label_empty)
        };
        sortDownDrawables = new Drawable[] {
            null,
            getResources().getDrawable(R.drawable.trade_comm_sort_label_empty),
            null,
            getResources().getDrawable(R.drawable.trade_comm_sort_label_down)
        };
        sortNormalDrawables = new Drawable[] {
            null,
            getResources().getDrawable(R.drawable.trade_comm_sort_label_empty),
            null,
            getResources().getDrawable(R.drawable.trade_comm_sort_label_empty)
        };

        currentColumn = -1;
        sortState = SortListener.SORT_NONE;

        resetSortIcons();
    }

    /***
     * 更新抬头信息
     */
    public void updateSortState(int column, int sortState) {
        TextView textView = null;
        Drawable[] drawables = null;

        // reset
        resetSortIcons();

        // SORT_NONE and any unknown code pick the empty markers, yet the chosen column is still
        // drawn in the selected color.
        switch(sortState) {
        case SortListener.SORT_ASC:
            drawables = sortUpDrawables;
            break;
        case SortListener.SORT_DESC:
            drawables = sortDownDrawables;
            break;
        case SortListener.SORT_NONE:
        default:
            drawables = sortNormalDrawables;
            break;
        }

        // Columns 0 to 3 map to stock name, price, entrust number and state; any other value
        // leaves every title in its reset look.
        switch(column) {
        case 0:
            textView = stockNameText;
            sortIcon1.setVisibility(View.INVISIBLE);
            break;
        case 1:
            textView = priceText;
            sortIcon2.setVisibility(View.INVISIBLE);
            break;
        case 2:
            textView = entrustNumberText;
            sortIcon3.setVisibility(View.INVISIBLE);
            break;
        case 3:
            textView = stateText;
            sortIcon4.setVisibility(View.INVISIBLE);
            break;
        default:
            break;
        }

        if (textView != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    drawables[0], drawables[1], drawables[2], drawables[3]);
            textView.setTextColor(SELECTED_TEXT_COLOR);
        }
    }

    /**
     * Restores empty markers and the normal color on the four sortable titles and shows all four
     * separate icons; opText and tradeNumberText are left as they are.
     */
    private void resetSortIcons() {
        stockNameText.setCompoundDrawablesWithIntrinsicBounds(
                sortNormalDrawables[0], sortNormalDrawables[1], sortNormalDrawables[2], sortNormalDrawables[3]);
        priceText.setCompoundDrawablesWithIntrinsicBounds(
                sortNormalDrawables[0], sortNormalDrawables[1], sortNormalDrawables[2], sortNormalDrawables[3]);
        entrustNumberText.setCompoundDrawablesWithIntrinsicBounds(
                sortNormalDrawables[0], sortNormalDrawables[1], sortNormalDrawables[2], sortNormalDrawables[3]);
        stateText.setCompoundDrawablesWithIntrinsicBounds(
                sortNormalDrawables[0], sortNormalDrawables[1], sortNormalDrawables[2], sortNormalDrawables[3]);

        stockNameText.setTextColor(NORMAL_TEXT_COLOR);
        priceText.setTextColor(NORMAL_TEXT_COLOR);
        entrustNumberText.setTextColor(NORMAL_TEXT_COLOR);
        stateText.setTextColor(NORMAL_TEXT_COLOR);

        sortIcon1.setVisibility(View.VISIBLE);
        sortIcon2.setVisibility(View.VISIBLE);
        sortIcon3.setVisibility(View.VISIBLE);
        sortIcon4.setVisibility(View.VISIBLE);
    }
}
