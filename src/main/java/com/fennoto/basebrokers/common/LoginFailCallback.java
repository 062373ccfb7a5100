/*
 * Callback that receives the BaseResult of a failed login through onError.
 */
package com.fennoto.basebrokers.common;

import com.fennoto.basebrokers.response.BaseResult;

public interface LoginFailCallback {

	public void onError(BaseResult response);

}
