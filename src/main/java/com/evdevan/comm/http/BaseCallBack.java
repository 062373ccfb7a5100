/*
 * Parses an okhttputils reply into the BaseResponseBean subclass named by the concrete callback,
 * then routes it by its result code. A result of 1 goes to onSuccess; -1000 goes to onFailure and
 * then posts a SessionInvalidEvent. Any other code, a null parse and a transport error all go to
 * onFailure, with code 800 for the last two. Subclasses supply only onSuccess and onFailure.
 */
package com.evdevan.comm.http;

import com.google.gson.Gson;
import com.evdevan.comm.event.SessionInvalidEvent;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseCallBack<T extends BaseResponseBean> extends Callback<T> {
    /**
     * Replaced by the request URL once a reply is parsed, and placed into the diagnostic error
     * text.
     */
    protected String url = "url";

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String json = response.body().string();
        url = response.request().url().toString();
        // The target class comes from ClassTypeReflect for the runtime subclass. Gson returns null
        // for an empty body, and onResponse handles that case.
        T data = new Gson().fromJson(json, ClassTypeReflect.getModelClazz(this.getClass()));
        return data;
    }

    @Override
    public void onResponse(T response, int id) {
        if (response != null) {
            int result = response.getResult();
            String msg = response.getMsg();
            if (result == 1) {
                onSuccess(response);
            } else if(result == -1000){
                String errrMsg = "";
                onFailure(result, msg + "", errrMsg);
                // The session event is posted after onFailure has run, with an empty diagnostic
                // string.
                EventBus.getDefault().post(new SessionInvalidEvent(false));
            } else {
                //自定义服务器解析错误的描述信息
                String errorMessage = JNetUtil.makeErrorMessage(url, result, response.getServerIp(),
                        response.getRequestIp(), msg);
                onFailure(result, msg + "", errorMessage);
            }
        } else {
            // An empty or unreadable reply is a failure, so onSuccess always gets a reply.
            onFailure(800, LanguageTransferUtils.getInstance().GETDATA_FAIL_TIPS2,
                    JNetUtil.makeErrorMessage(url, 800, "", "", "empty reply"));
        }
    }


    @Override
    public void onError(Call call, Exception e, int id) {
        String errorMessage = JNetUtil.getErrorMessage(call, e);
        JNetUtil.showHttpErrorTips(e);
        // Code 800 is shared with the empty-reply case, so onFailure cannot tell these two apart
        // by code alone.
        onFailure(800, LanguageTransferUtils.getInstance().GETDATA_FAIL_TIPS2, errorMessage);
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

    protected abstract void onFailure(int code, String reason, String error);

    /**
     * 返回成功
     *
     * @param response
     */
    public abstract void onSuccess(T response);

}
