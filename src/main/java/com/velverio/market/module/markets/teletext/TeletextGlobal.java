package com.velverio.market.module.markets.teletext;

/**
 * State shared by the quote socket protocols: the language sent with each request
 * (0 English, 1 simplified, 2 traditional Chinese).
 */
public class TeletextGlobal {
    public static int language = 1;
}
