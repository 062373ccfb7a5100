/*
 * Turns a match's trade records into rows of a player name, a stock line and a trade button, and
 * sends taps out through two listeners the owner sets. setData and setMatchStatusEnd both store
 * their value and redraw every row, so the button's visibility always follows the last end flag
 * given. Each getView sets all three click listeners again with the row's current bean and
 * position, because a recycled row still holds those of an earlier item. A tap does nothing while
 * its listener is unset.
 */
package com.velverio.market.module.contest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.velverio.market.R;
import com.velverio.market.module.base.event.GotoJYbOrderEvent;
import com.velverio.market.service.contestService.response.ResponseMatchDynamic;

import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The trades of a match (type 2) or of one player (type 1). Each row has a button to trade the
 * same stock, which is hidden once the match has ended; a tap on the player's name (type 2) tells the
 * view event 130, one on the stock 60.
 */
public class ItemGameDynamicAdapter extends BaseAdapter {

    /** Told when a row's trade button is tapped. */
    public interface OnGoToTradeClickListener {
        void onGoToTradeClick(GotoJYbOrderEvent event, ResponseMatchDynamic.DataBean.ListBean bean);
    }

    private Context context;
    /**
     * Only 2 shows the player name; any other value hides it.
     */
    private int type;
    private String invitationUrl;
    /**
     * Starts empty and never becomes null, so getCount needs no null check.
     */
    private List<ResponseMatchDynamic.DataBean.ListBean> list = new ArrayList<>();
    /**
     * While true, every row hides its trade button.
     */
    private boolean matchEnd;
    private OnGoToTradeClickListener goToTradeListener;
    private ViewEventListener<ResponseMatchDynamic.DataBean.ListBean> viewEventListener;

    public ItemGameDynamicAdapter(Context context, int type, String invitationUrl) {
        this.context = context;
        this.type = type;
        this.invitationUrl = invitationUrl;
    }

    public void setGoToTradeListener(OnGoToTradeClickListener listener) {
        this.goToTradeListener = listener;
    }

    public void setViewEventListener(ViewEventListener<ResponseMatchDynamic.DataBean.ListBean> listener) {
        this.viewEventListener = listener;
    }

    public void setData(List<ResponseMatchDynamic.DataBean.ListBean> list) {
        // Keeps the caller's list object itself; a null list becomes an empty one.
        this.list = list == null ? new ArrayList<ResponseMatchDynamic.DataBean.ListBean>() : list;
        notifyDataSetChanged();
    }

    public void setMatchStatusEnd(boolean end) {
        this.matchEnd = end;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_game_dynamic, parent, false);
        // Captured as final so the click handlers below report this row's item, not whichever item
        // the recycled view showed before.
        final ResponseMatchDynamic.DataBean.ListBean bean = list.get(position);
        TextView player = (TextView) row.findViewById(R.id.tv_player);
        player.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        player.setText(bean.getUnm());
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewEventListener != null) {
                    viewEventListener.onViewEvent(130, bean, position, v);
                }
            }
        });
        TextView text = (TextView) row.findViewById(R.id.tv_dynamic);
        // For name A, code 600000, price 10.5, volume 200 and time t, this shows A(600000)  10.5 x
        // 200 on one line and t on the next.
        text.setText(bean.getName() + "(" + bean.getCode() + ")  "
                + bean.getPrice() + " x " + bean.getVol() + "\n" + bean.getTime());
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewEventListener != null) {
                    viewEventListener.onViewEvent(60, bean, position, v);
                }
            }
        });
        ChangeSkinUtils.getInstance().setBase333Color(text, BaseConfig.IS_NIGHT_SKIN);
        View trade = row.findViewById(R.id.bt_trade);
        trade.setVisibility(matchEnd ? View.GONE : View.VISIBLE);
        trade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goToTradeListener != null) {
                    // The event is built anew on each tap from the record's code, name, match
                    // number and side, and the record itself is passed along too.
                    goToTradeListener.onGoToTradeClick(new GotoJYbOrderEvent(bean.getCode(), bean.getName(),
                            bean.getMatchno(), bean.getOside()), bean);
                }
            }
        });
        return row;
    }
}
