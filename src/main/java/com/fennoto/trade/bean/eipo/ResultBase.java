/*
 * Serves as the base for the eipo beans, with a result code and error message as strings,
 * serializable with a fixed version id.
 */
package com.fennoto.trade.bean.eipo;

import java.io.Serializable;

public class ResultBase implements Serializable {
    private static final long serialVersionUID = 1L;
    public String result;
    public String errMsg;
}
