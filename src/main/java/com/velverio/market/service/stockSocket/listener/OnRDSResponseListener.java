/*
 * Callback that receives the parsed BaseRDSResponse when an RDS request succeeds.
 */
package com.velverio.market.service.stockSocket.listener;

import com.velverio.market.service.stockSocket.response.BaseRDSResponse;

public interface OnRDSResponseListener {
    void onSuccess(BaseRDSResponse response);
}
