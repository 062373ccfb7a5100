/*
 * BaseResult holding server addresses per service as strings, plus the int flags m_ggt and
 * m_showloginPage. The constructor sets each address string empty except m_mainServers, which gets
 * a default list. It also sets m_ggt to 1 and m_showloginPage to 0.
 */
package com.fennoto.basebrokers.response;

public class ServerConfig extends BaseResult {
	public String	m_priceServers;		// price
	public String	m_newsServers;		// news
	public String   h5_server;
	public String	m_f10Servers;		// f10
	public String	m_jybServers;		// jyb
	public String	m_gateServers;		// gate
	public String	m_rdsServers;		// rds & f4
	public int      m_ggt;
	public String	m_gameServers;		// game
	public int 		m_showloginPage;
	public String   m_mainServers; // semicolon-separated list of main server addresses


	public ServerConfig() {
		m_priceServers = "";
		m_newsServers  = "";
		h5_server      = "";
		m_f10Servers   = "";
		m_jybServers   = "";
		m_gateServers  = "";
		m_rdsServers   = "";
		m_ggt           = 1;
		m_gameServers    ="";
		m_showloginPage   = 0;
		// The default holds two entries separated by ';'.
		m_mainServers = "http://main.example;http://maintest.example";
	}


}
