package com.velverio.market.service.payService.request;

/**
 * The JSON body reporting a finished payment: the order, the pay type and channel, a random value,
 * the token, the source and an extra.
 */
public class RequestPaySucess {
    public String outSn;
    public int payTypeId;
    public int channel;
    public int random;
    public String aes_token;
    public String source;
    public String extra;

    public RequestPaySucess(String outSn, int payTypeId, int channel, int random, String aes_token, String source, String extra) {
        this.outSn = outSn;
        this.payTypeId = payTypeId;
        this.channel = channel;
        this.random = random;
        this.aes_token = aes_token;
        this.source = source;
        this.extra = extra;
    }
}
