package com.evdevan.comm.utils.system;

public class DeviceInfoHelper {
}
