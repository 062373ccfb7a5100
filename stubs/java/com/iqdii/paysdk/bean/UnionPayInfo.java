// Stand-in for the pay SDK com.iqdii.paysdk, which no registry serves: a UnionPay order.
package com.iqdii.paysdk.bean;

import java.io.Serializable;

public class UnionPayInfo implements Serializable {
    private String tn;

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }
}
