/*
 * Pairs a flow-type code with its display name; two instances are equal only when both the code
 * and the name match.
 */
package com.ixnelia.gmm.model;

/**
 * 出入金流水类别码
 * 
 */
public class BusinessFlag extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public String business_flag = "";

	public String business_name = "";

	public BusinessFlag() {

	}

	public BusinessFlag(String flag, String name) {

		this.business_flag = flag;
		this.business_name = name;
	}

	/**
	 * Calls equals on this object's fields, so they must be non-null; the empty-string defaults
	 * ensure this unless the constructor is given null.
	 */
	@Override
	public boolean equals(Object aObj) {

		if (aObj instanceof BusinessFlag) {

			return this.business_name.equals(((BusinessFlag) aObj).business_name)
					&& this.business_flag.equals(((BusinessFlag) aObj).business_flag);
		} else {

			return false;
		}
	}
}
