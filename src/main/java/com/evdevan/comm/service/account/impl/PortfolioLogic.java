package com.evdevan.comm.service.account.impl;

public class PortfolioLogic {
}
