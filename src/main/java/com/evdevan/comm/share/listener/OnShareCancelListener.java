/*
 * Extends the platform click callback with cancel and onTradeRing, so one implementor handles all
 * three dialog outcomes.
 */
package com.evdevan.comm.share.listener;

public interface OnShareCancelListener extends OnShareDialogListener {
    void cancel();

    void onTradeRing();
}
