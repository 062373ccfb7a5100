package com.evdevan.comm.service.account;

public class RequestDeleteWriteBack {
    public String mid = "";
}
