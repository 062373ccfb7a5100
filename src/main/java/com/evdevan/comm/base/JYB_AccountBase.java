package com.evdevan.comm.base;

public class JYB_AccountBase {
}
