package com.evdevan.comm.base;

public class ServiceBase {
    public String SAVA_OR_EXTRACT_PWD = "";
}
