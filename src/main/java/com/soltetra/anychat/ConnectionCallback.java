package com.soltetra.anychat;

/**
 * 功能：连接服务器状态回调函数<br>
 */
public interface ConnectionCallback {
	/**
	 * 连接结果回调
	 */
	void onConnected(int code, int value);

	/**
	 * 连接断开回调
	 */
	void onDisconnected(int code, int value);
	
	/**
	 * 用户登录消息回调
	 */
	void onLogin(int code, int value);


}
