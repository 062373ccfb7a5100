/*
 * Fills a single vlayout row with the content of the chosen bottom tab, rebuilding the row's child
 * views on every bind from data the adapter keeps. Each tab's data is loaded the first time that
 * tab is bound. Notices come through a StockReportLogic callback, and news, brief and shareholders
 * come through Query, a blocking INewsServiceImpl call on a new thread whose reply is posted to
 * the main looper; finance uses its own thread the same way. Every reply stores its data and calls
 * notifyDataSetChanged, which rebinds the row. News and notices load in pages of PAGE rows, with
 * loading and ended flags that guard against overlapping requests and drive the page refresh
 * layout's no-more-data state.
 */
package com.velverio.market.module.markets.stock.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.service.base.CommonGroup;
import com.evdevan.comm.service.base.CommonRowUnit;
import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.newsService.NewsInList;
import com.evdevan.comm.service.newsService.RequestStockFinance;
import com.evdevan.comm.service.newsService.RequestStockFundmental;
import com.evdevan.comm.service.newsService.RequestStockGd;
import com.evdevan.comm.service.newsService.RequestStockNewsList;
import com.evdevan.comm.service.newsService.RequestStockNoticeList;
import com.evdevan.comm.service.newsService.ResponseStockFinance;
import com.evdevan.comm.service.newsService.ResponseStockFundmental;
import com.evdevan.comm.service.newsService.ResponseStockGd;
import com.evdevan.comm.service.newsService.ResponseStockNewsList;
import com.evdevan.comm.service.newsService.ResponseStockNoticeList;
import com.evdevan.comm.service.newsService.impl.INewsServiceImpl;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.response.ResponseIndexMemberSortInfo;
import com.evdevan.comm.service.reportService.stockdata.CommonRankRowUnit;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.markets.activity.StockNoticeActivity;
import com.velverio.market.module.markets.adapter.F10CWAdapter;
import com.velverio.market.module.markets.adapter.StockNoticeAdapter;
import com.velverio.market.module.markets.logic.StockReportLogic;
import com.velverio.market.module.markets.mapper.StockBottomViewsTypeMapper;
import com.velverio.market.module.markets.stock.view.StockF10MoneyView;
import com.velverio.market.module.markets.stock.view.StockTrackView;
import com.velverio.market.module.news.activity.NewsDetailActivity;
import com.velverio.market.service.stockSocket.response.ItemBrokerStatisticsDataResponse;
import com.velverio.market.service.stockSocket.response.RDSBrokerItemDataResponse;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The content under the stock page's tab strip: the view of the tab chosen (bottom view types of
 * StockBottomViewsTypeMapper): money flow (with the broker tracking of a Hong Kong stock), notices
 * (loading more, and a link to all notices), news (loading more, a row opening the news detail), the
 * brief, financial statements (F10CWAdapter), shareholders, index member ranks; the other tabs show
 * that there is nothing to show.
 */
public class StockBottomViewsAdapter extends DelegateAdapter.Adapter<StockBottomViewsAdapter.Holder> {
    /**
     * Rows asked for per news or notices page; a page that returns fewer rows than this marks its
     * list as ended.
     */
    private static final int PAGE = 20;

    /**
     * Background replies are posted through this main-looper handler, so adapter fields and views
     * are only touched on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String stockCode;
    private final ItemBaseInfo stockInfo;
    /**
     * The tab type at each tab index; currentType reads the entry at position.
     */
    private ArrayList<Integer> types;
    private final View bottomLayout;
    /**
     * Index of the chosen tab in types, set by notifyDataChange.
     */
    private int position;
    /** The broker tracking of each holder that shows the money tab, each kept in its own holder. */
    private final java.util.List<StockTrackView> trackViews = new ArrayList<>();
    /**
     * Kept so that track views made after the listener was set also receive it.
     */
    private StockTrackView.StockTrackViewListener trackListener;
    /**
     * Index member rank rows, drawn for the ZFB through Contribution tab types once this is not
     * null.
     */
    private ResponseIndexMemberSortInfo members;
    /**
     * Null until the notices tab is first bound; that null check starts the first page load.
     */
    private StockNoticeAdapter notices;
    /**
     * Count of notice pages already added; the next request asks for noticePage + 1, so after two
     * full pages it asks for page 3.
     */
    private int noticePage;
    /** A notices page came back short: there are no more notices to load. */
    private boolean noticesEnded;
    /** A notices page is on its way: no other is asked before it comes. */
    private boolean noticesLoading;
    /**
     * Made on the first bind of the financial tab, which also starts its load.
     */
    private F10CWAdapter finance;
    /**
     * Null until the news tab is first bound; the null check starts the first page load.
     */
    private ArrayList<NewsInList> news;
    /**
     * Count of news pages already added; the next request asks for newsPage + 1.
     */
    private int newsPage;
    /** A news page came back short: there is no more news to load. */
    private boolean newsEnded;
    /** A news page is on its way: no other is asked before it comes. */
    private boolean newsLoading;
    /** The stock page's refresh layout, whose load-more the news and notices tabs share. */
    private final RefreshLayout pageRefresh;
    /**
     * Set to an empty response on first bind, so the load is not asked again, and replaced when a
     * reply has result 1.
     */
    private ResponseStockFundmental brief;
    /**
     * Same pattern as brief: an empty placeholder on first bind, replaced by a reply with result
     * 1.
     */
    private ResponseStockGd holders;

    /**
     * Nothing is loaded here; each tab's data is requested only when that tab is first bound.
     */
    public StockBottomViewsAdapter(String stockCode, ItemBaseInfo stockInfo, ArrayList<Integer> types, View bottomLayout,
                                   RefreshLayout refreshLayout) {
        this.stockCode = stockCode;
        this.stockInfo = stockInfo;
        this.types = types;
        this.bottomLayout = bottomLayout;
        this.pageRefresh = refreshLayout;
    }

    /**
     * Stored for track views made later, and passed at once to those already made.
     */
    public void setStockTrackViewListener(StockTrackView.StockTrackViewListener listener) {
        trackListener = listener;
        for (StockTrackView trackView : trackViews) {
            trackView.setStockTrackViewListener(listener);
        }
    }

    /** The tab at position was chosen. */
    public void notifyDataChange(int position) {
        // showTabEnd runs before the rebind so the refresh layout's no-more-data state matches the
        // newly chosen tab.
        this.position = position;
        showTabEnd();
        notifyDataSetChanged();
    }

    /** The page's load-more ends on the news or notices tab once its rows ended, and stays open for the other tabs. */
    private void showTabEnd() {
        // && binds tighter than ||. If news has ended but notices have not, the news tab gets
        // setNoMoreData(true) and switching to notices sets it back to false.
        if (pageRefresh != null) {
            pageRefresh.setNoMoreData(newsEnded && currentType() == StockBottomViewsTypeMapper.StockBottomType_News
                    || noticesEnded && currentType() == StockBottomViewsTypeMapper.StockBottomType_Notice);
        }
    }

    /** The tabs changed (types appended for some indices). */
    public void notifyFragmentsChange(ArrayList<Integer> types) {
        // Position is kept as it was; if it now lies past the end of the new list, currentType
        // returns -1.
        this.types = types;
        notifyDataSetChanged();
    }

    /**
     * Rebinding draws the rank rows if the current tab is a rank type.
     */
    public void setStockMemberRankViewData(ResponseIndexMemberSortInfo info) {
        members = info;
        notifyDataSetChanged();
    }

    /**
     * Forwards the push to every registered track view; none exist until a Hong Kong stock's money
     * tab has been bound.
     */
    public void setStockTrackViewBrokerItemData(RDSBrokerItemDataResponse response) {
        for (StockTrackView trackView : trackViews) {
            trackView.setBrokerItemData(response);
        }
    }

    public void setItemBrokerStatisticsData(ItemBrokerStatisticsDataResponse response) {
        for (StockTrackView trackView : trackViews) {
            trackView.setItemBrokerStatisticsData(response);
        }
    }

    /**
     * Called by the page's load-more while the news tab is shown; the layout is finished when the
     * answer comes.
     */
    public void onStockListNewsViewLoadMore(RefreshLayout refreshLayout) {
        loadNews(refreshLayout);
    }

    public void onStockListNoticesViewLoadMore(final RefreshLayout refreshLayout) {
        loadNotices(refreshLayout);
    }

    /**
     * Drops the references so later pushes no longer reach the track views; the views themselves
     * stay in their holders.
     */
    public void close() {
        trackViews.clear();
    }

    /**
     * Returns -1 when no types are set or the position is past the end, for example position 5
     * with 3 types.
     */
    private int currentType() {
        return types == null || position >= types.size() ? -1 : types.get(position);
    }

    /**
     * The layout is null for the first load started from a bind, and is the page's refresh layout
     * for a load-more.
     */
    private void loadNotices(final RefreshLayout refreshLayout) {
        // A load-more that arrives while a page is pending only stops its spinner, so the same
        // page is never asked twice.
        if (noticesLoading) {
            finish(refreshLayout);
            return;
        }
        noticesLoading = true;
        RequestStockNoticeList request = new RequestStockNoticeList();
        request.m_itemcode = stockCode;
        request.m_page = noticePage + 1;
        request.m_pageNumber = PAGE;
        AccountUtils.putSession(BaseApplication.baseContext, request);
        StockReportLogic.getInstance().queryStockNoticeList(request, new ReqCallBack<ResponseStockNoticeList>() {
            @Override
            public void success(ResponseStockNoticeList response) {
                // The flag and the spinner are cleared on both success and failure, so a later
                // load-more can start.
                noticesLoading = false;
                finish(refreshLayout);
                // A null notices list counts as zero rows.
                int rows = response.m_notices == null ? 0 : response.m_notices.size();
                if (rows > 0) {
                    // The page number advances only when rows arrived. A full 20 rows advance it
                    // and leave the list open, 7 rows advance it and end the list, and 0 rows end
                    // the list without advancing.
                    noticePage++;
                    notices.addData(response.m_notices);
                    notifyDataSetChanged();
                }
                noticesEnded = rows < PAGE;
                showTabEnd();
            }

            @Override
            public void fail(Response response) {
                // On failure the page number and the ended flag stay as they were, so the next
                // load-more asks for the same page again.
                noticesLoading = false;
                finish(refreshLayout);
            }
        });
    }

    /** The stock's financial summary (blocking request, answered on the main thread). */
    private void loadFinance() {
        // The request is built on the main thread and then read on the worker thread.
        final RequestStockFinance request = new RequestStockFinance();
        request.m_code = stockCode;
        AccountUtils.putSession(BaseApplication.baseContext, request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ResponseStockFinance response = new INewsServiceImpl().queryStockFinance(request);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a reply with result 1 fills the financial adapter; otherwise it
                        // keeps the empty data it was created with.
                        if (response.m_result == 1) {
                            finance.updateData(response);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }

    /** The next page of the stock's news. */
    private void loadNews(final RefreshLayout refreshLayout) {
        // Works like loadNotices, except that a reply counts only when its result is 1.
        if (newsLoading) {
            finish(refreshLayout);
            return;
        }
        newsLoading = true;
        final RequestStockNewsList request = new RequestStockNewsList();
        request.m_itemcode = stockCode;
        request.m_page = newsPage + 1;
        request.m_pageNumber = PAGE;
        AccountUtils.putSession(BaseApplication.baseContext, request);
        new Thread(new Query<ResponseStockNewsList>() {
            @Override
            ResponseStockNewsList ask(INewsServiceImpl service) {
                return service.queryStockNewsList(request);
            }

            @Override
            void answer(ResponseStockNewsList response) {
                // Cleared for every reply, including ones whose result is not 1.
                newsLoading = false;
                finish(refreshLayout);
                if (response.m_result == 1) {
                    int rows = response.m_news == null ? 0 : response.m_news.size();
                    if (rows > 0) {
                        newsPage++;
                        news.addAll(response.m_news);
                        notifyDataSetChanged();
                    }
                    // For example, 20 rows leave the list open and 12 rows end it. A reply whose
                    // result is not 1 leaves the page and ended flags unchanged.
                    newsEnded = rows < PAGE;
                    showTabEnd();
                }
            }
        }).start();
    }

    /**
     * Requested once per adapter: if the reply's result is not 1, brief stays the empty
     * placeholder and is not asked again.
     */
    private void loadBrief() {
        final RequestStockFundmental request = new RequestStockFundmental();
        request.m_code = stockCode;
        AccountUtils.putSession(BaseApplication.baseContext, request);
        new Thread(new Query<ResponseStockFundmental>() {
            @Override
            ResponseStockFundmental ask(INewsServiceImpl service) {
                return service.queryStockFundmental(request);
            }

            @Override
            void answer(ResponseStockFundmental response) {
                if (response.m_result == 1) {
                    brief = response;
                    notifyDataSetChanged();
                }
            }
        }).start();
    }

    /**
     * Requested once per adapter: if the reply's result is not 1, holders stays the empty
     * placeholder and is not asked again.
     */
    private void loadHolders() {
        final RequestStockGd request = new RequestStockGd();
        request.m_code = stockCode;
        AccountUtils.putSession(BaseApplication.baseContext, request);
        new Thread(new Query<ResponseStockGd>() {
            @Override
            ResponseStockGd ask(INewsServiceImpl service) {
                return service.queryStockGd(request);
            }

            @Override
            void answer(ResponseStockGd response) {
                if (response.m_result == 1) {
                    holders = response;
                    notifyDataSetChanged();
                }
            }
        }).start();
    }

    /** A blocking request of the news client, run on its own thread; its reply is taken on the main thread. */
    private abstract class Query<T> implements Runnable {
        /**
         * Runs on the worker thread with a new service instance for each query.
         */
        abstract T ask(INewsServiceImpl service);

        /**
         * Runs on the main thread through handler, so it may change fields and call
         * notifyDataSetChanged.
         */
        abstract void answer(T response);

        @Override
        public void run() {
            final T response = ask(new INewsServiceImpl());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    answer(response);
                }
            });
        }
    }

    /**
     * Tolerates the null layout that first-bind loads pass.
     */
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
        // The adapter always has one row, whose content changes with the chosen tab.
        return 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.market_stock_bottom_views, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Context context = holder.itemView.getContext();
        // Clearing the rows and hiding "more" first keeps views of the previously shown tab from
        // remaining.
        holder.rows.removeAllViews();
        holder.more.setVisibility(View.GONE);
        int type = currentType();
        if (type == StockBottomViewsTypeMapper.StockBottomType_ZJ) {
            // A new money view is made and initialised on every bind, including rebinds caused by
            // other tabs' data arriving.
            StockF10MoneyView money = new StockF10MoneyView(context, bottomLayout);
            holder.rows.addView(money);
            money.initData(stockCode);
            // Broker tracking is added only for stocks that ReportBase.isHK accepts.
            if (ReportBase.isHK(stockCode)) {
                holder.rows.addView(trackView(holder, context));
            }
        } else if (type == StockBottomViewsTypeMapper.StockBottomType_Notice) {
            if (notices == null) {
                notices = new StockNoticeAdapter(context);
                loadNotices(null);
            }
            addRows(holder.rows, notices);
            // "More" is shown only on the notices tab and opens StockNoticeActivity for this
            // stock.
            holder.more.setVisibility(View.VISIBLE);
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StockNoticeActivity.intentMe(v.getContext(), stockCode);
                }
            });
        } else if (type == StockBottomViewsTypeMapper.StockBottomType_News) {
            if (news == null) {
                news = new ArrayList<>();
                loadNews(null);
            }
            for (final NewsInList item : news) {
                TextView line = (TextView) LayoutInflater.from(context).inflate(R.layout.news_ly_item, holder.rows, false);
                // Each line is the title, a newline, then the source and time separated by two
                // spaces.
                line.setText(item.m_title + "\n" + item.m_from + "  " + item.m_time);
                ChangeSkinUtils.getInstance(context).setBase333Color(line, MarketConfig.IS_NIGHT_SKIN);
                line.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsDetailActivity.intentMe(v.getContext(), item);
                    }
                });
                holder.rows.addView(line);
            }
        } else if (type == StockBottomViewsTypeMapper.StockBottomType_JK) {
            if (brief == null) {
                brief = new ResponseStockFundmental();
                loadBrief();
            }
            for (CommonRowUnit item : brief.m_items) {
                // The empty third text leaves the ratio column blank for brief rows.
                addF10Row(holder.rows, item.m_key, item.m_value, "");
            }
        } else if (type == StockBottomViewsTypeMapper.StockBottomType_GD) {
            if (holders == null) {
                holders = new ResponseStockGd();
                loadHolders();
            }
            for (ResponseStockGd.Holder item : holders.m_holders) {
                addF10Row(holder.rows, item.m_name, item.m_shares, item.m_ratio);
            }
        } else if (type == StockBottomViewsTypeMapper.StockBottomType_CW) {
            if (finance == null) {
                // stockInfo must not be null when the financial tab is first bound, because its
                // name is read here.
                finance = new F10CWAdapter(context, new Vector<CommonGroup>(), stockCode, stockInfo.m_name);
                loadFinance();
            }
            addRows(holder.rows, finance);
        } else if (type >= StockBottomViewsTypeMapper.StockBottomType_ZFB && type <= StockBottomViewsTypeMapper.StockBottomType_Contribution
                && members != null) {
            for (final CommonRankRowUnit row : members.m_rows) {
                View line = LayoutInflater.from(context).inflate(R.layout.market_item_rank_row, holder.rows, false);
                ((TextView) line.findViewById(R.id.tv_rank_name)).setText(row.m_name);
                ((TextView) line.findViewById(R.id.tv_rank_code)).setText(row.m_code);
                ((TextView) line.findViewById(R.id.tv_rank_price)).setText(ReportBase.formatPrice(row.m_code, row.m_xj));
                ((TextView) line.findViewById(R.id.tv_rank_zdf)).setText(row.m_zdf + "%");
                line.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MarketActivityStartUtils.startStockDetailActivity(v.getContext(), row.m_name, row.m_code, row.m_type);
                    }
                });
                holder.rows.addView(line);
            }
        }
        // The empty text shows whenever no rows were added, for example while a tab's first load
        // is still pending or for a type that no branch handles.
        holder.empty.setVisibility(holder.rows.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** The holder's own broker tracking, made when the holder first shows the money tab, showing the brokers already known. */
    private StockTrackView trackView(Holder holder, Context context) {
        // A new track view copies the rows of the most recently made one, so a second holder
        // starts with brokers already pushed.
        if (holder.track == null) {
            holder.track = new StockTrackView(context, stockCode);
            holder.track.setStockTrackViewListener(trackListener);
            if (!trackViews.isEmpty()) {
                holder.track.showRowsOf(trackViews.get(trackViews.size() - 1));
            }
            trackViews.add(holder.track);
        }
        return holder.track;
    }

    /** A row of the brief or shareholders tab: its texts in the skin's text colour. */
    private static void addF10Row(LinearLayout rows, String... texts) {
        // texts needs at least three entries, matched in order to key, value and ratio; fewer
        // would throw ArrayIndexOutOfBoundsException.
        View line = LayoutInflater.from(rows.getContext()).inflate(R.layout.market_item_stock_f10_row, rows, false);
        int[] ids = {R.id.tv_f10_key, R.id.tv_f10_value, R.id.tv_f10_ratio};
        for (int i = 0; i < ids.length; i++) {
            TextView text = (TextView) line.findViewById(ids[i]);
            text.setText(texts[i]);
            ChangeSkinUtils.getInstance(rows.getContext()).setBase333Color(text, MarketConfig.IS_NIGHT_SKIN);
        }
        rows.addView(line);
    }

    private static void addRows(LinearLayout rows, BaseAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every row is built fresh with no recycled view and added to the LinearLayout, so all
            // rows exist at once.
            rows.addView(adapter.getView(i, null, rows));
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final LinearLayout rows;
        final TextView empty;
        final TextView more;
        /**
         * Null until this holder first shows a Hong Kong stock's money tab.
         */
        StockTrackView track;

        Holder(View view) {
            super(view);
            rows = (LinearLayout) view.findViewById(R.id.ll_bottom_rows);
            empty = (TextView) view.findViewById(R.id.tv_bottom_empty);
            more = (TextView) view.findViewById(R.id.tv_bottom_more);
        }
    }
}
