/*
 * Response adding noticeAddress and interval strings, both initialised to empty.
 */
package com.ixnelia.gmm.model;

/**
 * 买卖通知
 */
public class OrderNotice extends BaseResponse {
    public String noticeAddress = "";
    public String interval = "";

}
