package com.ixnelia.gmm.bean;

import com.ixnelia.gmm.model.BaseResponse;

/**
 * Reply to a new one-time password: where it was sent and how long until another may be asked.
 */
public class OtpNoticeResult extends BaseResponse {
	public String noticeAddress = "";
	public String interval = "";
}
