/*
 * Callback that subclasses implement to handle a received message as raw bytes.
 */
package com.ixnelia.gmm.comm.net;

/**
 * 收到消息时的处理回调
 */
public abstract class ResponseHandler {
	public abstract void onResponse(byte[] msg);
}
