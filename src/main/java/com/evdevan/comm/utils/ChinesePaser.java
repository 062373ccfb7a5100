package com.evdevan.comm.utils;

public class ChinesePaser {
}
