package com.evdevan.comm.service.response;

public class ReponseBindBroker {
}
