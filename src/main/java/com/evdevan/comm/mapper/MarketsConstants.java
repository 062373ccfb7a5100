package com.evdevan.comm.mapper;

public class MarketsConstants {
}
