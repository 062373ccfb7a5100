/*
 * Keeps one shared instance holding the application context, a news service and a main-thread
 * handler. Channel lists are saved as Gson JSON strings in JPreferences under a fixed prefix plus
 * the current user id, so setUserId must run before reading or writing to reach that user's lists;
 * until then the id is empty. The three query methods all go through run, which makes the service
 * call on a new thread and posts the reply to the main looper.
 */
package com.velverio.market.module.news.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.newsService.ChannelInList;
import com.evdevan.comm.service.newsService.RequestHotChannels;
import com.evdevan.comm.service.newsService.RequestSaveSubscription;
import com.evdevan.comm.service.newsService.RequestSubscripedChannels;
import com.evdevan.comm.service.newsService.ResponseSubscripedChannels;
import com.evdevan.comm.service.newsService.impl.INewsServiceImpl;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The news channels: the user's ordered list kept on the device (JPreferences, per user id), the
 * server's subscribed and recommended channels, and saving the order. Server calls run off the
 * main thread; callbacks come back on it (m_result 1 is success).
 */
public class NewsLogic {

    /**
     * The user id is appended to these prefixes, so each user has their own saved lists.
     */
    private static final String KEY_CHANNELS = "news_channels_";
    private static final String KEY_HOT_CHANNELS = "news_hot_channels_";
    private static NewsLogic instance;

    private final Context context;
    private final INewsServiceImpl service = new INewsServiceImpl();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String userId = "";

    private NewsLogic(Context context) {
        // Keeps only the application context, which outlives any activity that asked for the
        // instance.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads asking at once cannot create two instances; the context of the
     * first call is the one kept and later ones are ignored.
     */
    public static synchronized NewsLogic getInstance(Context context) {
        if (instance == null) {
            instance = new NewsLogic(context);
        }
        return instance;
    }

    /** The user whose channel list is read and kept. */
    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    /** The channel list kept on the device, in the user's order. */
    public ArrayList<ChannelInList> getChannelCollectedChangedArrayList() {
        return read(KEY_CHANNELS + userId);
    }

    /**
     * The server's channels in the user's order: channels the user kept stay where they were,
     * new ones follow, dropped ones go. The result is kept on the device.
     */
    public ArrayList<ChannelInList> dealServerChannels(ArrayList<ChannelInList> server, ArrayList<ChannelInList> local) {
        // The first pass walks the local order and adds the server's object for each matching cid,
        // dropping local channels the server lacks; local B,A,X with server A,B,C gives B,A here,
        // and the second pass appends C for B,A,C.
        ArrayList<ChannelInList> result = new ArrayList<>();
        if (server == null) {
            server = new ArrayList<>();
        }
        if (local != null) {
            for (ChannelInList l : local) {
                for (ChannelInList s : server) {
                    if (TextUtils.equals(l.m_cid, s.m_cid)) {
                        result.add(s);
                        break;
                    }
                }
            }
        }
        // Appends server channels not yet added, in server order; result holds the server's own
        // objects, so contains finds those already placed.
        for (ChannelInList s : server) {
            if (!result.contains(s)) {
                result.add(s);
            }
        }
        // The merged list is saved for the current user before it is returned, so every call
        // overwrites the device copy.
        write(KEY_CHANNELS + userId, result);
        return result;
    }

    public void saveHotChannels2Local(ArrayList<ChannelInList> channels) {
        // A null list is saved as an empty one, so a later read gives an empty list.
        write(KEY_HOT_CHANNELS + userId, channels == null ? new ArrayList<ChannelInList>() : channels);
    }

    /** The cids joined by ",". */
    public static String getFilerReqHotChannelStr(ArrayList<ChannelInList> channels) {
        // Channels with cids 1, 5 and 9 give "1,5,9"; a null or empty list gives an empty string.
        StringBuilder sb = new StringBuilder();
        if (channels != null) {
            for (ChannelInList c : channels) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(c.m_cid);
            }
        }
        return sb.toString();
    }

    public void querySubscripeChannel(final RequestSubscripedChannels req, final ReqCallBack<ResponseSubscripedChannels> callBack) {
        run(new Call<ResponseSubscripedChannels>() {
            @Override
            public ResponseSubscripedChannels call() {
                return service.querySubscripeChannel(context, req);
            }
        }, callBack);
    }

    public void queryRecommendChannel(final RequestHotChannels req, final ReqCallBack<ResponseSubscripedChannels> callBack) {
        run(new Call<ResponseSubscripedChannels>() {
            @Override
            public ResponseSubscripedChannels call() {
                return service.queryRecommendChannel(req);
            }
        }, callBack);
    }

    public void saveSubscription(final RequestSaveSubscription req, final ReqCallBack<Response> callBack) {
        run(new Call<Response>() {
            @Override
            public Response call() {
                return service.saveSubscription(context, req);
            }
        }, callBack);
    }

    /**
     * One service call returning a Response subtype, so run can read m_result on any of them.
     */
    private interface Call<T extends Response> {
        T call();
    }

    /**
     * Each call starts its own thread, and the handler is bound to the main looper, so the
     * callback runs on the main thread whatever thread called.
     */
    private <T extends Response> void run(final Call<T> call, final ReqCallBack<T> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final T response = call.call();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.m_result == 1) {
                            callBack.success(response);
                        } else {
                            // fail always receives a Response: a null reply becomes a new empty
                            // Response, so the callback can read it without a null check.
                            callBack.fail(response != null ? response : new Response());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A missing or empty string gives a new empty list, and a stored JSON null, which Gson reads
     * as null, is also turned into an empty list.
     */
    private ArrayList<ChannelInList> read(String key) {
        String json = JPreferences.getInstance(context).getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        ArrayList<ChannelInList> list = new Gson().fromJson(json, new TypeToken<ArrayList<ChannelInList>>() {
        }.getType());
        return list == null ? new ArrayList<ChannelInList>() : list;
    }

    private void write(String key, ArrayList<ChannelInList> list) {
        // Saves the whole list as one JSON string, replacing any value under the key.
        JPreferences.getInstance(context).setString(key, new Gson().toJson(list));
    }
}
