/*
 * Response wrapping a list of ApplyNumInfo quantity and balance entries that starts empty.
 */
package com.fennoto.ipo.financing2;

import java.util.ArrayList;

public class GearMoneyResult extends BaseResponse{
	public ArrayList<ApplyNumInfo> stockMoneyAmountList = new ArrayList<ApplyNumInfo>();
}
