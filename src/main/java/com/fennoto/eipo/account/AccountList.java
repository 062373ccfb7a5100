/*
 * Carries a list of AccountInfo entries inside a BaseResponse, and the list starts empty rather
 * than null.
 */
package com.fennoto.eipo.account;

import com.fennoto.trade.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class AccountList extends BaseResponse {
    private static final long serialVersionUID = 1L;


    public List<AccountInfo> accountList =  new ArrayList<AccountInfo>();
}
