package com.velverio.market.module.markets.stock.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.newsService.RequestStockNoticeList;
import com.evdevan.comm.service.newsService.ResponseStockNoticeList;
import com.evdevan.comm.service.reportService.response.ResponseIndexMemberSortInfo;
import com.evdevan.comm.service.reportService.stockdata.CommonRankRowUnit;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.AccountUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velverio.market.R;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.markets.logic.StockReportLogic;
import com.velverio.market.module.markets.mapper.StockBottomViewsTypeMapper;
import com.velverio.market.module.markets.stock.view.StockF10MoneyView;
import com.velverio.market.module.markets.stock.view.StockTrackView;
import com.velverio.market.service.stockSocket.response.ItemBrokerStatisticsDataResponse;
import com.velverio.market.service.stockSocket.response.RDSBrokerItemDataResponse;

import java.util.ArrayList;

/**
 * The content under the stock page's tab strip: the view of the tab chosen (bottom view types of
 * StockBottomViewsTypeMapper): money flow, notices (with loading more), index member ranks and
 * broker tracking; the other tabs show that there is nothing to show.
 */
public class StockBottomViewsAdapter extends DelegateAdapter.Adapter<StockBottomViewsAdapter.Holder> {
    private static final int PAGE = 20;

    private final String stockCode;
    private final ItemBaseInfo stockInfo;
    private ArrayList<Integer> types;
    private final View bottomLayout;
    private int position;
    private StockTrackView trackView;
    private StockTrackView.StockTrackViewListener trackListener;
    private ResponseIndexMemberSortInfo members;
    private final ArrayList<String> notices = new ArrayList<>();
    private int noticePage;

    public StockBottomViewsAdapter(String stockCode, ItemBaseInfo stockInfo, ArrayList<Integer> types, View bottomLayout,
                                   RefreshLayout refreshLayout) {
        this.stockCode = stockCode;
        this.stockInfo = stockInfo;
        this.types = types;
        this.bottomLayout = bottomLayout;
    }

    public void setStockTrackViewListener(StockTrackView.StockTrackViewListener listener) {
        trackListener = listener;
        if (trackView != null) {
            trackView.setStockTrackViewListener(listener);
        }
    }

    /** The tab at position was chosen. */
    public void notifyDataChange(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    /** The tabs changed (types appended for some indices). */
    public void notifyFragmentsChange(ArrayList<Integer> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    public void setStockMemberRankViewData(ResponseIndexMemberSortInfo info) {
        members = info;
        notifyDataSetChanged();
    }

    public void setStockTrackViewBrokerItemData(RDSBrokerItemDataResponse response) {
        if (trackView != null) {
            trackView.setBrokerItemData(response);
        }
    }

    public void setItemBrokerStatisticsData(ItemBrokerStatisticsDataResponse response) {
        if (trackView != null) {
            trackView.setItemBrokerStatisticsData(response);
        }
    }

    public void onStockListNewsViewLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore();
    }

    public void onStockListNoticesViewLoadMore(final RefreshLayout refreshLayout) {
        loadNotices(refreshLayout);
    }

    public void close() {
        trackView = null;
    }

    private int currentType() {
        return types == null || position >= types.size() ? -1 : types.get(position);
    }

    private void loadNotices(final RefreshLayout refreshLayout) {
        RequestStockNoticeList request = new RequestStockNoticeList();
        request.m_itemcode = stockCode;
        request.m_page = noticePage + 1;
        request.m_pageNumber = PAGE;
        AccountUtils.putSession(BaseApplication.baseContext, request);
        StockReportLogic.getInstance().queryStockNoticeList(request, new ReqCallBack<ResponseStockNoticeList>() {
            @Override
            public void success(ResponseStockNoticeList response) {
                noticePage++;
                for (int i = 0; i < response.m_notices.size(); i++) {
                    notices.add(response.m_notices.get(i).m_time + "  " + response.m_notices.get(i).m_title);
                }
                finish(refreshLayout);
                notifyDataSetChanged();
            }

            @Override
            public void fail(Response response) {
                finish(refreshLayout);
            }
        });
    }

    private static void finish(RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(frame);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FrameLayout frame = (FrameLayout) holder.itemView;
        frame.removeAllViews();
        int type = currentType();
        if (type == StockBottomViewsTypeMapper.StockBottomType_ZJ) {
            StockF10MoneyView money = new StockF10MoneyView(frame.getContext(), bottomLayout);
            frame.addView(money);
            money.initData(stockCode);
        } else if (type == StockBottomViewsTypeMapper.StockBottomType_Notice) {
            if (noticePage == 0) {
                loadNotices(null);
            }
            frame.addView(lines(frame, notices));
        } else if (type >= StockBottomViewsTypeMapper.StockBottomType_ZFB && type <= StockBottomViewsTypeMapper.StockBottomType_Contribution) {
            frame.addView(memberRows(frame));
        } else if (type == StockBottomViewsTypeMapper.StockBottomType_GD) {
            if (trackView == null) {
                trackView = new StockTrackView(frame.getContext(), stockCode);
                trackView.setStockTrackViewListener(trackListener);
            }
            if (trackView.getParent() != null) {
                ((ViewGroup) trackView.getParent()).removeView(trackView);
            }
            frame.addView(trackView);
        } else {
            frame.addView(lines(frame, new ArrayList<String>()));
        }
    }

    private View memberRows(final ViewGroup parent) {
        LinearLayout list = new LinearLayout(parent.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        if (members == null || members.m_rows.isEmpty()) {
            return lines(parent, new ArrayList<String>());
        }
        for (final CommonRankRowUnit row : members.m_rows) {
            TextView line = line(parent, row.m_name + "  " + row.m_xj + "  " + row.m_zdf + "%");
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MarketActivityStartUtils.startStockDetailActivity(v.getContext(), row.m_name, row.m_code, row.m_type);
                }
            });
            list.addView(line);
        }
        return list;
    }

    private View lines(ViewGroup parent, ArrayList<String> texts) {
        LinearLayout list = new LinearLayout(parent.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        if (texts.isEmpty()) {
            list.addView(line(parent, parent.getContext().getString(R.string.base_load_data_no_data4)));
        }
        for (String text : texts) {
            list.addView(line(parent, text));
        }
        return list;
    }

    private static TextView line(ViewGroup parent, String text) {
        TextView view = new TextView(parent.getContext());
        int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        return view;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
