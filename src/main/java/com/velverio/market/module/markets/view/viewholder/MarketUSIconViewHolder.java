/*
 * Shows a row of icons for the US market home page in a RecyclerView, with a divider whose color
 * follows the night-skin flag. setView creates the adapter and must run first; requestIconData
 * fetches the icon list through HomeService and feeds it to the adapter via setData. changeSkin
 * redraws the adapter and recolors the divider after a skin switch.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.evdevan.comm.http.BaseCacheCallBack;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.velverio.market.R;
import com.velverio.market.module.markets.adapter.MarketUSHomeIconAdapter;
import com.velverio.market.service.home.HomeService;
import com.velverio.market.service.home.request.RequestHomeIconList;
import com.velverio.market.service.home.response.ResponseHomeIconList;

import java.util.List;

public class MarketUSIconViewHolder {
    private Context mContext;
    private RecyclerView itemList;
    private MarketUSHomeIconAdapter iconAdapter;
    private View item_divider;

    /**
     * The code argument is accepted but not stored.
     */
    public MarketUSIconViewHolder(Context context, String code) {
        this.mContext = context;
    }


    /**
     * Creates and attaches the adapter here, so setData does nothing and changeSkin would fail if
     * called before this.
     */
    public void setView(View view) {
        itemList = (RecyclerView) view.findViewById(R.id.itemList);
        item_divider = view.findViewById(R.id.item_divider);
        iconAdapter = new MarketUSHomeIconAdapter(mContext);
        itemList.setAdapter(iconAdapter);
        ChangeSkinUtils.getInstance(mContext).setBaseBarColor(item_divider, BaseConfig.IS_NIGHT_SKIN);
    }

    public void changeSkin() {
        iconAdapter.notifyDataSetChanged();
        ChangeSkinUtils.getInstance(mContext).setBaseBarColor(item_divider, BaseConfig.IS_NIGHT_SKIN);
    }

    /**
     * The callback runs setData only when both the response data and its list are non-null; any
     * exception while reading the result is caught and printed.
     */
    public void requestIconData() {
        RequestHomeIconList iconList = new RequestHomeIconList(4, "android", "");
        HomeService.getInstance().getHomeIconList(iconList, new BaseCacheCallBack<ResponseHomeIconList>() {
            @Override
            public void onFinish(ResponseHomeIconList result) {
                try {
                    ResponseHomeIconList.DataBean data = result.data;
                    if (data != null) {
                        List<ResponseHomeIconList.DataBean.ListBean> list = data.list;
                        if (list != null)
                            MarketUSIconViewHolder.this.setData(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                // A failure only logs the message; the adapter keeps its previous icons.
                Log.e("usicon", "" + strMsg);

            }
        });
    }

    /**
     * Silently ignored until setView has created the adapter.
     */
    public void setData(List<ResponseHomeIconList.DataBean.ListBean> datas) {
        if (iconAdapter != null) iconAdapter.setData(datas);
    }
}
