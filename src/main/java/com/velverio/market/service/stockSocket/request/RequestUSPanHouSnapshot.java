/*
 * Builds the ItemSnapshotBA query for one stock with the current language, using the base
 * two-argument setStext.
 */
package com.velverio.market.service.stockSocket.request;

import com.velverio.market.service.stockSocket.config.RDSPkgTypeMethods;

public class RequestUSPanHouSnapshot extends BaseRDSRequestBean {
    public RequestUSPanHouSnapshot(String stockCode, String verify) {
        super(stockCode, verify);
        setStext(RDSPkgTypeMethods.RDS_METHOD_ItemSnapshotBA, stockCode);
    }
}
