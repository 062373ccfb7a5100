/*
 * Pairs a loan percentage with its interest, both kept as strings.
 */
package com.ixnelia.gmm.ui.ipo;

import com.ixnelia.gmm.model.BaseResponse;

public class LoanPercentageInfo extends BaseResponse {
    public String loanInterest; //利息
    public String loanPercentage; //百分比
}
