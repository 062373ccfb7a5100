package com.soltetra.anychat;

/**
 * 功能：全局回调接口，用于向应用层返回最基础的回调数据<br>
 */
public interface MediaCallback {

	/**
	 * 当底层SDK引擎引发内部事件时，将触发该回调<br>
	 * 
	 * @param userid
	 *            用户标识
	 * @param wParam
	 *            事件参数1
	 * @param lParam
	 *            事件参数2
	 * @param event
	 *            事件代码
	 * @param type
	 *            事件参数3
	 * @param videoindex
	 *            视频通道索引
	 */
	void onInfo(int userid, String wParam, String lParam, int event, int type, int videoindex,int obj);

	/**
	 * 音频数据回调<br>
	 * 
	 * @param bytearray
	 *            音频数据
	 * @param userid
	 *            用户标识
	 */
	void onAudioData( int type,byte[] bytearray,int userid);

	/**
	 * 视频数据回调<br>
	 * 
	 * @param userid
	 *            用户标识
	 */
	void onVideoData(int type, byte[] bytearray, int width, int height,
			int flag, int userid);
	/**
	 * 数据回调
	 */
	void onData(byte[] bytearray,int userId);
}
