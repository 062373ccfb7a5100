/*
 * Serves as the base for the legacy beans, holding a result code and error message, serializable.
 */
package com.fennoto.trade.bean.legacy;

import java.io.Serializable;

public class ApplyResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    public String result;
    public String errMsg;
}
