package com.fennoto.eipo.deposit;

import com.fennoto.eipo.subscription.SubscribeStock;

/**
 * 保证金单个记录
 */
public class DepositRecord extends SubscribeStock
{
    /** 市场收费 */
    public String marketCharge;

    /** 录入时间 */
    public String inputTime;

    /** 接受过 */
    public String acknowLedged;

    /** 存入率 */
    public String depositRatio;

    /** 录入用户 */
    public String inputUser;

    /** 费用 */
    public String fee;

    /** 状态 */
    public String statu;

    /** 存款金额 */
    public String depositAmt;

    /** 备注 */
    public String remark;
    
    /** 备注1 */
    public String remark1;

}
