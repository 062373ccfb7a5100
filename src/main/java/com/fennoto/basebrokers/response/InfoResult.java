/*
 * BaseResult that carries one info string, started empty rather than null.
 */
package com.fennoto.basebrokers.response;

public class InfoResult extends BaseResult {

	public String info;

	public InfoResult() {
		this.info = "";
	}

}
