package com.evdevan.comm.http;

import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * An OkGo callback that reads the reply with Gson into the type the subclass names. A reply
 * envelope with result 1 (or a reply without one) goes to onDataSuccess, anything else and
 * failed calls to onFailure with the message.
 */
public abstract class MyBaseCallBack<T> extends AbsCallback<T> {

    @Override
    public T convertSuccess(Response response) throws Exception {
        String json = response.body().string();
        response.close();
        return new Gson().fromJson(json, ClassTypeReflect.getModelClazz(getClass()));
    }

    @Override
    public void onSuccess(T t, Call call, Response response) {
        if (t instanceof BaseResponseBean && ((BaseResponseBean) t).getResult() != 1) {
            onFailure(((BaseResponseBean) t).getMsg());
        } else {
            onDataSuccess(t);
        }
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        JNetUtil.showHttpErrorTips(e);
        onFailure(LanguageTransferUtils.getInstance().GETDATA_FAIL_TIPS2);
    }

    protected abstract void onDataSuccess(T t);

    protected abstract void onFailure(String errorMsg);
}
