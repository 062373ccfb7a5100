/*
 * Turns an HTTP response into a response bean and routes it by its result code to the abstract
 * onSuccess and onFailure hooks that subclasses fill in. parseNetworkResponse runs first: it reads
 * the body, records the request URL in url, and deserializes the body with Gson into the class
 * that ClassTypeReflect.getModelClazz gives for the runtime subclass. onResponse then checks the
 * result code, and onError turns transport errors into a failure with code 800.
 */
package com.ixnelia.eipo.versionB.common.service;

import com.google.gson.Gson;
import com.evdevan.comm.event.SessionInvalidEvent;
import com.evdevan.comm.http.BaseResponseBean;
import com.evdevan.comm.http.ClassTypeReflect;
import com.evdevan.comm.http.JNetUtil;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseCallBack<T extends BaseResponseBean> extends Callback<T> {

    /**
     * Set per instance by parseNetworkResponse and read by onResponse for the error description,
     * so it holds the placeholder "url" until a response has been parsed.
     */
    protected String url = "url";

    public BaseCallBack() {
        super();
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String content = response.body().string();
        LogUtil.e("TAG", "批量查询股票信息（交易）result：" + content);
        Request req = response.request();
        url = req.url().toString();
        // The target class is looked up from getClass(), the concrete subclass, so an anonymous
        // subclass such as new BaseCallBack<EipoResponseNewStock>() {} is what gives the type
        // here.
        T bean = new Gson().fromJson(content, (Class<T>) ClassTypeReflect.getModelClazz(getClass()));
        return bean;
    }

    @Override
    public void onResponse(T response, int id) {
        // A null bean calls neither hook, so the caller hears nothing for that request.
        if (response != null) {
            int result = response.getResult();
            String ret_msg = response.getMsg();
            // Code 1 is success; -1000 reports a failure with an empty description and then
            // broadcasts SessionInvalidEvent(false) on the default EventBus; any other code gets a
            // description built from the URL, server IP, request IP and message.
            if (result == 1) {
                onSuccess(response);
            } else if (result == -1000) {
                // 会话失效
                onFailure(result, ret_msg + "", "");
                EventBus.getDefault().post(new SessionInvalidEvent(false));
            } else {
                String retDesc = JNetUtil.makeErrorMessage(url, result, response.getServerIp(), response.getRequestIp(), ret_msg);
                onFailure(result, ret_msg + "", retDesc);
            }
        }
    }

    protected abstract void onFailure(int code, String ret_msg, String ret_desc);

    public abstract void onSuccess(T response);

    @Override
    public void onError(Call call, Exception e, int id) {
        String retDesc = JNetUtil.getErrorMessage(call, e);
        JNetUtil.showHttpErrorTips(e);
        // Transport errors always reach subclasses as code 800, with a fixed localized message and
        // a description built by JNetUtil.
        onFailure(800, LanguageTransferUtils.getInstance().GETDATA_FAIL_TIPS2, retDesc);

        e.printStackTrace();
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
    }
}
