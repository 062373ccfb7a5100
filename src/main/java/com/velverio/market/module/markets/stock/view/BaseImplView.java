package com.velverio.market.module.markets.stock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A panel of the stock page that has its own presenter (from getPresenter).
 */
public abstract class BaseImplView<P> extends FrameLayout {
    protected P mPresenter;

    public BaseImplView(Context context) {
        super(context);
        mPresenter = getPresenter();
    }

    public BaseImplView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPresenter = getPresenter();
    }

    protected abstract P getPresenter();
}
