/*
 * Drives the watchlist screen. Deleting or pinning a stock goes through PortfolioLogic's
 * modifyMyStocksPost, and each outcome reaches the attached view as a boolean. The market status
 * request stores its time and per-market states on the shared PortfolioLogic singleton before
 * passing the time to the view. AIH flags are requested on an RxJava io thread for Hong Kong codes
 * only. Their result goes to JPreferences rather than the view.
 */
package com.velverio.market.module.portfolio.mvp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.base.mvp.MyBaseMvpPresenter;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.IxneLiaCacheManage;
import com.evdevan.comm.service.account.impl.PortfolioLogic;
import com.evdevan.comm.service.base.FailedCallBack;
import com.evdevan.comm.service.base.SuccessCallBack;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.StockInList;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.service.response.ResponseMarketOpenStatus;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.DialogUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.versionb.common.VersionBConfig;
import com.velverio.market.R;
import com.velverio.market.service.market.MarketService;
import com.velverio.market.service.market.response.ResponseAIH;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyStockPresenter extends MyBaseMvpPresenter<MyStockContact.View> implements MyStockContact.Presenter {

    @Override
    public void start() {

    }

    /**
     * Only confirm() triggers the request. The dialog message is the confirm-delete string, then
     * the stock name, then "?". The request sends the flag "d", the stock's code and two empty
     * lists.
     */
    @Override
    public void deleteMyStockItem(final Context context, final StockInList mStockInList) {

        //删除自选股
        DialogUtils.showTwoSelectDialog(context, context.getResources().getString(R.string.que_ren_shan_chu) + mStockInList.m_name + "?", new DialogUtils.OnConfirmDialogListener() {
            @Override
            public void confirm() {
                PortfolioLogic.getInstance(context).modifyMyStocksPost("d", new ArrayList<String>(), mStockInList.m_code, new ArrayList<String>(), new SuccessCallBack() {
                    @Override
                    public void success(Response response) {
                        // Mosby's ifViewAttached runs the action only while a view is attached, so
                        // a response that arrives after the screen detaches is dropped.
                        ifViewAttached(new MvpBasePresenter.ViewAction<MyStockContact.View>() {
                            @Override
                            public void run(@NonNull MyStockContact.View view) {
                                view.showDeleteMyStockItemState(true);
                            }
                        });

                    }
                }, new FailedCallBack() {
                    @Override
                    public void failed(Response response) {
                        ifViewAttached(new MvpBasePresenter.ViewAction<MyStockContact.View>() {
                            @Override
                            public void run(@NonNull MyStockContact.View view) {
                                view.showDeleteMyStockItemState(false);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Builds the whole new order of codes from PortfolioLogic.beans and sends it with the flag "c"
     * and an empty single-code argument. For example, beans codes [A, B, C] with C pinned are sent
     * as [C, A, B].
     */
    @Override
    public void upTopMyStockItem(Context context, final StockInList mStockInList) {

        ArrayList<String> stocks = new ArrayList<>();
        final PortfolioLogic mLogic = PortfolioLogic.getInstance(context);
        for (int i = 0; i < mLogic.beans.size(); i++) {
            stocks.add(mLogic.beans.get(i).m_code);
        }
        // remove(Object) drops only the first equal code. If the code is absent, nothing is
        // removed, yet it is still added at index 0, so one more code is sent.
        stocks.remove(mStockInList.m_code);
        stocks.add(0, mStockInList.m_code);
        mLogic.modifyMyStocksPost("c", new ArrayList<String>(), "", stocks, new SuccessCallBack() {
            @Override
            public void success(Response response) {
                // Local beans are reordered only after the server accepts the order, so a failed
                // request leaves them as they were. If the reorder throws, the exception is
                // printed and the view is not told of success.
                try {
                    mLogic.beans.remove(mStockInList);
                    mLogic.beans.add(0, mStockInList);
                    ifViewAttached(new MvpBasePresenter.ViewAction<MyStockContact.View>() {
                        @Override
                        public void run(@NonNull MyStockContact.View view) {
                            view.showUpTopMyStockItemState(true);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new FailedCallBack() {
            @Override
            public void failed(Response response) {
                ifViewAttached(new MvpBasePresenter.ViewAction<MyStockContact.View>() {
                    @Override
                    public void run(@NonNull MyStockContact.View view) {
                        view.showUpTopMyStockItemState(false);
                    }
                });
            }
        });

    }

    /**
     * Every outcome ends by giving the view a time string. That string is empty on failure, or
     * when the response or its data is null.
     */
    @Override
    public void getMarketOpenState() {
        MarketService.getInstance().getMarketOpenStatus(AccountUtils.getRequestSmart(BaseApplication.baseContext), new BaseCallBack<ResponseMarketOpenStatus>() {
            @Override
            protected void onFailure(int errorCode, String message, String error) {
                ifViewAttached(new MvpBasePresenter.ViewAction<MyStockContact.View>() {
                    @Override
                    public void run(@NonNull MyStockContact.View view) {
                        view.showMarketStateTime("");
                    }
                });
            }

            @Override
            public void onSuccess(ResponseMarketOpenStatus response) {
                String time = "";
                if (response != null) {
                    // Values are written to the PortfolioLogic singleton, where other code holding
                    // it can read them. The seven states fields are overwritten only when mkt_sta
                    // is present; otherwise their earlier values stay.
                    PortfolioLogic logic = PortfolioLogic.getInstance(BaseApplication.baseContext);
                    ResponseMarketOpenStatus.DataBean data = response.getData();
                    if (data != null) {
                        logic.marketOpenStatusTime = data.time;
                        time = data.time;
                        ResponseMarketOpenStatus.DataBean.MktStaBean mkt_sta = data.mkt_sta;
                        if (mkt_sta != null) {
                            logic.states.A = mkt_sta.A;
                            logic.states.B = mkt_sta.B;
                            logic.states.C = mkt_sta.C;
                            logic.states.E = mkt_sta.E;
                            logic.states.EQ = mkt_sta.EQ;
                            logic.states.N = mkt_sta.N;
                            logic.states.X = mkt_sta.X;
                        }
                    }
                }
                // Copied into a final local because the anonymous ViewAction can capture only
                // final variables, and time is reassigned above.
                final String finalTime = time;
                ifViewAttached(new MvpBasePresenter.ViewAction<MyStockContact.View>() {
                    @Override
                    public void run(@NonNull MyStockContact.View view) {
                        view.showMarketStateTime(finalTime);
                    }
                });
            }
        });
    }

    /**
     * When VersionBConfig.isShowAIH() is false, nothing is requested. Otherwise the codes are
     * joined and the request starts on an io thread, and the stream's result is not observed.
     */
    @Override
    public void getAIHFlagData(final ArrayList<String> myStocks) {
        if (!VersionBConfig.isShowAIH()) { //不显示 AIH 不取值了
            return;
        }
        Observable.create(new ObservableOnSubscribe<Void>() {

            @Override
            public void subscribe(@NonNull ObservableEmitter<Void> e) throws Exception {
                // A null or empty list skips the request but still completes the stream.
                if (myStocks != null && !myStocks.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < myStocks.size(); i++) {
                        String code = myStocks.get(i);
                        // Only codes accepted by ReportBase.isHK are joined, comma separated with
                        // no leading or trailing comma. If only the first and third of [a, b, c]
                        // pass, the query is "a,c".
                        if (ReportBase.isHK(code)) {
                            if (builder.length() > 0) {
                                builder.append(",");
                            }
                            builder.append(code);
                        }
                    }
                    getAihTagBuMyStock(builder.toString());
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Static, so it has no view to update. A failure is only logged under the tag "ResponseAIH",
     * and a success is saved to preferences.
     */
    public static void getAihTagBuMyStock(String code) {
        MarketService.getInstance().getAIHPushMessage(AccountUtils.getRequestSmart(BaseApplication.baseContext), code, new BaseCallBack<ResponseAIH>() {
            @Override
            protected void onFailure(int errorCode, String message, String error) {
                Log.e("ResponseAIH", message);
            }

            @Override
            public void onSuccess(final ResponseAIH response) {

                // Building the map and writing preferences are handed to IxneLiaCacheManage
                // instead of being done inside the callback.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ResponseAIH.DataBean data = response.getData();
                        // Nothing is saved when the data or its list is null or empty. Each
                        // non-null entry maps its code to true, so repeated codes collapse into
                        // one key. Three entries with one null save two keys, if their codes
                        // differ.
                        if (data != null && data.getList() != null && data.getList().size() > 0) {
                            HashMap<String, Boolean> aihHashMap = new HashMap<>();
                            List<ResponseAIH.DataBean.ListBean> list = data.getList();
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    ResponseAIH.DataBean.ListBean listBean = list.get(i);
                                    if (listBean != null) {
                                        aihHashMap.put(listBean.getCode(), true);
                                    }
                                }
                                JPreferences.getInstance(BaseApplication.baseContext).saveNewestAIHHashMapSP(BaseApplication.baseContext, aihHashMap);
                            }
                        }
                    }
                };
                IxneLiaCacheManage.getInstance().execute(runnable);
            }
        });
    }
}
