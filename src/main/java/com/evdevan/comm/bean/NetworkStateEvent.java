package com.evdevan.comm.bean;

public class NetworkStateEvent {
}
