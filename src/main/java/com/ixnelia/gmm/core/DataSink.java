package com.ixnelia.gmm.core;

/**
 * Receives the bytes RsaCipher.dispatch hands on, keeping the last block.
 */
public class DataSink {

	private static byte[] last;

	public static synchronized void accept(byte[] data) {
		last = data;
	}

}
