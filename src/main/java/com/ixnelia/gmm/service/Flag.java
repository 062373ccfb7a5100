/*
 * Mutable boolean holder that starts false and is put back to false by reset.
 */
package com.ixnelia.gmm.service;

public class Flag {
	
	public boolean value = false;
	
	public void reset(){
		value = false;
	}
	

}
