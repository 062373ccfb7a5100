package com.velverio.market.service.marketSocketService;

import android.app.Activity;
import android.content.Context;

import com.evdevan.comm.event.RDSLoginSuccessEvent;
import com.evdevan.comm.service.configService.ResponseServersDomain;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.service.stockSocket.StockSocketManager;

import org.greenrobot.eventbus.EventBus;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

/**
 * Picks the quote server: times a TCP connect to each address of the config list, keeps the
 * fastest one that is up in ServerManager, then logs the quote socket in there.
 */
public class DetectionSpeedService {

    private static final int TEST_TIMEOUT = 3000;
    /** True when no speed test is under way; the network receiver flips it. */
    public static volatile boolean isCompleted = true;
    public static int NETWORKTYPE;

    private static DetectionSpeedService instance;
    private Context context;
    public Activity currActivity;

    private DetectionSpeedService(Context context) {
        this.context = context;
    }

    public static synchronized DetectionSpeedService getInstance(Activity activity, Context context) {
        if (instance == null) {
            instance = new DetectionSpeedService(context.getApplicationContext());
        }
        instance.currActivity = activity;
        return instance;
    }

    /**
     * Tests the list and connects to the fastest address; with none reachable nothing changes.
     */
    public void connect(ArrayList<ResponseServersDomain.RdstcpServerBean> list, int requestType) {
        isCompleted = false;
        ResponseServersDomain.RdstcpServerBean best = null;
        long bestTime = Long.MAX_VALUE;
        if (list != null) {
            for (ResponseServersDomain.RdstcpServerBean bean : list) {
                if (bean == null || bean.isDown()) {
                    continue;
                }
                long time = testSpeed(bean.getIp());
                if (time >= 0 && time < bestTime) {
                    bestTime = time;
                    best = bean;
                }
            }
        }
        if (best != null) {
            ServerManager.rdsServiceName = best.getName();
            setRDSAddress(best.getIp(), requestType, -1);
        }
        isCompleted = true;
    }

    /**
     * Stores the address ("host:port") as the chosen one and logs the quote socket in there.
     */
    public void setRDSAddress(String address, int requestType, int delayType) {
        ServerManager.setRdsRealOrDelayAdress(context, address, delayType);
        StockSocketManager.getInstance(context).connect(new StockSocketManager.SocketConnectListener() {
            @Override
            public void onSocketConnectListener(boolean isConnectionSuccess) {
                if (isConnectionSuccess) {
                    EventBus.getDefault().post(new RDSLoginSuccessEvent());
                }
            }
        });
    }

    /** Milliseconds a TCP connect to "host:port" takes, or -1 when it fails. */
    private static long testSpeed(String address) {
        if (address == null || !address.contains(":")) {
            return -1;
        }
        String[] split = address.split(":");
        long start = System.currentTimeMillis();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(split[0], Integer.parseInt(split[1].trim())), TEST_TIMEOUT);
            return System.currentTimeMillis() - start;
        } catch (Exception e) {
            return -1;
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }
}
