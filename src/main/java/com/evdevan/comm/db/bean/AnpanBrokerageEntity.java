package com.evdevan.comm.db.bean;

public class AnpanBrokerageEntity {
}
