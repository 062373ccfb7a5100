/*
 * Callbacks that a hosted broker fragment implements to learn when its container hides or shows
 * it.
 */
package com.fennoto.basebrokers.fragment;

/**
 * 券商Fragment回调方法
 */
public interface BrokerFragmentListener {
    void onHidden();

    void onShown();
}
