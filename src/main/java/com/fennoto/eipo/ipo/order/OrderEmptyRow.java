package com.fennoto.eipo.ipo.order;

// Response that carries only result and errMsg
public class OrderEmptyRow extends OrderBaseResponse {
    /**
     * Nothing to initialise; result and errMsg start null.
     */
    public OrderEmptyRow() {
        super();
    }
}
