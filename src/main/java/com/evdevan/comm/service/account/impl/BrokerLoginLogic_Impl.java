package com.evdevan.comm.service.account.impl;

public class BrokerLoginLogic_Impl {
}
