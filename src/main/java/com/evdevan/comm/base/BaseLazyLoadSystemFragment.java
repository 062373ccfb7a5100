package com.evdevan.comm.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The lazy-loading base on the system (android.app) Fragment, for screens in a platform
 * FragmentManager: the content is the layout of getLayoutId, built before initView; data loads when
 * the user first sees the fragment (onFirstUserVisible), later showings call onUserVisible and
 * hidings onUserInvisible.
 */
public abstract class BaseLazyLoadSystemFragment extends Fragment {
    protected Context context;
    protected View mContentView;
    /** Whether the user sees the fragment now. */
    protected boolean isVisible;
    private boolean isPrepared;
    private boolean isFirstVisible = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(getLayoutId(), container, false);
        initView(savedInstanceState);
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        if (getUserVisibleHint()) {
            isVisible = true;
            dispatchVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isPrepared) {
            return;
        }
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            dispatchVisible();
        } else if (!isFirstVisible) {
            onUserInvisible();
        }
    }

    private void dispatchVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
        isFirstVisible = true;
    }

    public abstract int getLayoutId();

    /** Builds the view on mContentView. */
    protected abstract void initView(Bundle savedInstanceState);

    /** The first time the user sees the fragment: load its data. */
    protected abstract void onFirstUserVisible();

    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }
}
