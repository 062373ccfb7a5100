/*
 * Serializable base giving the financing responses here a result and errMsg String.
 */
package com.fennoto.eipo.financing;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public String result;
    public String errMsg;
}
