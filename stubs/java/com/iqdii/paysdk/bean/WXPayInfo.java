// Stand-in for the pay SDK com.iqdii.paysdk, which no registry serves: a WeChat Pay order.
package com.iqdii.paysdk.bean;

import java.io.Serializable;

public class WXPayInfo implements Serializable {
    private String appId;
    private String extData;
    private String nonceStr;
    private String packageValue;
    private String partnerId;
    private String sign;
    private String timeStamp;
    private String prepayId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }
}
