/*
 * Single-method callback that hands a BaseResult to its implementer.
 */
package com.fennoto.basebrokers.common;

import com.fennoto.basebrokers.response.BaseResult;

public interface ResultListener {
    public void onResult(BaseResult result);
}
