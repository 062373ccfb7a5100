/*
 * Pairs a loan amount with its interest, both kept as strings.
 */
package com.ixnelia.gmm.ui.ipo;

import com.ixnelia.gmm.model.BaseResponse;

public class LoanAmountInfo extends BaseResponse {
    public String loanAmount;//贷款金额
    public String loanInterest; //利息
}
