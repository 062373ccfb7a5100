package com.ixnelia.gmm.tradebookmodule.util;

/**
 * Tells a repeated tap on the same control within a short interval, so one tap submits once.
 */
public class ClickGuard {

	private static final long INTERVAL_MS = 800;
	private static int lastId = 0;
	private static long lastTime = 0;

	/** true when the control with this id was tapped less than the interval ago */
	public static synchronized boolean isFastClick(int id) {
		long now = System.currentTimeMillis();
		boolean repeated = id == lastId && now - lastTime < INTERVAL_MS;
		lastId = id;
		lastTime = now;
		return repeated;
	}

	public static boolean isDoubleClick(int id) {
		return isFastClick(id);
	}
}
