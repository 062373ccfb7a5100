/*
 * Lists the trader kinds as plain constants, with Trader_Unknown for an unknown type; no constant
 * carries data or behaviour.
 */
package com.ixnelia.gmm.core;

public enum TraderType {

    /** 未知交易类型 */
    Trader_Unknown,

    Trader_GTJ,

    Trader_TSCI,
    Trader_PAS,

    Trader_GDS,
    Trader_IND,

    Trader_GFS,
    Trader_ECG,
    Trader_QLI,
    Trader_PRU,
    Trader_CJS,
    Trader_GLD,

    Trader_CTS,
    Trader_CSS,
    Trader_HBF,
    Trader_TFS,
    Trader_CIS,
    Trader_YXS,
    Trader_GKS,
}
