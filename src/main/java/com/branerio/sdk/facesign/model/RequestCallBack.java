package com.branerio.sdk.facesign.model;

import org.json.JSONException;

import okhttp3.Call;

/** The stages of one cloud-sign request; onBefore and onAfter bracket every outcome. */
public interface RequestCallBack {
    void onBefore();

    void onAfter();

    void onTimeout(boolean timedOut, String errorMsg);

    void onError(int errorCode, Call call, Exception e);

    void onSuccess(ResponseContent responseContent) throws JSONException;

    void onFail(int errorCode, String errorMsg);
}
