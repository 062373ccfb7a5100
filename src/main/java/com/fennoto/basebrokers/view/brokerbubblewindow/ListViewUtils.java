/*
 * Computes the height a ListView needs to show every row at once. The adapter builds each row
 * view, which is measured with unspecified specs, and one divider is added between each pair of
 * rows. One method writes that height into the list's layout params and the other returns it; for
 * example, three 50px rows with 2px dividers give 154.
 */
package com.fennoto.basebrokers.view.brokerbubblewindow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {
    //重新计算ListView的高度
    public static void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the list's layout params are left unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int rowCount = listAdapter.getCount();
        for (int i = 0; i < rowCount; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps an empty adapter from subtracting one divider height.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    //计算ListView显示需要的高度值
    public static int getListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        int rowCount = listAdapter.getCount();
        for (int i = 0; i < rowCount; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        totalHeight += (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() -1));
        return totalHeight;
    }
}
