/*
 * Keeps a group of GMM_BaseHorizontalScrollView rows at the same horizontal offset. A primary view
 * must be set before attachView is called, because attachView copies the primary view's current
 * offset to the new view. The active view, chosen by touch in each row, drives syncScroll, which
 * moves all the other rows to match.
 */
package com.ixnelia.gmm.ui.horizontalrecyclerview;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class ScrollSyncManager {

    private Handler handler = new Handler();
    public List<GMM_BaseHorizontalScrollView> views = new ArrayList<>();
    public GMM_BaseHorizontalScrollView primaryView;
    public GMM_BaseHorizontalScrollView activeView;

    public void attachView(final GMM_BaseHorizontalScrollView view) {
        final int scrollX = primaryView.getScrollX();

        // The scroll is posted to run later on the view's thread rather than at once, and a view
        // already in the list is not added a second time.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.scrollTo(scrollX, 0);
            }
        });
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void removeView(GMM_BaseHorizontalScrollView view) {
        views.remove(view);
    }

    public void setPrimaryView(GMM_BaseHorizontalScrollView view) {
        primaryView = view;
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void setActiveView(GMM_BaseHorizontalScrollView view) {
        activeView = view;
    }

    public void syncScroll(int l, int t, int oldl, int oldt) {
        if (null != activeView) {
            for (GMM_BaseHorizontalScrollView view : views) {
                if (view != activeView) {
                    view.smoothScrollTo(l, t);
                }
            }
        }

    }


}
