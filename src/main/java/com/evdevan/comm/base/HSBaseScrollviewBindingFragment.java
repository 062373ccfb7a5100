package com.evdevan.comm.base;

import com.evdevan.comm.view.BaseHFragmentScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment whose list rows scroll sideways together (see BaseHFragmentScrollView).
 */
public class HSBaseScrollviewBindingFragment extends BaseFragment {
    private final List<BaseHFragmentScrollView> rows = new ArrayList<>();
    private int scrollX;

    /** Registers a row and moves it to the current position. */
    public void addHViews(final BaseHFragmentScrollView row) {
        rows.add(row);
        row.post(new Runnable() {
            @Override
            public void run() {
                row.scrollTo(scrollX, 0);
            }
        });
    }

    public void onScrollChanged(BaseHFragmentScrollView source, int x) {
        scrollX = x;
        for (BaseHFragmentScrollView row : rows) {
            if (row != source && row.getScrollX() != x) {
                row.scrollTo(x, 0);
            }
        }
    }
}
