package com.evdevan.opensdk.listener;

/**
 * Told by the signature pad whether something is drawn (the confirm button follows it).
 */
public interface OnSignViewCallBack {
    void onTouch(boolean isEnable);
}
