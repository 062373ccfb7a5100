package com.evdevan.comm.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A lazy-loading fragment whose content is the layout of getLayoutId, inflated before initView.
 */
public abstract class BaseLazyLoadSystemFragment extends BaseLazyLoadFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(getLayoutId(), container, false);
        initView(savedInstanceState);
        return mContentView;
    }

    public abstract int getLayoutId();
}
