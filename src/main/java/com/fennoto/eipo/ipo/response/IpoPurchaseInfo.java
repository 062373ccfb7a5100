/*
 * Carries the available purchase balance as a string that reads "0" until it is assigned.
 */
package com.fennoto.eipo.ipo.response;

public class IpoPurchaseInfo extends BaseResponse {
    public String purchase = "0";   //当前可用 保证金

    public IpoPurchaseInfo() {
        super();


    }
}
