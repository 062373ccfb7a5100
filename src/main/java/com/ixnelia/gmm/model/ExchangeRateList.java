/*
 * Carries the ExchangeRate entries of a response in a list that starts empty.
 */
package com.ixnelia.gmm.model;

import java.util.ArrayList;

/**
 * 汇率列表
 * 
 */
public class ExchangeRateList extends BaseResponse {

    private static final long serialVersionUID = 1L;

    public ArrayList<ExchangeRate> rateList = new ArrayList<ExchangeRate>();

}
