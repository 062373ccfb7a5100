/*
 * Each method reads a string-array resource, splits every entry once on "|" and returns the parts
 * in a different shape: a lookup map, items with code and name, or only the names.
 */
package com.ixnelia.eipo.versionB.iasia.utils;

import android.content.Context;

import com.ixnelia.eipo.versionB.iasia.bean.IASIA_MarginTypeItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 读取字符串数组资源("键|值"格式)
 */
public class IASIA_ResHelper {

    /**
     * 获取新股状态文字描述
     */
    public static HashMap<String, String> getEipoStatusMap(Context context, int reId) {
        String[] stringList = context.getResources().getStringArray(reId);
        HashMap<String, String> statusMap = new HashMap<>();
        for (int i = 0; i < stringList.length; i++) {
            // The pipe is escaped because split takes a regex. Every entry needs a "|", or
            // statusStr[1] throws ArrayIndexOutOfBoundsException. A repeated key keeps its last
            // entry, and text after a second "|" is dropped.
            String[] statusStr = stringList[i].split("\\|");// 取到字符串做切割
            statusMap.put(statusStr[0], statusStr[1]);
        }
        return statusMap;
    }

    /**
     * 新股申请方式
     * */
    public static ArrayList<IASIA_MarginTypeItem> getEipoApplyType(Context context, int reId) {
        String[] stringList = context.getResources().getStringArray(reId);
        ArrayList<IASIA_MarginTypeItem> statusList = new ArrayList<>();
        for (int i = 0; i < stringList.length; i++) {
            String[] statusStr = stringList[i].split("\\|");// 取到字符串做切割
            // The second part becomes the name and the first the code, matching the constructor's
            // (name, marginType) order.
            IASIA_MarginTypeItem marginTypeItem = new IASIA_MarginTypeItem(statusStr[1], statusStr[0]);
            statusList.add(marginTypeItem);
        }
        return statusList;
    }

    /**
     * 新股申请方式名称
     * */
    public static ArrayList<String> getEipoApplyTypeName(Context context, int reId) {
        String[] stringList = context.getResources().getStringArray(reId);
        ArrayList<String> statusList = new ArrayList<>();
        for (int i = 0; i < stringList.length; i++) {
            String[] statusStr = stringList[i].split("\\|");// 取到字符串做切割
            // Names keep array order, so index i here matches item i of getEipoApplyType for the
            // same resource.
            statusList.add(statusStr[1]);
        }
        return statusList;
    }
}
