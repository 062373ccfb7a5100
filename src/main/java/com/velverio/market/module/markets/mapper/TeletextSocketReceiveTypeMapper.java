package com.velverio.market.module.markets.mapper;

/**
 * The kinds of TeletextSocketDataEvent.
 */
public class TeletextSocketReceiveTypeMapper {
    /** The brokers queued on one side of a stock. */
    public static final int ReceiveType_BrokersData = 1;
    /** The list of brokers. */
    public static final int ReceiveType_BrokerList = 2;
    /** The broker names were updated. */
    public static final int ReceiveType_BrokersName = 3;
}
