package com.velverio.market.module.base.ui;

import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.applaction.MarketApplication;

import stubs.server.StubServer;

/**
 * The app under test: the stand-in server starts first (on the default servers' port 18080 when it is
 * free, so the requests of onCreate reach it too), and the default servers point at it.
 */
public class ShellTestApp extends MarketApplication {
    public static StubServer server;

    @Override
    public void onCreate() {
        try {
            server = StubServer.start(18080, 0);
        } catch (IllegalStateException busy) {
            server = StubServer.start(0, 0);
        }
        super.onCreate();
        ServerManager.default_jyb_server = server.url();
        ServerManager.default_news_server = server.url();
        ServerManager.default_h5_server = server.url();
        ServerManager.default_ssl_server = server.url();
    }
}
