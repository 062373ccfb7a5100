/*
 * Lazily creates one shared Volley RequestQueue. On first use, getQueue builds it from
 * TradeRequestManager's stored context while that is still alive, otherwise from the context
 * passed in. Later calls return the same queue and ignore their argument.
 */
package com.brirovo.trade.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueHolder {
    private RequestQueue queue;
    private static RequestQueueHolder instance;

    synchronized public static RequestQueueHolder getInstance() {
        if (instance == null) {
            instance = new RequestQueueHolder();
        }

        return instance;
    }

    public RequestQueue getQueue(Context appContext) {
        if (queue == null) {
            if (TradeRequestManager.getInstance().getContext() == null) {
                queue = Volley.newRequestQueue(appContext);
            } else {
                queue = Volley.newRequestQueue(TradeRequestManager.getInstance().getContext());
            }
        }

        return queue;
    }
}
