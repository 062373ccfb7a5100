/*
 * Looks up the user-facing Chinese message for a server result code, held in one lazily created
 * shared instance. The code-to-text map stays null until the first getMessage call fills it
 * through initMessages, and later calls reuse it. Codes are matched as exact strings, and an
 * unmapped code yields null.
 */
package com.ixnelia.gmm.service;

import java.util.HashMap;
import java.util.Map;

public class ErrorMessages {

    /**
     * The single shared instance, created by the first getInstance call.
     */
    private static ErrorMessages instance;

    /**
     * Stays null until the first lookup, so the map is only built when a message is actually
     * needed.
     */
    private Map<String, String> messages = null;

    /**
     * A result code the server returns when the session has to be logged in again.
     * GMM_UniversalEIPOGetData compares each reply's result against it and posts a re-login prompt
     * on a match.
     */
    public static final String RE_LOGIN_RESULT = "TSCI_110_00002";

    /**
     * Private, so instances come only from getInstance.
     */
    private ErrorMessages() {
    }

    /**
     * The first call creates the instance, and each later call returns that same object.
     */
    public static ErrorMessages getInstance() {
        if (instance == null) {
            instance = new ErrorMessages();
        }
        return instance;
    }

    /**
     * Keys are compared as whole strings, so "-3" finds the invalid-password text while "3" or "
     * -3" returns null.
     */
    public String getMessage(String code) {
        if (messages == null) {
            initMessages();
        }
        return messages.get(code);
    }

    private void initMessages() {
        // Runs only while messages is null, so this map is built once per instance.
        messages = new HashMap<>();
        // Login and connection codes from -1 to -9.
        messages.put("-1", "未知错误");
        messages.put("-2", "账户被锁定");
        messages.put("-3", "无效密码");
        messages.put("-4", "没找到账户");
        messages.put("-5", "连接服务器错误");
        messages.put("-6", "无效登录状态");
        messages.put("-7", "会话id超时无效");
        messages.put("-8", "重复登录被踢出");
        messages.put("-9", "等待应答超时");

        // Order and trading codes from -101 upward. -101 repeats the unknown-error text of -1.
        messages.put("-101", "未知错误");
        messages.put("-102", "股票代码为空");
        messages.put("-103", "单数量不能为0");
        messages.put("-104", "获取报价失败");
        messages.put("-105", "订单价格不能为0");
        messages.put("-106", "交易密码错误");
        messages.put("-107", "资金不够");
        messages.put("-108", "持有股不够");
        messages.put("-109", "未找到订单");
        messages.put("-110", "单数量不合法");
        messages.put("-111", "未找到持有股票");
        messages.put("-112", "订单已完成");
        messages.put("-113", "订单被拒绝，已收市");
        messages.put("-114", "获取证券类型失败");

        messages.put("-115", "本账户不能进行此类证券类型的交易,请确认您当前的账户类型（股票账户/窝轮账户）");
        messages.put("-116", "下单失败");
        messages.put("-130", "订单ID不存在");
        messages.put("-131", "账户ID不存在");

        // Codes -209 to -201, entered in descending order. Order has no effect in a HashMap.
        messages.put("-209", "修改密码信息错误");
        messages.put("-208", "下单信息错误");
        messages.put("-207", "后台服务器不可用");
        messages.put("-206", "未能支持的软件类型");
        messages.put("-205", "通讯协议版本不能匹配");
        messages.put("-204", "交易密码错误");
        messages.put("-203", "修改密码失败");
        messages.put("-202", "因为重复登录被踢出");
        messages.put("-201", "初始化错误");

        // Both positive codes, written without a minus sign, map to the same
        // kicked-out-by-duplicate-login text.
        messages.put("610355", "重复登录被踢出");
        messages.put("610356", "重复登录被踢出");

        // Account, stock, order and market-state codes from -51 to -67, plus -73.
        messages.put("-51", "无此帐户");
        messages.put("-52", "无此股票");
        messages.put("-53", "无此委托");
        messages.put("-54", "不能撤单");
        messages.put("-55", "数量错误");
        messages.put("-56", "价格错误");
        messages.put("-57", "资金不足");
        messages.put("-58", "股票不足");
        messages.put("-59", "已闭市");
        messages.put("-60", "没有数据");
        messages.put("-61", "其它错误");
        messages.put("-62", "超出限制");
        messages.put("-63", "密码错误");
        messages.put("-64", "无此权限 ");
        messages.put("-65", "股票停牌 ");
        messages.put("-66", "帐户状态错误 ");
        messages.put("-67", "未作指定交易");
        messages.put("-73", "委托已受理待确认");

        // Query range codes. -8888 and -9999 are the date-range rules for history queries.
        messages.put("-32", "没有数据");
        messages.put("-8888", "开始时间必须小于结束时间");
        messages.put("-9999", "开市期间只允许查询一个月内数据");
        // Two distinct codes share the same change-your-initial-password message.
        messages.put("-610547", "您输入的是初始密码，请您修改密码");
        messages.put("-610548", "您输入的是初始密码，请您修改密码");
        //分别为 密码长度不足,密码长度超过8位,密码中不允许包含空格
        messages.put("-331036", "密码长度不足，请您修改密码");
        messages.put("-331065", "密码长度超过8位，请您修改密码");
        messages.put("-330030", "密码中不允许包含空格，请您修改密码");
        //您当前的密码过于简单，为了您的账号安全，请您修改密码
        messages.put("-610759", "尊敬的客戶，您当前的密码过于简单，为了您的账号安全，请您修改密码");
        messages.put("-610546", "查询客户原始密码表失败，不允许继续操作，请联系券商客服");

        // Codes with the OT_ER_ prefix concern login ID, terminal, device and verification code.
        // OT_ER_100002 and OT_ER_100010 carry the same text.
        messages.put("OT_ER_10000", "未知错误");
        messages.put("OT_ER_100001", "登录ID为空");
        messages.put("OT_ER_100002", "终端类型为空");
        messages.put("OT_ER_100003", "验证码为空");
        messages.put("OT_ER_100004", "验证码错误");
        messages.put("OT_ER_100005", "设备ID为空");
        messages.put("OT_ER_100006", "查询后台数据错误");
        messages.put("OT_ER_100007", "该设备超过规定的时间");
        messages.put("OT_ER_100008", "该设备超过规定绑定数量");
        messages.put("OT_ER_100009", "发送验证码失败");
        messages.put("OT_ER_100010", "终端类型为空");
        messages.put("OT_ER_100011", "未能查到对应的终端信息");

    }


}
