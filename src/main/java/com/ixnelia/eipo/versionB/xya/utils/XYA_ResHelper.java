/*
 * Turns a string array resource whose entries have the form "first|second" into Java lists. One
 * method builds a CMSPHUNDS_MarginTypeItem per entry, passing the second piece and then the first;
 * the other keeps only the second piece.
 */
package com.ixnelia.eipo.versionB.xya.utils;

import android.content.Context;

import com.ixnelia.eipo.versionB.cmsphunds.bean.CMSPHUNDS_MarginTypeItem;

import java.util.ArrayList;

public class XYA_ResHelper
{
    /***
     * 
     * @param activity 調用對象
     * @param resArrayId 字串陣列資源
     * @return ArrayList<CMSPHUNDS_MarginTypeItem> 返回類型
     */
    @SuppressWarnings("null")
    public static ArrayList<CMSPHUNDS_MarginTypeItem> getEipoApplyType(final Context activity,int resArrayId)
    {
        String[] args = activity.getResources().getStringArray(resArrayId);
        ArrayList<CMSPHUNDS_MarginTypeItem> models = new ArrayList<>();
        for(int i = 0;i < args.length;i++)
        {
            String s = args[i];
            // The bar is escaped because split takes a regex, where a bare | means alternation.
            // "a|b|c" yields a and b, and c is ignored.
            String[] ss = s.split("\\|");
            // An entry with no bar, or like "a|" whose trailing empty piece split drops, has no
            // ss[1] and throws ArrayIndexOutOfBoundsException.
            models.add(new CMSPHUNDS_MarginTypeItem(ss[1],ss[0]));
        }
        return models;
    }
    public static ArrayList<String> getEipoApplyTypeName(final Context activity,int resArrayId)
    {
        String[] args = activity.getResources().getStringArray(resArrayId);
        ArrayList<String> models = new ArrayList<>();
        for(int i = 0;i < args.length;i++)
        {
            String s = args[i];
            String[] ss = s.split("\\|");
            // Same split as getEipoApplyType, so the same entry rule holds; names come out in
            // array order.
            models.add(ss[1]);
        }
        return models;
    }
}
