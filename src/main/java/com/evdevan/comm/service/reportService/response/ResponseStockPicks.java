/*
 * Reply type for stock picks, adding nothing to BaseResponseBean.
 */
package com.evdevan.comm.service.reportService.response;

import com.evdevan.comm.http.BaseResponseBean;

public class ResponseStockPicks extends BaseResponseBean {
}
