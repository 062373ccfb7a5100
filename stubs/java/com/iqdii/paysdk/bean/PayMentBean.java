// Stand-in for the pay SDK com.iqdii.paysdk, which no registry serves: a payment order from the web page
// (gatewayType 1 Alipay, 2 WeChat, 3 UnionPay).
package com.iqdii.paysdk.bean;

import java.io.Serializable;

public class PayMentBean implements Serializable {
    public String orderSn;
    public int gatewayType;
}
