/*
 * Lets an ExpandableListView sit inside another scrolling parent by measuring it tall enough to
 * show every row. setHaveScrollbar(true) switches it back to normal measuring, where the list
 * scrolls on its own.
 */
package com.fennoto.basebrokers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * <br> ClassName:   BrokerScrollExpandableListView
 * <br> Description: 可以内嵌到其他scrollview中的expandablelistview
 */
public class BrokerScrollExpandableListView extends ExpandableListView {
    /**
     * False by default, so the list grows to its full content height unless setHaveScrollbar(true)
     * is called before layout.
     */
    private boolean haveScrollbar = false;

    public BrokerScrollExpandableListView(Context context) {
        super(context);
    }

    public BrokerScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrokerScrollExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHaveScrollbar(boolean b){
        haveScrollbar = b;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (haveScrollbar) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
            // largest size that fits; with AT_MOST the list reports the height of all its rows
            // instead of clipping to the parent.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }
}
