package com.evdevan.comm.listener;

public class IOTaskCallBack<T> {
}
