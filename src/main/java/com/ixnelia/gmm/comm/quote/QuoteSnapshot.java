package com.ixnelia.gmm.comm.quote;

/**
 * A snapshot of the quote of one product (id).
 */
public class QuoteSnapshot {
    /**
     * All fields stay null until assigned.
     */
    public String name;
    public String code;
    public String price;
    public String volume;
    public String time;
    public String id;
}
