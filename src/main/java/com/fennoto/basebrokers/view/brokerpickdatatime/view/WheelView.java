/*
 * Holds one index into a WheelAdapter and rebuilds every row from scratch whenever the index,
 * adapter, data or cyclic flag changes. An observer registered on the adapter calls rebuild on
 * data changes; rebuild clamps the index and notifies listeners, while drags feed setCurrentItem
 * one row at a time.
 */
package com.fennoto.basebrokers.view.brokerpickdatatime.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.fennoto.basebrokers.view.brokerpickdatatime.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items: the current item in the middle of VISIBLE_ITEMS rows.
 * Dragging by one row's height moves the current item by one; a cyclic wheel wraps around its
 * ends. Every change of the current item, by code or by touch, goes to the changing listeners.
 */
public class WheelView extends LinearLayout {
    /**
     * Odd, so VISIBLE_ITEMS / 2 (2) rows sit above and below the middle.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int ITEM_HEIGHT_DP = 40;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private float lastY;
    /**
     * Drag distance not yet turned into whole-row steps.
     */
    private float dragged;
    private final int itemHeight;
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    /**
     * Rebuilding on a data change clamps the index, e.g. after the day list shrinks.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // E.g. 40 dp at density 2.0 gives 80 px, used both for row size and for drag steps.
        itemHeight = Math.round(ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public void setAdapter(WheelAdapter adapter) {
        // Unregister first so the old adapter stops rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(observer);
        }
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // The double modulo wraps negatives too: with count 12, -1 becomes 11 and 12 becomes
            // 0.
            index = ((index % count) + count) % count;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        // Listeners run over a copy, so one may add listeners meanwhile.
        if (old != index) {
            for (OnWheelChangedListener l : new ArrayList<>(listeners)) {
                l.onChanged(this, old, index);
            }
        }
    }

    private void rebuild() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int old = currentItem;
        // E.g. day index 30 with 28 items becomes 27, reported to listeners below.
        if (currentItem >= count) {
            currentItem = count - 1;
        }
        for (int row = -VISIBLE_ITEMS / 2; row <= VISIBLE_ITEMS / 2; row++) {
            int index = currentItem + row;
            View item;
            // Out-of-range rows wrap when cyclic, otherwise they become blank spacers that keep
            // the current item centred.
            if (index >= 0 && index < count || cyclic) {
                item = adapter.getItemView(((index % count) + count) % count, null, this);
                // Only the middle row (row 0) is marked current.
                adapter.updateItemState(item, row == 0);
            } else {
                item = new View(getContext());
            }
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
        if (old != currentItem) {
            int current = currentItem;
            for (OnWheelChangedListener l : new ArrayList<>(listeners)) {
                l.onChanged(this, old, current);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Claims every touch, so rows never get them; onTouchEvent handles the drag.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                // Keeps ancestors such as scrolling containers from taking the drag over.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down brings the earlier items into the middle.
                while (Math.abs(dragged) >= itemHeight) {
                    int step = dragged > 0 ? -1 : 1;
                    // Consumes one row per step and keeps the rest, e.g. a 100 px upward drag with
                    // 80 px rows moves one item forward and leaves -20.
                    dragged += step * itemHeight;
                    setCurrentItem(currentItem + step);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
