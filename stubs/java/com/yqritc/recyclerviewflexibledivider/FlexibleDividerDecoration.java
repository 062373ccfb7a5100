// Stand-in for com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration
// (RecyclerView-FlexibleDivider, not served). The code only implements its two provider
// interfaces (MarketOtherAdapter); no decoration is built, so only they are here.
package com.yqritc.recyclerviewflexibledivider;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);
    }

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }
}
