/*
 * An empty BaseResponseBean subtype; all its content comes from the base class.
 */
package com.evdevan.comm.service.reportService.response;

import com.evdevan.comm.http.BaseResponseBean;

public class AddOrUpdateUserInfoReponse extends BaseResponseBean {
}
