package com.velverio.market.service.stockSocket.config;

/**
 * Where the quote socket connects and who it logs in as.
 */
public class RDSConfig {
    public String ip;
    public int port;
    public String userId;
    public String userPwd;

    public RDSConfig(String ip, int port, String userId, String userPwd) {
        this.ip = ip;
        this.port = port;
        this.userId = userId;
        this.userPwd = userPwd;
    }
}
