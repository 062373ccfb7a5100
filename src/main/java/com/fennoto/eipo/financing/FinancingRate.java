/*
 * Financing response pairing an applyMoney amount with its rate, both Strings.
 */
package com.fennoto.eipo.financing;

public class FinancingRate extends BaseResponse {

    public String applyMoney;
    public String rate;
}
