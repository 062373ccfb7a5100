/*
 * Lists the user's contest prizes under a header showing the total amount and a withdrawal link,
 * for the match number given in the launch intent. initData reads the extras, builds the header
 * and a blank footer, binds a SmartAdapter to the shared list and requests the data. Pull-down
 * clears the list and requests again, and pull-up does nothing. The blank footer stays attached
 * when there are no prizes or the request fails, and it is removed once rows arrive. Tapping the
 * withdrawal link opens GameRegisterActivity with the match, amount and cooperator.
 */
package com.velverio.market.module.contest.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.ui.BasePullListActivity;
import com.velverio.market.module.contest.adapter.MyAwardAdapter;
import com.velverio.market.service.contestService.ContestService;
import com.velverio.market.service.contestService.response.ResponseMyPrize;
import com.pulltorefresh.library.PullToRefreshBase;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：模拟炒股结束后我的奖金领取页面
 */
@Route(path = "/match/myaward")
public class MyAwardActivity extends BasePullListActivity implements View.OnClickListener{


    private View headView;
    private TextView awardMoneyTv;
    private TextView tixianTv;
    private MultiAdapter adapter;
    /**
     * Rows shown by the adapter. The adapter is built over this same list, so a change needs only
     * notifyDataSetChanged.
     */
    List<ResponseMyPrize.DataBean> list=new ArrayList<>();
    private TextView tvMessage;
    private ImageView blankImage;
    private ImageView failImage;
    private View blankView;

    /**
     * Total from the last reply, shown in the header and passed on for withdrawal. It stays 0
     * until a reply arrives.
     */
    private double amount;
    private String matchNo;
    /**
     * Null when the activity is started through the two-argument startActivity, which sets no
     * cooperator extra.
     */
    private String cooperator;

    public static void startActivity(Context context, String matchNo, String matchCooperator) {
        Intent intent=new Intent(context,MyAwardActivity.class);
        intent.putExtra("matchNo",matchNo);
        intent.putExtra("matchCooperator", matchCooperator);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String matchNo) {
        context.startActivity(new Intent(context,MyAwardActivity.class).putExtra("matchNo", matchNo));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent!=null){
            matchNo = intent.getStringExtra("matchNo");
            cooperator = intent.getStringExtra("matchCooperator");
        }
        // initViews must run before the adapter is bound and before getMyPrize, because the
        // callbacks use the header text view and the blank footer.
        setTitleBackPress();
        setTopTitle(context.getResources().getString(R.string.wo_de_jiang_jing));
        initViews();
        // Maps each ResponseMyPrize.DataBean to a MyAwardAdapter view and attaches the adapter to
        // refreshableListView.
        adapter = SmartAdapter.items(list).map(ResponseMyPrize.DataBean.class, MyAwardAdapter.class).into(refreshableListView);
        getMyPrize();

    }

    private void initViews() {
        headView = View.inflate(context, R.layout.include_myaward_layout, null);
        awardMoneyTv = (TextView) headView.findViewById(R.id.award_money_tv);
        tixianTv = (TextView) headView.findViewById(R.id.tixian_tv);
        tixianTv.setOnClickListener(this);
        // The header is added here, before initData attaches the adapter.
        refreshableListView.addHeaderView(headView);


        //没有数据则显示空界面
        blankView = View.inflate(context, R.layout.base_request_blank_layout, null);
        blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
        failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
        tvMessage = (TextView) blankView.findViewById(R.id.tv_content);


        // The blank footer starts in its no-data state and replaces the base class footer, so the
        // screen shows the prompt until the first reply.
        showFootBlankView(1, getString(R.string.no_data_myawark), R.drawable.base_empty_awards_light);
        refreshableListView.removeFooterView(mFooterLayout);
        refreshableListView.addFooterView(blankView);


    }

    private void getMyPrize() {
        ContestService.getInstance().getMatchMyPrize(AccountUtils.getRequestSmart(context), matchNo, new BaseCallBack<ResponseMyPrize>() {
            @Override
            public void onSuccess(ResponseMyPrize responseMyPrize) {
                List<ResponseMyPrize.DataBean> data = responseMyPrize.getData();
                // The header amount is updated even when the prize list is empty.
                setPrizeContent(responseMyPrize);
                if (data != null && !data.isEmpty()) {
                    list.addAll(data);
                    adapter.notifyDataSetChanged();
                    refreshableListView.removeFooterView(blankView);
                } else {
                    // Removing before adding keeps a single copy of the blank footer when the
                    // request repeats after pull-down.
                    refreshableListView.removeFooterView(blankView);
                    refreshableListView.addFooterView(blankView);
                    showFootBlankView(1, getString(R.string.no_data_myawark), R.drawable.base_empty_awards_light);
                }
                basePtr.onRefreshComplete();
            }

            @Override
            protected void onFailure(int code, String message, String detail) {
                basePtr.onRefreshComplete();
                refreshableListView.removeFooterView(blankView);
                refreshableListView.addFooterView(blankView);
                // Type 0 uses the failure image. The message argument is replaced by the network
                // error text.
                showFootBlankView(0, getString(R.string.no_data_myawark), R.drawable.base_error_no_signal_light);
            }
        });
    }


    @Override
    protected void pullToRefresh(PullToRefreshBase refreshView) {
        // Old rows are cleared before the request so the new reply is not appended to them.
        list.clear();
        adapter.notifyDataSetChanged();
        getMyPrize();
    }

    /**
     * Left empty because getMyPrize takes no cursor, so there is no further page to load.
     */
    @Override
    protected void pullToLoadMore(PullToRefreshBase refreshView) {

    }

    private void setPrizeContent(ResponseMyPrize responseMyPrize) {
        amount = responseMyPrize.getAmount();
       // Prints the double as it is, so an amount of 12.5 shows as ¥12.5 with no fixed number of
       // decimal places.
       awardMoneyTv.setText("¥"+amount);

    }

	//空界面
    protected void showFootBlankView(int type, String message, int resId) {

        // Type 1 is the no-data state and type 0 the failure state. Any other value leaves the
        // footer unchanged.
        if (type == 1) {
            blankImage.setVisibility(View.VISIBLE);
            blankImage.setImageResource(resId);
            failImage.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        } else if (type == 0) {
            blankImage.setVisibility(View.GONE);
            failImage.setVisibility(View.VISIBLE);
            failImage.setImageResource(resId);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage
                    .setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_NET_WORK_ERROR3);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tixian_tv){
            // Passes 1 where MyInvitationActivity passes 0 in the same call.
            GameRegisterActivity.startActivity(context,matchNo,amount,1,cooperator);
        }
    }

}
