package com.evdevan.comm.base;

public class ServiceBase {
}
