/*
 * Adds onTradeRingShare to the platform click callback for a trade ring share button.
 */
package com.evdevan.comm.share.listener;

public interface OnShareTradeBottonListener extends OnShareDialogListener {

    /**
     * 交易圈分享
     */
    void onTradeRingShare();

}
