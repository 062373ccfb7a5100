/*
 * Holds one loan percentage option, the deposit rate range it applies to and its interest, all as
 * strings.
 */
package com.fennoto.trade.bean.eipo;

/**
 * 贷款百分比对象
 */
public class LoanPercentageInfo extends ResultBase {

    public String loanPercentage;//贷款百分比
    public String depositRateBegin;//保证金率不低于
    public String depositRateEnd;// 保证金率不高于
    public String loanInterest;//贷款利息
}
