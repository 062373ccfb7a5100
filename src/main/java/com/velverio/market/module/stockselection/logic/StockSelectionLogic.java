/*
 * Fetches the subject list of a type on a new background thread and hands the answer to the caller
 * on the main thread. A generation counter guards delivery: querySubjectsList records the counter
 * when it starts, SubjectsListTaskClear raises it, and a reply whose recorded value no longer
 * matches is dropped without calling back. One instance is created lazily under the class lock and
 * reused.
 */
package com.velverio.market.module.stockselection.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evdevan.comm.http.JHttp;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.service.stockPickingService.RequestSubjectsList;
import com.evdevan.comm.service.stockPickingService.ResponseSubjectsList;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The stock-picking subjects of a type, from the subject server. Answers come on the main thread
 * unless SubjectsListTaskClear dropped them (the screen left).
 */
public class StockSelectionLogic {

    private static StockSelectionLogic instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read and raised only under this instance's lock. Example: a request starts while the counter
     * is 3, the screen clears and the counter becomes 4; when the reply arrives, 3 != 4, so
     * neither success nor fail is called.
     */
    private int generation;

    private StockSelectionLogic() {
    }

    public static synchronized StockSelectionLogic getInstance(Context context) {
        if (instance == null) {
            instance = new StockSelectionLogic();
        }
        return instance;
    }

    /** Drops the answers of the requests still under way. */
    public synchronized void SubjectsListTaskClear() {
        generation++;
    }

    public void querySubjectsList(RequestSubjectsList request, final ReqCallBack<ResponseSubjectsList> callBack) {
        final int mine;
        // Read under the same lock that SubjectsListTaskClear takes, so the request sees either
        // the value before a clear or the value after it.
        synchronized (this) {
            mine = generation;
        }
        final String url = new UrlBuilder().setHost(ServerManager.getInstance().getSubjectServer())
                .setPath("/jybapp/SubjectService/GetSubjects").append(request).append("type", request.m_type).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseSubjectsList ok = null;
                // Starts as a failure with m_result -1; if the call throws, that code is kept and
                // only the message is set.
                final Response fail = new Response();
                fail.m_result = -1;
                try {
                    JsonObject reply = new JsonParser().parse(JHttp.okHttpGet(url)).getAsJsonObject();
                    // The code is taken from m_result, else from result, else -1. Only 1 counts as
                    // success, so a reply with neither field fails with code -1.
                    int result = reply.has("m_result") ? reply.get("m_result").getAsInt() : reply.has("result") ? reply.get("result").getAsInt() : -1;
                    if (result == 1) {
                        ok = new Gson().fromJson(reply, ResponseSubjectsList.class);
                    } else {
                        fail.m_result = result;
                        fail.m_msg = reply.has("m_msg") ? reply.get("m_msg").getAsString() : "";
                    }
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null" instead
                    // of leaving m_msg null.
                    fail.m_msg = String.valueOf(e.getMessage());
                }
                final ResponseSubjectsList answer = ok;
                // Posting to the main looper makes both callbacks run on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The check runs at delivery time, so a clear that comes after the network
                        // call has finished but before this runnable runs still drops the answer.
                        synchronized (StockSelectionLogic.this) {
                            if (mine != generation) {
                                return;
                            }
                        }
                        if (answer != null) {
                            callBack.success(answer);
                        } else {
                            callBack.fail(fail);
                        }
                    }
                });
            }
        }).start();
    }
}
