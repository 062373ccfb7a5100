package com.evdevan.comm.service.stockPickingService;

public class ResponseSubjectsList {
}
