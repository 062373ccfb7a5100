package com.evdevan.comm.listener;

public class IOTask {
}
