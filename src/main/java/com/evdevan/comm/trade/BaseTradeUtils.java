package com.evdevan.comm.trade;

import com.evdevan.comm.moduleconfig.BaseConfig;

/**
 * Trade facts shared by the modules.
 */
public class BaseTradeUtils {

    /** e-IPO goes through the A-share trade broker when one is bound. */
    public static boolean isTradeASupportEipo() {
        return BaseConfig.isATradeBroker;
    }
}
