/*
 * Carries a list of FinancingRate entries inside a BaseResponse, starting as an empty list.
 */
package com.fennoto.eipo.financing;

import java.util.ArrayList;
import java.util.List;

public class EipoFinancingResponse extends BaseResponse {
    public List<FinancingRate> eipoFinancingList = new ArrayList<FinancingRate>();
}
