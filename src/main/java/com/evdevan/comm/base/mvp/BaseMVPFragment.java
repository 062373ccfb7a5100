package com.evdevan.comm.base.mvp;

public class BaseMVPFragment<T,K> {
}
