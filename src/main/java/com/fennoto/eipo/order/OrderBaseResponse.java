/*
 * Serializable base of the order responses. It holds a result code and an error message that
 * starts as an empty string rather than null.
 */
package com.fennoto.eipo.order;

import java.io.Serializable;

public class OrderBaseResponse implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** 返回 故障码 */
    public String result;

    /** 返回 故障信息 */
    public String errMsg = "";
}
