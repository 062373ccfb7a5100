package com.evdevan.comm.base;

public class BaseLazyLoadFragment {
}
