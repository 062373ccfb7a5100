package com.evdevan.sharelibs.listener;

/**
 * The result of a third-party login: token, the platform's user id and union id, the platform's raw
 * reply and the platform's type name.
 */
public class LoginAuthInfoBean {

    private String accessToken;
    private String uid;
    private String unionid;
    private Object extParm;
    private String platformType;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public Object getExtParm() {
        return extParm;
    }

    public void setExtParm(Object extParm) {
        this.extParm = extParm;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }
}
