package com.evdevan.comm.moduleconfig;

public interface IEipoModuleService {
}
