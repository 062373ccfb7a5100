package com.soltetra.anychat;

/**
 * 功能：接收各种事件信息通知的回调接口<br>
 */
public interface SimpleEventCallback {

	/**
	 * 接收各种事件信息通知的回调方法<br>
	 *
	 * @param userid 用户 id
	 * @param wmsg 消息 id
	 */
	void onEvent(int userid,int wmsg,int lpara, int wpeD,int lpara2,String strCall);

}
