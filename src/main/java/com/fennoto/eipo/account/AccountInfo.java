/*
 * Holds one trading account's fields as public strings, on top of the shared BaseResponse fields.
 */
package com.fennoto.eipo.account;

import com.fennoto.trade.response.BaseResponse;

public class AccountInfo extends BaseResponse {
    public String accountId;
    public String restriction;
    public String account_type;
    public String client_rights;
    public String branch_no;
}
