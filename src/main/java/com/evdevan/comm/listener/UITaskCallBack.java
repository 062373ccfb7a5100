package com.evdevan.comm.listener;

public class UITaskCallBack<T> {
}
