/*
 * Listens for connectivity-change broadcasts and spreads the new network type through EventBus and
 * the shared state of DetectionSpeedService. On the main thread it reloads the broker
 * configuration when the network comes back from type 0, unless the app is in trade-book mode or
 * BrokerConfig.supportBrokerBuyMarket is true. It then records the current type. A background
 * thread posts a NetworkStateEvent for every change and posts reconnect and availability events
 * when connected. Under a class lock, that thread also toggles DetectionSpeedService.isCompleted
 * to decide whether to start server configuration.
 */
package com.velverio.market.applaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.R;
import com.evdevan.comm.bean.NetworkStateEvent;
import com.evdevan.comm.event.NetIsAvailableEvent;
import com.evdevan.comm.event.ReConnectSocketEvent;
import com.evdevan.comm.http.JNetUtil;
import com.evdevan.comm.service.configService.RequestServersDomain;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.BrokerConfig;
import com.velverio.market.module.base.logic.ConfigLogic;
import com.velverio.market.service.marketSocketService.DetectionSpeedService;

import org.greenrobot.eventbus.EventBus;

/**
 * @类名: NetworkConnectChangedReceiver
 * @描述: 网络状况监听类
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {


    /**
     * Filled with the session on each broadcast and reused for every configServer call, so one
     * request object is shared by all broadcasts.
     */
    public RequestServersDomain domain = new RequestServersDomain();
    /**
     * Starts at 0, which counts as disconnected, so the first connected broadcast after
     * registration also triggers the broker configuration reload.
     */
    private int netWorkType;

    @Override
    public void onReceive(final Context context, Intent intent) {
        LogUtils.d("mytag onReceive oldType:" + netWorkType + "   newType:" + JNetUtil.getNetworkType(MarketApplication.baseContext));
        // 如果相等的话就说明网络状态发生了变化
        String action = intent.getAction();
        AccountUtils.putSession(context, domain);
        if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (!MarketApplication.isTradeBook()) {
                // It is written on the main thread below, so this sees the type left by the
                // previous broadcast.
                if (netWorkType == 0 && JNetUtil.getNetworkType(MarketApplication.baseContext) != 0 && !BrokerConfig.supportBrokerBuyMarket()) {//网络从断开恢复时重新更新券商配置
                    ConfigLogic.getInstance(MarketApplication.baseContext).brokerConfig(MarketApplication.baseContext.getResources().getString(R.string.org_broker_key));// 券商配置的key
                }
            }
            netWorkType = JNetUtil.getNetworkType(context);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Read again on this thread, so it can differ from the value just stored in
                    // the field if the network changed in between.
                    int netWorkType = JNetUtil.getNetworkType(context);
                    EventBus.getDefault().post(new NetworkStateEvent(netWorkType));
                    //连接（0 表示网络断开）
                    if (netWorkType != 0) {
                        LogUtils.d("onReceive网络变化" + netWorkType);
                        EventBus.getDefault().post(new ReConnectSocketEvent(netWorkType));
                        //发送事件，判断网络状态是否可用
                        EventBus.getDefault().post(new NetIsAvailableEvent(netWorkType));
                        synchronized (NetworkConnectChangedReceiver.class) {
                            // Within this receiver, isCompleted acts as a toggle for connected
                            // broadcasts: when it is true, the broadcast clears it and starts
                            // configServer, and when it is false, it is only set back to true.
                            // Example: starting from true, two connected broadcasts in a row run
                            // configServer once; a disconnect resets it to true, so the next
                            // connection runs it.
                            if (DetectionSpeedService.isCompleted) {
                                DetectionSpeedService.NETWORKTYPE = netWorkType;
                                DetectionSpeedService.isCompleted = false;
                                String configAddressType = ServerManager.getInstance(context).getString("server_Address_Type", "");
                                ServerManager.isActivityNotNull = true;
                                ConfigLogic.getInstance(context).configServer(domain, configAddressType);
                            } else {
                                DetectionSpeedService.isCompleted = true;
                            }
                        }
                    } else {

                        synchronized (NetworkConnectChangedReceiver.class) {
                            DetectionSpeedService.NETWORKTYPE = netWorkType;
                            DetectionSpeedService.isCompleted = true;
                        }
                    }

                }
            }).start();
        }

    }

    class MyThread extends Thread {

        @Override
        public void run() {
            super.run();

        }
    }
}
