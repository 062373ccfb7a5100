/*
 * Lets the user filter the trading activity of one match inside GameSearchActivity and jump from a
 * row straight to the order screen. GameDynamicListView owns the data and loading; this fragment
 * wires the SmartRefreshLayout's refresh and load-more to it, and switches emptyFrameView between
 * loading, empty, content and error through the list view's callbacks. Search filters the rows
 * already loaded, and cancelling reloads them from the server.
 */
package com.velverio.market.module.contest.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.evdevan.comm.base.BaseEmptyFrameView;
import com.evdevan.comm.base.BaseLazyLoadFragment;
import com.evdevan.comm.moduleconfig.BaseRouteConfig;
import com.evdevan.comm.utils.ChinesePaser;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.velverio.market.R;
import com.velverio.market.module.contest.activity.GameSearchActivity;
import com.velverio.market.module.contest.view.GameDynamicListView;
import com.velverio.market.module.markets.view.refresh.SmartRefreshFooterView;
import com.velverio.market.module.markets.view.refresh.SmartRefreshHeaderView;
import com.velverio.market.service.contestService.response.ResponseMatchDynamic;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class GameDynamicSearchFragment extends BaseLazyLoadFragment implements GameSearchActivity
    .OnMainSearchListener, GameDynamicListView.OnBuyButtonClickListener,
    GameDynamicListView.OnGameDynamicListViewItemClickListener,
    GameDynamicListView.OnGameDynamicListViewLoadListener {

  private static final String MATCHNO = "matchno";
  private static String OrderType = "ordertype";
  private String matchNo;
  /**
   * Passed unchanged to the order screen as its first argument when a row is clicked.
   */
  private String orderType;
  private GameDynamicListView gamedynamiclist;
  private BaseEmptyFrameView emptyFrameView;
  private SmartRefreshLayout smartRefreshLayout;

  public static GameDynamicSearchFragment newInstance(String matchNo, String orderType) {
    Bundle arguments = new Bundle();
    arguments.putString(MATCHNO, matchNo);
    arguments.putString(OrderType, orderType);
    GameDynamicSearchFragment fragment = new GameDynamicSearchFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override protected void initView(Bundle savedInstanceState) {
    setContentView(R.layout.game_fragment_search_dynamic);
    emptyFrameView = (BaseEmptyFrameView) mContentView.findViewById(R.id.emptyFrameView);
    smartRefreshLayout = (SmartRefreshLayout) mContentView.findViewById(R.id.refreshLayout);
    //设置头部刷新时样式
    SmartRefreshHeaderView smartRefreshHeaderView = new SmartRefreshHeaderView(context);
    smartRefreshHeaderView.setLightSkin();
    smartRefreshLayout.setRefreshHeader(smartRefreshHeaderView);

    //设置底部刷新样式
    SmartRefreshFooterView smartRefreshFooterView = new SmartRefreshFooterView(context);
    smartRefreshLayout.setRefreshFooter(smartRefreshFooterView);

    gamedynamiclist = (GameDynamicListView) mContentView.findViewById(R.id.gamedynamiclist);
    gamedynamiclist.setOnBuyButtonClickListener(this);
    gamedynamiclist.setOnGameDynamicListViewItemClickListener(this);
    gamedynamiclist.setOnGameDynamicListViewLoadListener(this);
    // Binding lets emptyFrameView swap the list for its loading, empty and error states.
    emptyFrameView.bindView(gamedynamiclist);
    Bundle arguments = getArguments();
    if (arguments != null) {
      matchNo = arguments.getString(MATCHNO);
      orderType = arguments.getString(OrderType);
    }

    smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override public void onLoadMore(RefreshLayout refreshlayout) {
        gamedynamiclist.onLoadMore(smartRefreshLayout);
      }

      @Override public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh restarts from the first page through initData, the same call used for
        // the first load and by doCancel.
        gamedynamiclist.initData(matchNo, smartRefreshLayout);
      }
    });
  }

  @Override protected void onFirstUserVisible() {
    // The loading state stays until the list view calls one of the show-view callbacks below.
    emptyFrameView.showLoading();
    gamedynamiclist.initData(matchNo, smartRefreshLayout);
  }

  /**
   * Filters only the rows the list view already holds, with no request. A row matches when the
   * search text occurs in its name followed by its stock code, in the first letters of the name's
   * spelling or in the full spelling; String.contains is case-sensitive, and an empty search text
   * matches every row.
   */
  @Override public void doSearch(String strSearch) {
    ArrayList<ResponseMatchDynamic.DataBean.ListBean> mList = gamedynamiclist.getList();
    // Nothing loaded means nothing to filter, and no toast is shown.
    if (mList == null || mList.size() == 0) {
      return;
    }
    ArrayList<ResponseMatchDynamic.DataBean.ListBean> mListNew = new ArrayList();
    for (ResponseMatchDynamic.DataBean.ListBean bean : mList) {
      String code = bean.getCode();
      String name = bean.getName();
      if ((name + StockUtil.getStockCode(code)).contains(strSearch) || ChinesePaser.converterToFirstSpell(name)
          .contains(strSearch) || ChinesePaser.converterToSpell(name).contains(strSearch)) {
        mListNew.add(bean);
      }
    }
    // When nothing matches, the list keeps what it showed before and only a centered toast
    // appears.
    if (mListNew.size() != 0) {
      gamedynamiclist.updateListAdapter(mListNew);
    } else {
      JToast.toastCenter(getContext(), "查无结果");
    }
  }

  @Override public void doCancel() {
    // Cancelling reloads from the server instead of restoring a saved copy of the unfiltered rows.
    gamedynamiclist.initData(matchNo, smartRefreshLayout);
  }

  @Override public void onBuyButtonClick(ResponseMatchDynamic.DataBean.ListBean positionData) {
  }

  @Override public void onDynamicListViewItemClick(int index) {
    if (gamedynamiclist != null) {
      final ResponseMatchDynamic.DataBean.ListBean positionData =
          gamedynamiclist.getPositionData(index);
      if (positionData != null) {
        // This local context is the host activity; this.context below is the fragment's own field.
        final FragmentActivity context = getActivity();
        // Only a GameSearchActivity host records history and opens the order screen; under any
        // other host the click does nothing.
        if (context instanceof GameSearchActivity) {
          GameSearchActivity gameSearchActivity = (GameSearchActivity) context;
          gameSearchActivity.addHistoryListData(positionData);
          gameSearchActivity.refreshLocalHistoryRecorder();
          BaseRouteConfig.startJYB_OrderActivity(this.context, orderType, positionData.getCode(),
              positionData.getName(), "", matchNo, new NavCallback() {
                // The search activity closes only after navigation has reached the order screen.
                @Override public void onArrival(Postcard postcard) {
                  context.finish();
                }
              });
        }
      }
    }
  }

  @Override public void onDynamicListViewShowEmptyView() {
    // Called by the list view when a load returns no rows.
    emptyFrameView.showEmpty(context.getResources()
        .getString(com.evdevan.comm.R.string.base_load_data_no_data4));
  }

  @Override public void onDynamicListViewShowListView() {
    emptyFrameView.showSuccess();
  }

  @Override public void onDynamicListViewShowErrorView() {
    // Called by the list view when a load fails.
    emptyFrameView.showError(
        LanguageTransferUtils.getInstance(getActivity()).BASE_NET_WORK_ERROR3);
  }
}
