package com.velverio.market.module.markets.stock.listener;

/**
 * Told when a pop-up window of the stock page closes.
 */
public interface OnPopWindowDissmissListener {
    void onDismiss();
}
