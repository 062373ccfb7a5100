package com.velverio.market.module.base.ui;

import com.velverio.market.applaction.MarketApplication;

import stubs.server.StubServer;

/**
 * The app under test: the stand-in servers start first, where the app's default server settings name
 * them (127.0.0.1:18080), so the requests of onCreate reach them too.
 */
public class ShellTestApp extends MarketApplication {
    public static StubServer server;

    @Override
    public void onCreate() {
        server = StubServer.start(18080, 0);
        super.onCreate();
    }
}
