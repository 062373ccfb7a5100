package com.velverio.market.module.home.utils;

import android.content.Context;

import com.velverio.market.service.home.response.ResponsePushMessage;
import com.velverio.market.threelibs.jpush.PushTypeTPMapper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The unread pushes of each message-centre group, counted as they arrive; the centre clears a
 * group's count when it is opened.
 */
public class MessageCenterUtils {

    public static int unReadReplyCount;
    public static int unReadStockCount;
    public static int unReadNoticeCount;
    public static int unReadRoadShowCount;
    public static int unReadEveryDayPushMessage;
    public static int unReadActiveCount;
    public static int unRead_MutualMarket_ShowCount;
    public static int unReadNewStockShowCount;
    public static int unReadjyqCount;
    /** The pushes last loaded for each push-list type, shown at once when the list opens again. */
    public static Map<String, List<ResponsePushMessage.DataBean>> tpsMap = new HashMap<>();

    /** The replies to the user (newest first) kept between visits of the reply screen. */
    public static final java.util.ArrayList<com.evdevan.comm.service.account.MyPoint> m_mypoints = new java.util.ArrayList<>();

    private static final MessageCenterUtils instance = new MessageCenterUtils();

    public static MessageCenterUtils getInstance() {
        return instance;
    }

    /**
     * Counts one push of type tp in its group.
     */
    public void addPushMessageByTp(String tp) {
        if (tp == null) {
            return;
        }
        if (PushTypeTPMapper.PUSHTYPE_COMMENTREPLY.equals(tp)) {
            unReadReplyCount++;
        } else if (PushTypeTPMapper.PUSHTYPE_STOCK_PTS.equals(tp)) {
            unReadStockCount++;
        } else if (PushTypeTPMapper.PUSHTYPE_STOCK_NOTICE.equals(tp)) {
            unReadNoticeCount++;
        } else if (in(PushTypeTPMapper.ALL_PUSHTYPE_ROADSHOW, tp)) {
            unReadRoadShowCount++;
        } else if (in(PushTypeTPMapper.ALL_PUSHTYPE_EVERYDAY, tp)) {
            unReadEveryDayPushMessage++;
        } else if (in(PushTypeTPMapper.ALL_PUSHTYPE_ZGTST, tp)) {
            unRead_MutualMarket_ShowCount++;
        } else if (in(PushTypeTPMapper.ALL_PUSHTYPE_NEW_STOCK, tp)) {
            unReadNewStockShowCount++;
        } else if (in(PushTypeTPMapper.ALL_TRADERING, tp)) {
            unReadjyqCount++;
        } else {
            unReadActiveCount++;
        }
    }

    /**
     * True while any group has an unread push.
     */
    public static boolean isIsHasNewMessage(Context context) {
        return unReadReplyCount + unReadStockCount + unReadNoticeCount + unReadRoadShowCount
                + unReadEveryDayPushMessage + unReadActiveCount + unRead_MutualMarket_ShowCount
                + unReadNewStockShowCount + unReadjyqCount > 0;
    }

    private static boolean in(String group, String tp) {
        return Arrays.asList(group.split(",")).contains(tp);
    }
}
