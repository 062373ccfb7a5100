/*
 * Response carrying the cash and financing application end times plus a result string.
 */
package com.fennoto.ipo.subscribe;

public class ApplyDeadlineResponse extends BaseResponse
{
	 public String cashApplyEndTime;
	 public String financingApplyEndTime;
	 public String responseResult;
	
}
