/*
 * Reports the outcome of an operation as a success flag plus a result string.
 */
package com.brirovo.sdk.camera;

public interface ResultCallback {

	void onResult(boolean success,String result);
	
}
