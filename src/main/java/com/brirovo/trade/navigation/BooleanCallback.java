/*
 * Callback that receives a single boolean value when a state changes.
 */
package com.brirovo.trade.navigation;

public interface BooleanCallback {
    void onStateChanged(boolean value);
}
