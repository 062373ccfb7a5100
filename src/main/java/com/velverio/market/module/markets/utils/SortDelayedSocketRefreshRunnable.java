package com.velverio.market.module.markets.utils;

/**
 * The delayed task after a list was sorted, during which socket pushes do not re-sort it.
 */
public abstract class SortDelayedSocketRefreshRunnable implements Runnable {
}
