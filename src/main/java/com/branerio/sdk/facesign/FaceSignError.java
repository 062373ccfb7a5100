package com.branerio.sdk.facesign;

/** The face-sign and cloud-certificate failures, with the code and message handed to listeners. */
public enum FaceSignError {
    PARAMETER_NULL_ERROR(1001, "参数不能为空"),
    ENCRYPT_FAIL(1002, "加密失败"),
    DECRYPT_FAIL(1003, "私钥解密失败"),
    NETWORK_TIMEOUT_ERROR(1004, "网络超时"),
    FACE_AUTH_FAIL(1005, "人脸认证未通过"),
    OTHER_ERROR(1099, "签名失败");

    private final int errorCode;
    private final String msg;

    FaceSignError(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }
}
