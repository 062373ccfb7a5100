/*
 * Serializable result-and-errMsg base of the response package; IpoDetailResponse extends it and
 * calls its empty constructor.
 */
package com.fennoto.eipo.ipo.response;

import java.io.Serializable;

public class BaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;
    //服務器返回的請求結果參數
    public String result;
    //服務器返回的錯誤信息
    public String errMsg;

    public BaseResponse() {

    }


}
