package com.soltetra.anychat;

/**
 * 功能：来自服务器的消息回调接口<br>
 */

public interface MessageCallback
{

		/**
		 * @param sender    发送方Id
		 * @param roomId    房间ID
		 * @param message   数据信息
		 * @param flags     标志
		 * @param checkid    session校验
		 * @param length    长度
		 * @param senderName  发送人呢称
		 */
	    void onMessage(int sender,int roomId,String message,int flags,int checkid,int length,String senderName);

		/**
		 * @param sender    发送方Id
		 * @param roomId    房间ID
		 * @param message   数据信息
		 * @param flags     标志
		 * @param checkid    session校验
		 * @param senderName  发送人呢称
		 */
		void onMessage(int sender, int roomId, String message, int flags, int checkid, String senderName);


}
