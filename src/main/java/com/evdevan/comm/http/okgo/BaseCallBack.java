/*
 * Turns an OkGo reply into a Gson bean whose class comes from the subclass's type argument, then
 * routes it by result code to the two abstract hooks. convertSuccess runs first and stores the
 * request URL in url, which onSuccess later puts into the error detail. onError handles calls that
 * failed before any bean existed. Subclasses supply onFailure(code, message, detail) and
 * onSuccess(bean).
 */
package com.evdevan.comm.http.okgo;

import com.evdevan.comm.event.SessionInvalidEvent;
import com.evdevan.comm.http.BaseResponseBean;
import com.evdevan.comm.http.ClassTypeReflect;
import com.evdevan.comm.http.JNetUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The OkGo twin of com.evdevan.comm.http.BaseCallBack, with the same result rules: 1 calls
 * onSuccess, -1000 calls onFailure and posts SessionInvalidEvent, anything else calls onFailure
 * with the error message.
 */
public abstract class BaseCallBack<T extends BaseResponseBean> extends AbsCallback<T> {
    /**
     * Holds this placeholder text until convertSuccess stores the real URL, so a failure before
     * that reports "url".
     */
    protected String url = "url";

    @Override
    public T convertSuccess(Response response) throws Exception {
        String json = response.body().string();
        url = response.request().url().toString();
        // The body was already read into a string, so closing the reply here loses nothing.
        response.close();
        return new Gson().fromJson(json, ClassTypeReflect.getModelClazz(getClass()));
    }

    @Override
    public void onSuccess(T response, Call call, Response rawResponse) {
        // A null bean, as Gson gives for an empty body, is reported as code 800, the same code
        // onError uses.
        if (response == null) {
            onFailure(800, LanguageTransferUtils.getInstance().GETDATA_FAIL_TIPS2, url);
            return;
        }
        int result = response.getResult();
        if (result == 1) {
            onSuccess(response);
        } else if (result == -1000) {
            onFailure(result, response.getMsg() + "", "");
            EventBus.getDefault().post(new SessionInvalidEvent(false));
        } else {
            onFailure(result, response.getMsg() + "", JNetUtil.makeErrorMessage(url, result,
                    response.getServerIp(), response.getRequestIp(), response.getMsg()));
        }
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        JNetUtil.showHttpErrorTips(e);
        onFailure(800, LanguageTransferUtils.getInstance().GETDATA_FAIL_TIPS2, JNetUtil.getErrorMessage(call, e));
    }

    protected abstract void onFailure(int errorCode, String errorMsg, String error);

    public abstract void onSuccess(T response);
}
