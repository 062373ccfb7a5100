package com.evdevan.comm.base.mvp;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.b_2;

/**
 * Presenter base that adds start(), which every subclass must implement.
 */
public abstract class MyBaseMvpPresenter <V extends MvpView> extends b_2<V> {

    public abstract void start();
}
