/*
 * Holds one public string field, data, which starts empty, not null.
 */
package com.evdevan.comm.eipo.bean;

public class EipoNewSubscribeResponse {
    public String data = "";
}
