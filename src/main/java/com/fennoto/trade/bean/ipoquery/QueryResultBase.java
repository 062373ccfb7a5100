/*
 * Serves as the base for the query beans, carrying a result code and error message as strings.
 */
package com.fennoto.trade.bean.ipoquery;

import java.io.Serializable;

public class QueryResultBase implements Serializable {
    private static final long serialVersionUID = 1L;
    public String result;
    public String errMsg;
}
