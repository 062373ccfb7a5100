/*
 * OkGo callback that serves a cached copy of a reply alongside the network one, keyed by the
 * request's tag. onBefore reads the tag and, when it is non-empty, loads the stored JSON through
 * RxJava on the main thread and passes its parse to onFinish with isLocalCache true.
 * convertSuccess parses the network body and stores its raw JSON under the tag. onSuccess then
 * passes the result to onFinish with false, or to onFailure when a BaseResponseBean result is not
 * 1. onError falls back to the cached value when one was loaded, so onFinish can run twice for one
 * request.
 */
package com.evdevan.comm.http;

import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class CacheCallBack<T> extends AbsCallback<T> {
    protected String url = "";
    /**
     * Set in onBefore and used as the cache key when the network body is stored.
     */
    private String tag;
    /**
     * Only the cached parse lands here, because convertSuccess declares its own local of the same
     * name. onError relies on this being null when nothing was cached.
     */
    private T data;

    @Override
    public T convertSuccess(Response response) throws Exception {
        String json = response.body().string();
        T data = getResponseData(json) ;
        response.close();
        // The body is stored here, before onSuccess looks at the result code.
        IxneLiaCacheManage.getInstance().put(tag, json);
        return data;
    }

    private T getResponseData(String json) throws IOException {
        T data = new Gson().fromJson(json, ClassTypeReflect.getModelClazz(this.getClass()));
        return data;
    }


    @Override
    public void onSuccess(T t, Call call, okhttp3.Response response) {
        url = call.request().url().toString();

        if (t instanceof BaseResponseBean){
            BaseResponseBean baseResult = (BaseResponseBean)t;
            //这里自己根据项目中的错误码来写
            if (baseResult.getResult() == 1) {//请求成功
                onFinish(t, false);
            } else {
                //统一对服务器返回的错误进行二次封装
                onFailure(baseResult.getMsg());

            }
        }else {
            onFinish(t, false);
        }
    }

    @Override
    public void onAfter(T t, Exception e) {
        super.onAfter(t, e);
    }


    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        try {
            // A tag that is not a String throws here and is caught below, which skips the cache
            // lookup.
            tag = (String) request.getTag();
            if (!TextUtils.isEmpty(tag)) {
                IxneLiaCacheManage.getInstance().getRX(tag)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String json) {
                                try {
                                    data = getResponseData(json);
                                    // A cached value that parses to null, such as an empty string,
                                    // is not delivered.
                                    if (data != null) {
                                        onFinish(data, true);
                                        LogUtils.d((Object) ("onBefore 本地有缓存，加载缓存数据" + tag));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.d((Object) ("获取本地缓存失败" + e.getMessage()));
                            }

                            @Override
                            public void onComplete() {

                            }

                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, okhttp3.Response response, Exception e) {
        super.onError(call, response, e);

        if (data == null) {
            url = call.request().url().toString();
            LogUtils.d((Object) ("onError" + e.getClass().toString()));
            JNetUtil.showHttpErrorTips(e);
            String msg = JNetUtil.getErrorMessage(call, e);
            onFailure(msg);
        } else {
            //有缓存的情况下，onError接口直接给他数据
            onFinish(data, true);
            LogUtils.d((Object) "onError 网络获取数据失败，有缓存，加载缓存数据");
        }
        e.printStackTrace();
    }

    @Override
    public void parseError(Call call, Exception e) {
        super.parseError(call, e);
        LogUtils.d((Object) ("parseError" + e.getMessage()));
    }

    /**
     * 请求成功
     *
     * @param netData
     * @param isLocalCache
     */
    protected abstract void onFinish(T netData, boolean isLocalCache);

    /**
     * 统一封装的错误信息
     */
    protected abstract void onFailure(String msg);

}
