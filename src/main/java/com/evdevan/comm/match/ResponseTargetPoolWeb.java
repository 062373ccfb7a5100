package com.evdevan.comm.match;

public class ResponseTargetPoolWeb {
}
