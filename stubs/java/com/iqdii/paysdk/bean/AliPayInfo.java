// Stand-in for the pay SDK com.iqdii.paysdk, which no registry serves: an Alipay order.
package com.iqdii.paysdk.bean;

import java.io.Serializable;

public class AliPayInfo implements Serializable {
    public String orderInfo;
}
