package com.soltetra.anychat;

/**
 * 功能：返回请求的结果
 */

public interface ResultCallback {
    /**
     * ResultCallback接口方法
     * @param session 发起请求时，设置的序列号
     * @param errorCode 返回错误代码
     * @param post 请求结果成功标记
     * @param message 请求结果返回消息
     */
    void onResult(int session, int errorCode, boolean post, String message);

}
