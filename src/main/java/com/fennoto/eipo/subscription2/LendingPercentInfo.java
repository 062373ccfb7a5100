/*
 * Holds one allowed lending percentage in the string field leadingpercent, which starts null.
 */
package com.fennoto.eipo.subscription2;

public class LendingPercentInfo extends SubscriptionBaseResponse {
    public String leadingpercent;

}
