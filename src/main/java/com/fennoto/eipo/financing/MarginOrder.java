package com.fennoto.eipo.financing;

/**
 * 描述：保证金借款详细信息
 *
 */
public class MarginOrder extends BaseResponse {
    /**
     * Every field starts null; nothing here defaults to an empty string or zero.
     */
    public String orderId; //订单保证金号
    public String marginType;//保证金类型
    public String applyType; //申请类型
    public String applyAmount; //借款申请金额
    public String needCash; //所需保证金
    public String deposiamt; //借款本金
    public String interest; //借款利息
    public String charge;//借款手续费
    public String amount; //操作金额
    public String status; //借款状态
}
