package com.ixnelia.gmm.bean;

import com.ixnelia.gmm.model.BaseResponse;

/**
 * Reply to unbinding the second-factor device; result "1" means unbound.
 */
public class UnbindDeviceResult extends BaseResponse {
}
