/*
 * Margin-package response wrapping EipoNewStockDetail entries in a list created empty.
 */
package com.fennoto.eipo.margin;

import java.util.ArrayList;

public class EipoDetailResponse extends BaseResponse{
	
	public ArrayList<EipoNewStockDetail> eipoNewStockDetailInfoList = new ArrayList<EipoNewStockDetail>();

}
