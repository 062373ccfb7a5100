/*
 * Two string fields, count and click, alongside the inherited response fields.
 */
package com.ixnelia.gmm.model;

/**
 * 功能点击统计
 * 
 */
public class ClickCount extends BaseResponse {

	public String count;

	public String click;

}
