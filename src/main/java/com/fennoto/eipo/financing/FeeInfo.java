/*
 * Carries a fee and a needed cash amount, both kept as strings.
 */
package com.fennoto.eipo.financing;

public class FeeInfo extends BaseResponse {
    public String fee;        //手续费
    public String needCash;   //认购金额
}
