/*
 * Mosby presenter base that adds an abstract start() every subclass must implement.
 */
package com.evdevan.comm.base.mvp;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

public abstract class MyBaseMvpPresenter <V extends MvpView> extends MvpBasePresenter<V> {

    public abstract void start();
}
