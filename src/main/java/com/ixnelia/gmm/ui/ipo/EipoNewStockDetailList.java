/*
 * Wraps a list of EipoNewStockDetail entries, which is empty when the object is first built.
 */
package com.ixnelia.gmm.ui.ipo;

import com.ixnelia.gmm.model.BaseResponse;

import java.util.ArrayList;

public class EipoNewStockDetailList extends BaseResponse {
    public ArrayList<EipoNewStockDetail> eipoNewStockDetailInfoList = new ArrayList<EipoNewStockDetail>(); //新股认购详细信息
}
