/*
 * Carries the parameters of a home icon list request in public fields; each of the three
 * constructors fills a different subset and leaves the others at null or 0.
 */
package com.velverio.market.service.home.request;

import com.google.gson.annotations.SerializedName;

public class RequestHomeIconList {
    public String mode;
    public String source;
    public int Location=0;//位置 1-首页图标 默认为0
    public String resourcetype;
    /**
     * Bound to the JSON key "new", which is a Java keyword and cannot name a field.
     */
    @SerializedName("new")
    public int newType;
    public RequestHomeIconList(int Location,String mode,String source){
        this.Location = Location;
        this.mode = mode;
        this.source = source;
    }

    public RequestHomeIconList(String mode,String source){
        this.mode = mode;
        this.source = source;
    }

    public RequestHomeIconList(String mode,String resourcetype,int newType){
        this.mode = mode;
        this.resourcetype = resourcetype;
        this.newType = newType;
    }
}
