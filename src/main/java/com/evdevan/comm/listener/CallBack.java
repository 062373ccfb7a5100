package com.evdevan.comm.listener;

public class CallBack<T> {
}
