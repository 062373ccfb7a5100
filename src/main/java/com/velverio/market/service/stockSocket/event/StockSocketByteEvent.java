package com.velverio.market.service.stockSocket.event;

/**
 * One frame of the quote socket (without its length bytes) for subscribers that decode it
 * themselves: the RDS JSON answers (19101) and the raw list frames.
 */
public class StockSocketByteEvent {
    public byte[] receive;
    public int protocolType;

    public StockSocketByteEvent(byte[] receive, int protocolType) {
        this.receive = receive;
        this.protocolType = protocolType;
    }
}
