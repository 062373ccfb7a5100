/*
 * Shows one page of the home menu grid, where position p maps to the icon at pageIndex*pageSize+p
 * of the shared list. Each cell gets the icon image, the name in the current language and the skin
 * colour. A tap hands the icon's resource type, link, shown title and browser way to
 * HomeMenuClickEventType.menuClickToPage.
 */
package com.velverio.market.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.image.ImageLoaderUtil;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.velverio.market.R;
import com.velverio.market.module.home.mapper.HomeMenuClickEventType;
import com.velverio.market.service.home.response.ResponseHomeIconList;

import java.util.List;

/**
 * One page of the home menu: pageSize icons from page pageIndex of the list, each opening its
 * target through HomeMenuClickEventType.
 */
public class GridViewAdapter extends BaseAdapter {

    private Context context;
    private List<ResponseHomeIconList.DataBean.ListBean> list;
    private int pageIndex;
    private int pageSize;

    public GridViewAdapter(Context context, List<ResponseHomeIconList.DataBean.ListBean> list, int pageIndex, int pageSize) {
        this.context = context;
        this.list = list;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // With 10 icons and pageSize 8, page 0 shows 8, page 1 shows 2, and page 2 shows max(0,
        // -6) = 0. A page past the end is therefore empty rather than negative.
        return Math.max(0, Math.min(pageSize, list.size() - pageIndex * pageSize));
    }

    @Override
    public ResponseHomeIconList.DataBean.ListBean getItem(int position) {
        // position is relative to this page and is offset into the whole list; on page 1 of size
        // 8, position 0 is icon 8.
        return list.get(pageIndex * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the list index, so ids stay unique across pages.
        return pageIndex * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ResponseHomeIconList.DataBean.ListBean bean = getItem(position);
        // A fresh cell is inflated each time, so no state of an older cell carries over.
        View cell = LayoutInflater.from(context).inflate(R.layout.home_menu_grid_item, parent, false);
        ImageLoaderUtil.displayImage(context, bean.MenuIcon, (ImageView) cell.findViewById(R.id.iv_menu_icon));
        TextView name = (TextView) cell.findViewById(R.id.tv_menu_name);
        // A language type of 3 selects ChtName and any other value selects ChsName. The same title
        // is passed on when the cell is tapped.
        final String title = LanguageUtil.getInstance().getLanguageType() == 3 ? bean.ChtName : bean.ChsName;
        name.setText(title);
        // The colour follows BaseConfig.IS_NIGHT_SKIN as it stands when the cell is built.
        ChangeSkinUtils.getInstance().setBase333Color(name, BaseConfig.IS_NIGHT_SKIN);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeMenuClickEventType.menuClickToPage(context, bean.ResourceType, bean.RedirectLink, title, bean.BrowserWay);
            }
        });
        return cell;
    }
}
