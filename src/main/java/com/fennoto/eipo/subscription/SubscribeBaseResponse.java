/*
 * Serializable base for the subscription responses, carrying a result string and an error message.
 */
package com.fennoto.eipo.subscription;

import java.io.Serializable;

public class SubscribeBaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public String result;
    public String errMsg;
}
