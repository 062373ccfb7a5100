package com.evdevan.comm.service.request;

public class RequestUpdateKey {
}
