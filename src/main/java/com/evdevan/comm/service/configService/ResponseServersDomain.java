/*
 * Holds the server configuration reply: one address field per service, mostly empty by default,
 * plus flags and a country code. It also holds two lists of RDS TCP server entries, the normal and
 * the delayed set, each entry carrying a name, an ip, a total, a down flag and a delay type.
 * Values start at their defaults and are replaced only when a parsed reply or a setter writes
 * them.
 */
package com.evdevan.comm.service.configService;

import com.evdevan.comm.service.response.Response;

import java.util.ArrayList;

public class ResponseServersDomain extends Response {

    /**
     * String keys for the delayed and the normal RDS server lists; the delayed key is lowercase,
     * while the normal one is mixed case.
     */
    public static final String RDS_DELAY_SERVERLIST = "rds_delay_serverlist";
    public static final String RDS_SERVERLIST = "RDS_ServerList";

    public String m_priceServers = "";
    public String m_newsServers = "";
    public String h5_server = "";
    public String cloudh5_server = "";
    public String tradingring_server = "";
    public String m_f10Servers = "";
    public String m_payServer = "";
    public String m_jybServers = "";
    public String m_gateServers = "";
    public String m_rdsServers = "";
    public int m_ggt = 1;
    public String m_gameServers = "";
    public int m_showloginPage = 0;
    public String m_country = "";
    /**
     * Unlike the other server fields, this one starts as a non-empty, semicolon-separated list of
     * two hosts.
     */
    public String m_mainServers = "http://data.example;http://datatest.example";
    public String m_sslServer = "";
    public String m_cloudApiServer = "";

    /**
     * Both lists stay null until a setter or the parser fills them, so callers of the getters must
     * handle null.
     */
    private ArrayList<RdstcpServerBean> rdstcp_server;
    private ArrayList<RdstcpServerBean> rdstcp_delay_server;

    public ArrayList<RdstcpServerBean> getRdstcp_server() {
        return rdstcp_server;
    }

    public void setRdstcp_server(ArrayList<RdstcpServerBean> rdstcp_server) {
        this.rdstcp_server = rdstcp_server;
    }

    public ArrayList<RdstcpServerBean> getRdstcp_delay_server() {
        return rdstcp_delay_server;
    }

    public void setRdstcpDelay_server(ArrayList<RdstcpServerBean> rdstcp_delay_server) {
        this.rdstcp_delay_server = rdstcp_delay_server;
    }

    /**
     * A single RDS TCP server entry. total and delayType start at -1 and isDown starts false, so
     * an entry that is never updated keeps these values.
     */
    public static class RdstcpServerBean {
        private String name = "";
        private String ip = "";
        private int total = -1;
        private boolean isDown = false;
        private int delayType = -1;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public boolean isDown() {
            return isDown;
        }

        public void setDown(boolean down) {
            isDown = down;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public int getDelayType() {
            return delayType;
        }

        public void setDelayType(int delayType) {
            this.delayType = delayType;
        }

        /**
         * Puts every field in one line, useful for logging a server entry.
         */
        @Override
        public String toString() {
            return "name = " + name + "; ip = " + ip + "; total = " + total + "; isDown = " +
                    isDown + "; delayType = " + delayType + ";";
        }

    }

}
