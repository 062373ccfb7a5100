/*
 * Holds the usable funds amount as a string, which reads "0" until it is assigned.
 */
package com.fennoto.eipo.subscription2;

/*用來存放可用資金*/
public class UsableFundsInfo extends SubscriptionBaseResponse {
	public String purchase = "0";   //当前可用 保证金

    public UsableFundsInfo() {
        super();

    }
}
