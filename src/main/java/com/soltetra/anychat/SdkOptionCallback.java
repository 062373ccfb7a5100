package com.soltetra.anychat;

/**
 * 功能：SDK的回调通知<br>
 */
public interface SdkOptionCallback {
    /**
     * SDK 的“整型”属性回调通知
     * @param optionName SO编号
     * @param optionValue 属性值
     */
    void onIntOption(int optionName, int optionValue);

    /**
     * SDK 的“布尔型”属性回调通知
     * @param optionName SO编号
     * @param optionBool 属性值
     */
    void onBoolOption(int optionName, boolean optionBool);

    /**
     * SDK 的“整型”事件回调通知
     * @param eventID 事件编号
     * @param eventValue 事件触发之后的返回值
     */
    void onIntEvent(int eventID, int eventValue);

    /**
     * SDK 的“布尔型”事件回调通知
     * @param eventID 事件编号
     * @param enable 事件触发之后的返回值
     */
    void onBoolEvent(int eventID, boolean enable);

    /**
     * SDK 的内部状态回调通知
     * @param statusName 状态编号
     * @param statusValue 状态值
     */
    void onIntStatus(int statusName, int statusValue);
}
