/*
 * Wraps a list of financing rate bands, which starts empty rather than null.
 */
package com.fennoto.trade.bean.eipo;

import java.util.ArrayList;

/**
 * 查询融资利率
 */
public class FinancingRateResult  extends ResultBase{
    public ArrayList<FinancingRate> financingRateList = new ArrayList<FinancingRate>();
}
