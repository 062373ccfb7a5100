/*
 * Callback pair: onSuccess receives the typed result T, and onError receives any BaseResult.
 */
package com.fennoto.basebrokers.common;

import com.fennoto.basebrokers.response.BaseResult;

public interface OnSessionResponse<T extends BaseResult>{
	public void onSuccess(T response);
	public void onError(BaseResult response);
}
