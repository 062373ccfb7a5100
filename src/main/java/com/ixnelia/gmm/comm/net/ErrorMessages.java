/*
 * Turns string error codes into Chinese user-facing messages through one shared instance.
 * getInstance creates that instance on its first call, and the first getMessage call fills the
 * lookup table through loadMessages; every later call is a plain map lookup. Codes are matched as
 * exact strings, so a caller must pass the text form such as "-107". A code not in the table
 * yields null.
 */
package com.ixnelia.gmm.comm.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Title: 错误信息类
 * Description: 错误信息类,用来从根据错误号取到对应的错误信息
 */
public class ErrorMessages
{
    /**
     * These two codes are positive, unlike the others in the table; loadMessages maps both to the
     * same duplicate-login kick-off message.
     */
    public static final String KICK_CODE_1 = "610355";
    public static final String KICK_CODE_2 = "610356";
    /**
	 * 错误信息MAP
	 */
	private Map<String, String> msgMap = null;
	/**
	 * 本类实例
	 */
	private static ErrorMessages instance = null;

	/**
	 * 构造函数
	 */
	private ErrorMessages()
	{

	}

	/**
	 * 返回单实例
	 * 
	 * @return 类的实例
	 */
	public static ErrorMessages getInstance()
	{
		// Created lazily on the first call and reused afterwards.
		if (instance == null)
		{
			instance = new ErrorMessages();
		}
		return instance;
	}

	/**
	 * 根据errorCode得到对应的错误信息
	 * 
	 * @param errorCode
	 *            错误号
	 * @return 对应错误信息
	 */
	public String getMessage(String errorCode)
	{
		// The table is built on the first lookup rather than in the constructor, so getInstance
		// alone does no loading.
		if (msgMap == null)
		{
			loadMessages();
		}
		return msgMap.get(errorCode);
	}

	/**
	 * 初始化错误信息MAP
	 */
	private void loadMessages()
	{	
		// Several codes share a text: -1 and -101 both read as unknown error, and the two kick
		// codes share one message.
		msgMap = new HashMap<String, String>();
		msgMap.put("-1","未知错误");
		msgMap.put("-2","账户被锁定");
		msgMap.put("-3","无效密码");
		msgMap.put("-4","没找到账户");
		msgMap.put("-5","连接服务器错误");
		msgMap.put("-6","无效登录状态");
		msgMap.put("-7","会话id超时无效");
		msgMap.put("-8","重复登录被踢出");
		msgMap.put("-9","等待应答超时");
		
		msgMap.put("-101","未知错误");
		msgMap.put("-102","股票代码为空");
		msgMap.put("-103","单数量不能为0");
		msgMap.put("-104","获取报价失败");
		msgMap.put("-105","订单价格不能为0");
		msgMap.put("-106","交易密码错误");
		msgMap.put("-107","资金不够");
		msgMap.put("-108","持有股不够");
		msgMap.put("-109","未找到订单");
		msgMap.put("-110","单数量不合法");
		msgMap.put("-111","未找到持有股票");
		msgMap.put("-112","订单已完成");
		msgMap.put("-113","订单被拒绝，已收市");
		msgMap.put("-114","获取证券类型失败");
		msgMap.put("-115","本账户不能进行此类证券类型的交易,请确认您当前的账户类型（股票账户/窝轮账户）");
		msgMap.put("-116","下单失败");
		msgMap.put("-130","订单ID不存在");
		msgMap.put("-131", "账户ID不存在");
		
		msgMap.put("-209", "修改密码信息错误");
		msgMap.put("-208", "下单信息错误");
		msgMap.put("-207", "后台服务器不可用");
		msgMap.put("-206", "未能支持的软件类型");
		msgMap.put("-205", "通讯协议版本不能匹配");
		msgMap.put("-204", "交易密码错误");
		msgMap.put("-203", "修改密码失败");
		msgMap.put("-202", "因为重复登录被踢出");
		msgMap.put("-201", "初始化错误");
		
		msgMap.put(KICK_CODE_1, "重复登录被踢出");
		msgMap.put(KICK_CODE_2, "重复登录被踢出");
		
		msgMap.put("-51", "无此帐户");
		msgMap.put("-52","无此股票");
		msgMap.put("-53", "无此委托");
		msgMap.put("-54", "不能撤单");
		msgMap.put("-55", "数量错误");
		msgMap.put("-56", "价格错误");
		msgMap.put("-57", "资金不足");
		msgMap.put("-58", "股票不足");
		msgMap.put("-59", "已闭市");
		msgMap.put("-60", "没有数据");
		msgMap.put("-61", "其它错误");
		msgMap.put("-62", "超出限制");
		msgMap.put("-63", "密码错误");
		msgMap.put("-64", "无此权限 ");
		msgMap.put("-65", "股票停牌 ");
		msgMap.put("-66", "帐户状态错误 ");
		msgMap.put("-67", "未作指定交易");
		msgMap.put("-73", "委托已受理待确认");
		
		msgMap.put("-32", "没有数据");
		msgMap.put("-8888", "开始时间必须小于结束时间");
		msgMap.put("-9999", "开市期间只允许查询一个月内数据");
	}
}
