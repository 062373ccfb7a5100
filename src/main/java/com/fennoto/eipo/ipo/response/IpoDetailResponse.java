/*
 * Its constructor creates ipoDetailRowList empty, so the list is non-null right after
 * construction.
 */
package com.fennoto.eipo.ipo.response;

import java.util.ArrayList;
import java.util.List;

public class IpoDetailResponse extends BaseResponse {

    public List<IpoDetailRow> ipoDetailRowList;

    public IpoDetailResponse() {
        super();
        ipoDetailRowList = new ArrayList<IpoDetailRow>();
    }
}
