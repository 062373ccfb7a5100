/*
 * Single string field, xpiryDate, which starts as an empty string.
 */
package com.ixnelia.gmm.model;

/**
 * 行权日期
 * 
 */
public class ExpiryInfo extends BaseResponse {

	public String xpiryDate = "";
}
