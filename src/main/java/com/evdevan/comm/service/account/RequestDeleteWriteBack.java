package com.evdevan.comm.service.account;

public class RequestDeleteWriteBack {
}
