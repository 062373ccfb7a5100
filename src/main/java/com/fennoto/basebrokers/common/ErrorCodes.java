/*
 * Maps numeric failure results to user-facing Chinese messages. The ERROR_ constants are negative
 * codes, and getErrorMessage switches on one of them and returns its message with the code
 * appended in parentheses. The class also gathers unrelated groups of constants that
 * getErrorMessage does not read: one-letter account types, step numbers, delay and retry presets,
 * two-letter platform keys, levels and on/off flags. Everything is static, so the class is used
 * without creating instances.
 */
package com.fennoto.basebrokers.common;

/**
 * 错误码
 */

public class ErrorCodes {
    /**
     * Error codes are negative and each must stay distinct, because getErrorMessage uses them as
     * switch case labels and a repeated label would not compile.
     */
    public static final int ERROR_PASSWORD_INVALID = -2; // 密码错误。
    public static final int ERROR_USER_NOT_FOUND = -1; // 用户名不存在。


    /**
     * Account types are one-letter strings, so comparisons against them should use equals rather
     * than ==.
     */
    public static final String ACCOUNT_TYPE_A = "A";
    public static final String ACCOUNT_TYPE_I = "I";
    public static final String ACCOUNT_TYPE_W = "W";
    public static final String ACCOUNT_TYPE_N = "N";
    public static final String ACCOUNT_TYPE_F = "F";

    /**
     * STEP_NONE and STEP_ONE share their values with STEP_ZERO and STEP_FIRST below, so a stored
     * step number cannot tell which pair of names produced it.
     */
    public static final int STEP_NONE = 0;
    public static final int STEP_ONE = 1;

    /**
     * Delay presets ascend 0, 5, 15, 30, 60; this class attaches no unit to them.
     */
    public static final int DELAY_NONE = 0;
    public static final int DELAY_SHORT = 5;
    public static final int DELAY_MEDIUM = 15;
    public static final int DELAY_LONG = 30;
    public static final int DELAY_MAX = 60;


    public static final int RETRY_NONE = 0;
    public static final int RETRY_FIVE = 5;

    /**
     * Platform keys are two-letter strings, so compare them with equals.
     */
    public static final String PLATFORM_WEIBO = "wb";    //weibo
    public static final String PLATFORM_QQ = "qq";       //QQ
    public static final String PLATFORM_WECHAT = "wx";   //wechat
    public static final String PLATFORM_FACEBOOK = "fb"; //facebook

    /**
     * Levels ascend from 0 to 2, and the flags below are a plain 0/1 pair.
     */
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_BASIC = 1;
    public static final int LEVEL_ADVANCED = 2;

    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;

    public static final int STEP_ZERO = 0;
    public static final int STEP_FIRST = 1;
    public static final int STEP_SECOND = 2;
    public static final int STEP_THIRD = 3;

    /**
     * The codes from -500 up to -470 are spaced unevenly, so a value such as -497 or -489 has no
     * constant and getErrorMessage returns an empty string for it.
     */
    public static final int ERROR_SYSTEM = -500; //-500 系统错误
    public static final int ERROR_USERNAME_INVALID = -499; //-499 设置用户名失败，用户名不合法
    public static final int ERROR_USERNAME_TAKEN = -498; //-498 设置用户名失败，用户名已被占用
    public static final int ERROR_THIRD_PARTY_BOUND = -496; //-496 第三方应用绑定通行证失败，已经绑定其它通行证
    public static final int ERROR_THIRD_PARTY_UNBIND = -495; //-495第三方应用解绑失败，绑定关系不存在
    public static final int ERROR_LAST_LOGIN_METHOD = -494; //-494第三方应用解绑失败，当前为唯一登陆方式未设置其它登陆方式
    public static final int ERROR_PHONE_ALREADY_BOUND = -491; //-491 该手机号码已经被绑定，请换个号码
    public static final int ERROR_DATA_LOST = -490; //数据丢失
    public static final int ERROR_CAPTCHA_WRONG = -488;//验证码错误
    public static final int ERROR_CAPTCHA_SEND = -487;//验证码发送失败
    public static final int ERROR_PHONE_INVALID = -480;//手机号码不规则，请确认手机号码
    public static final int ERROR_PHONE_NOT_BOUND = -470;//该手机号码没有被绑定，请确认手机号码

    public static final int ERROR_NICKNAME_TOO_LONG= -300;   //-300 设置昵称失败，昵称长度不能超过64位
    public static final int ERROR_USERNAME_TOO_LONG= -299;   //-299 设置用户名失败，用户名长度不能超过20位


    /**
     * These three sit outside the -500..-470 and -300/-299 bands; -99 and -100 are adjacent
     * numbers but name unrelated failures.
     */
    public static final int ERROR_USERNAME_LIKE_UID = -249;   //用户名不合法(可能和系统uid相似)
    public static final int ERROR_ACCOUNT_EXISTS = -99; // 已经存在相同的账号信息
    public static final int ERROR_SESSION_EXPIRED = -100; // session失效。

    /**
     * Every ERROR_ constant in this class has its own case, and each message is built as text plus
     * "(" plus the code plus ")". For example, ERROR_SYSTEM gives 系统错误(-500) and
     * ERROR_CAPTCHA_WRONG gives 验证码错误(-488).
     */
    public static String getErrorMessage(int error_code, int controller){
        // Starts empty, so any code without a case, such as 0 or a positive transport code from
        // HttpUtils, returns an empty string rather than null.
        String error_message = "";
        switch (error_code) {
            case ERROR_USER_NOT_FOUND:
                error_message = "用户名不存在( 不合法 )" + "(" + ERROR_USER_NOT_FOUND + ")";
                break;
            case ERROR_PASSWORD_INVALID:
                // The -2 message covers both an empty parameter and a wrong password, so a caller
                // cannot tell those two apart from the text.
                error_message = "参数为空( 密码错误 )" + "(" + ERROR_PASSWORD_INVALID + ")";
                break;
            case ERROR_SESSION_EXPIRED:
                error_message = "session失效" + "(" + ERROR_SESSION_EXPIRED + ")";
                break;
            case ERROR_ACCOUNT_EXISTS:
                error_message = "操作失败，已经存在相同的帐号信息" + "(" + ERROR_ACCOUNT_EXISTS + ")";
                break;
            case ERROR_SYSTEM:
                error_message = "系统错误" + "(" + ERROR_SYSTEM + ")";
                break;
            case ERROR_USERNAME_INVALID:
                error_message = "设置用户名失败，用户名不合法" + "(" + ERROR_USERNAME_INVALID + ")";
                break;
            case ERROR_USERNAME_TAKEN:
                error_message = "设置用户名失败，用户名已被占用" + "(" + ERROR_USERNAME_TAKEN + ")";
                break;
            case ERROR_THIRD_PARTY_BOUND:
                error_message = "第三方应用绑定通行证失败，已经绑定其它通行证" + "(" + ERROR_THIRD_PARTY_BOUND + ")";
                break;
            case ERROR_THIRD_PARTY_UNBIND:
                error_message = "第三方应用解绑失败，绑定关系不存在" + "(" + ERROR_THIRD_PARTY_UNBIND + ")";
                break;
            case ERROR_LAST_LOGIN_METHOD:
                error_message = "第三方应用解绑失败，当前为唯一登陆方式未设置其它登陆方式" + "(" + ERROR_LAST_LOGIN_METHOD + ")";
                break;
            case ERROR_NICKNAME_TOO_LONG:
                error_message = "设置昵称失败，昵称长度不能超过64位" + "(" + ERROR_NICKNAME_TOO_LONG + ")";
                break;
            case ERROR_USERNAME_TOO_LONG:
                error_message = "设置用户名失败，用户名长度不能超过20位" + "(" + ERROR_USERNAME_TOO_LONG + ")";
                break;
            case ERROR_PHONE_ALREADY_BOUND:
                error_message = "该手机号码已经被绑定，请换个号码" + "(" + ERROR_PHONE_ALREADY_BOUND + ")";
                break;
            case ERROR_DATA_LOST:
                error_message = "数据丢失"+ "(" + ERROR_DATA_LOST + ")";
                break;
            case ERROR_USERNAME_LIKE_UID:
                error_message = "用户名不合法(可能和系统uid相似)" + "(" + ERROR_USERNAME_LIKE_UID + ")";
                break;
            case ERROR_CAPTCHA_WRONG:
                error_message = "验证码错误" + "(" + ERROR_CAPTCHA_WRONG + ")";
                break;
            case ERROR_CAPTCHA_SEND:
                error_message = "验证码发送失败" + "(" + ERROR_CAPTCHA_SEND + ")";
                break;
            case ERROR_PHONE_INVALID:
                error_message = "手机号码不规则，请确认手机号码" + "(" + ERROR_PHONE_INVALID + ")";
                break;
            case ERROR_PHONE_NOT_BOUND:
                error_message = "该手机号码没有被绑定，请确认手机号码" + "(" + ERROR_PHONE_NOT_BOUND + ")";
                break;
            default:
                break;
        }
        return error_message;
    }
}
