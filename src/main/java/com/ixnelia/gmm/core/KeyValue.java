/*
 * Mutable pair of public key and value strings with no behaviour.
 */
package com.ixnelia.gmm.core;

/**
 * 一封装属性描述的Bean
 */
public class KeyValue{
	public String key;
	public String value;
}
