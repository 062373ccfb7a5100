/*
 * Base of every subscription2 response, carrying the server's result and error message. Because it
 * implements Serializable, every subclass inherits that ability.
 */
package com.fennoto.eipo.subscription2;

import java.io.Serializable;

public class SubscriptionBaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;
    //服務器返回的請求結果參數
    public String result;
    //服務器返回的錯誤信息
    public String errMsg;

    public SubscriptionBaseResponse() {

    }


}
