package com.velverio.market.service.personalService.request;

/**
 * The JSON body of a verification-code request: the phone and the device id.
 */
public class RequestCaptheCode {
    public String mobilePhone;
    public String deviceId;

    public RequestCaptheCode(String mobilePhone, String deviceId) {
        this.mobilePhone = mobilePhone;
        this.deviceId = deviceId;
    }
}
