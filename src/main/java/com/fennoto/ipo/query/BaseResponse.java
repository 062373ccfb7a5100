/*
 * Serializable base carrying a result code and error detail for this package's responses.
 */
package com.fennoto.ipo.query;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 错误代码 */
    public String result;
    /** 错误详情 */
    public String errMsg;

}
