package com.velverio.market.module.base.event;

import java.util.ArrayList;

/**
 * Broker queue data of the teletext quote page (TeletextSocketReceiveTypeMapper types): the
 * broker numbers queued on one side of a stock, the broker list, or a names update.
 */
public class TeletextSocketDataEvent {
    public int receiveType;
    public String code = "";
    public boolean isBid;
    public ArrayList<String> brokerCodes = new ArrayList<>();
    public ArrayList<String> brokerList = new ArrayList<>();
}
