package com.evdevan.comm.base.mvp;

import android.content.Context;

import com.evdevan.comm.view.LoadingDialog;
import com.hannesdorfmann.mosby3.mvp.MvpFragment;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * A Mosby MVP fragment that keeps the context it is attached to; subclasses give createPresenter.
 */
public abstract class BaseMVPFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> {
    protected Context context;
    private LoadingDialog loading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /** Shows one loading dialog; repeated calls do not stack dialogs. */
    protected void showLoading() {
        if (loading == null) {
            loading = new LoadingDialog(context);
        }
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    protected void closeLoading() {
        if (loading != null) {
            loading.cancel();
        }
    }
}
