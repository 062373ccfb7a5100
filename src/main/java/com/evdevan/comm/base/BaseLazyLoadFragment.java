package com.evdevan.comm.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A fragment that builds its view in initView (with setContentView) and loads data only when the
 * user first sees it (onFirstUserVisible); later showings call onUserVisible, hidings
 * onUserInvisible. Visibility follows setUserVisibleHint, as a ViewPager sets it, and the
 * fragment's resume and pause, as another screen comes in front and goes.
 */
public abstract class BaseLazyLoadFragment extends BaseFragment {
    protected View mContentView;
    /** Whether the user sees the fragment now. */
    protected boolean isVisible;
    private FrameLayout root;
    private boolean isPrepared;
    private boolean isFirstVisible = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        initView(savedInstanceState);
        return root;
    }

    /** Inflates the layout as this fragment's content. */
    protected View setContentView(int layoutId) {
        mContentView = LayoutInflater.from(root.getContext()).inflate(layoutId, root, false);
        setContentView(mContentView);
        return mContentView;
    }

    /** A view of the content by id. */
    protected View getViewById(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    protected void setContentView(View view) {
        mContentView = view;
        root.removeAllViews();
        root.addView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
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

    /** Back in front (another screen closed): a page the user sees carries on. */
    @Override
    public void onResume() {
        super.onResume();
        if (isPrepared && !isVisible && !isFirstVisible && getUserVisibleHint()) {
            isVisible = true;
            onUserVisible();
        }
    }

    /** Another screen in front: a page the user saw stops as when it is swiped away. */
    @Override
    public void onPause() {
        super.onPause();
        if (isVisible && !isFirstVisible) {
            isVisible = false;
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

    /** Builds the view; call setContentView here. */
    protected abstract void initView(Bundle savedInstanceState);

    /** The first time the user sees the fragment: load its data. */
    protected abstract void onFirstUserVisible();

    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }
}
