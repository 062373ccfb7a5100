/*
 * Base of the response models. Simple XML maps the err_msg and result elements, both optional, so
 * a response without them leaves these fields null.
 */
package com.ixnelia.gmm.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * 网络请求响应基类
 * 
 */
public class BaseResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public BaseResponse() {
	}

	@Element(name = "err_msg", required = false)
	public String errMsg;

	@Element(name = "result", required = false)
	public String result;

}
