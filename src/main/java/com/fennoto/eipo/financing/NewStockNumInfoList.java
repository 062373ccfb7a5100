/*
 * Carries a list of NewStockNumInfo entries inside a BaseResponse, starting as an empty list.
 */
package com.fennoto.eipo.financing;

import java.util.ArrayList;

public class NewStockNumInfoList extends BaseResponse {
    public ArrayList<NewStockNumInfo> newStockNumInfoList = new ArrayList<NewStockNumInfo>();
}
