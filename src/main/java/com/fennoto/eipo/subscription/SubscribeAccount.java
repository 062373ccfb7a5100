/*
 * Holds an account's balance, available amount and purchase value as strings.
 */
package com.fennoto.eipo.subscription;

public class SubscribeAccount extends SubscribeBaseResponse {
    public String balance; //账户现金
    public String availAmt; //可用余
    public String purchase; //购买力
}
