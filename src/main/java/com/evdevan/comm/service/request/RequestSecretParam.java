/*
 * Wraps one string parameter in a public field for a request.
 */
package com.evdevan.comm.service.request;

public class RequestSecretParam {

   public String SecretParam;

    public RequestSecretParam(String secretParam){
        SecretParam=secretParam;
    }
}
