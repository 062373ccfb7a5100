package com.velverio.market.module.base.mvp;

/**
 * A presenter of a page; start loads what the page shows first.
 */
public interface BasePresenter {
    void start();
}
