/*
 * Carries an investor type identifier that holds "M" until another value is assigned.
 */
package com.fennoto.eipo.subscription2;

public class InvestorTypeInfo extends SubscriptionBaseResponse {
    public String investor_type_id = "M";

    public InvestorTypeInfo() {
        super();


    }
}
