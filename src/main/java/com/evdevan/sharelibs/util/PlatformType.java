package com.evdevan.sharelibs.util;

/**
 * The platforms a share or a third-party login goes to; getTypeName is the name sent with a login.
 */
public enum PlatformType {
    WEIXIN("weixin"),
    WEIXIN_CIRCLE("weixin_circle"),
    QQ("qq"),
    SINA("sina"),
    FACEBOOK("facebook");

    private final String typeName;

    PlatformType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
