/*
 * Holds a single mutable string value through a getter and setter.
 */
package com.brirovo.sdk.camera;

public class CaptureParam {

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
