package com.soltetra.anychat;

/**
 * 功能：音视频编解码启动和停止通知回调接口<br>
 */

public interface StateCallback {
	/**
	 * 用于实现 开启音视频编解码的返回情况
	 * @param userid  用户 id
	 * @param code 响应结果
	 */
	public void onStart(int userid, int code);
	
	/**
	 * 用于实现 停止音视频编解码的返回情况
	 * @param userid  用户 id
	 * @param code 响应结果
	 */
	public void onStop(int userid, int code);
}
