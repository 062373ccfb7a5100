package com.evdevan.comm.service.base;

public class CommonRow {
}
