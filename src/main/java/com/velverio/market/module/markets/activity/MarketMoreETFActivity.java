/*
 * Shows a three-column grid of ETF blocks parsed from the section file at
 * MarketSocketService.ETFiniFilePath, and opens ETFBlockRankActivity for a block when an
 * ETFStockInfoEvent arrives. onCreate binds the views, applies the skin, sets up the grid and then
 * loads data. If the file reads empty, it resets the Rds_ETF_FileSaveTime preference and downloads
 * the file on a background thread; a later ETFFileDownSuccessEvent then runs the same parsing used
 * for an existing file. The market string from the launching intent is passed on to the rank
 * screen.
 */
package com.velverio.market.module.markets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.ChinesePaser;
import com.evdevan.comm.utils.FileUtils;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.base.event.ETFFileDownSuccessEvent;
import com.velverio.market.module.base.event.ETFStockInfoEvent;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.markets.adapter.HeaderNumberedAdapter;
import com.velverio.market.module.markets.bean.USETFInfoBean;
import com.velverio.market.module.markets.utils.IniConfig;
import com.velverio.market.module.markets.view.DividerGridItemDecoration;
import com.velverio.market.service.marketSocketService.MarketSocketService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketMoreETFActivity extends MarketBaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private RelativeLayout rl_title_bar;
    private View titleDive;
    private TextView mTvStatusBar;
    private ImageButton mIbBack;
    /**
     * Market extra from the launching intent; stays null if the intent or extra is absent, and is
     * forwarded unchanged to ETFBlockRankActivity.
     */
    private String market;
    private List<USETFInfoBean> rootList;
    private HeaderNumberedAdapter adapter;
    private GridLayoutManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_activity_more_etf);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        titleDive = findViewById(R.id.title_dive);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        changeViewSkin();
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        mIbBack.setOnClickListener(this);
    }

    /**
     * Runs on the main thread; the event's block ID and name, together with market, start the rank
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDetail(ETFStockInfoEvent bean) {
        if (bean != null) {
            String blockID = bean.getBlockID();
            String name = bean.getName();
            ETFBlockRankActivity.startActivity(this, market, blockID, name);
        }
    }
    private void initView() {
        manager = new GridLayoutManager(this, 3);
        int divider_color;
        if (MarketConfig.IS_NIGHT_SKIN) {
            divider_color = R.color.night_base_item_divide_color;
        } else {
            divider_color = R.color.jyb_base_color_e5e5;
        }
        mRecyclerView.setLayoutManager(manager);

        adapter = new HeaderNumberedAdapter();
        mRecyclerView.setAdapter(adapter);
        // Positions the adapter reports as headers take all three spans so they fill a whole row;
        // every other item takes one cell.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                boolean isHeader = adapter.isHeader(position);
                return isHeader ? manager.getSpanCount() : 1;
            }
        });
        // The divider color follows the night-skin flag chosen above.
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this, 2, divider_color));

    }

    private void initData() {
        Intent intent = this.getIntent();
        if (intent == null) {
            return;
        }
        market = intent.getStringExtra("market");
        if ("mkt_us".equals(market)) {

        } else if ("mkt_hk".equals(market)) {

        }

        // An empty read is treated the same as a missing file.
        String json = FileUtils.getJson(MarketSocketService.ETFiniFilePath);
        if (TextUtils.isEmpty(json)) {
            // The saved time is reset to 0 before downloading; the download runs off the main
            // thread, and onFileDownEvent parses the file once ETFFileDownSuccessEvent arrives.
            JPreferences.getInstance(context).setInt("Rds_ETF_FileSaveTime", 0);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MarketSocketService.getInstance().downETFFile();
                }
            }).start();
        } else {
            readETFINIFile();
        }
    }


    private void readETFINIFile() {
        // Each section of the file becomes one bean: the section key is the block ID, and the EN,
        // GB and BIG5 properties give the three names. Language type 2 shows the GB name; every
        // other type shows the BIG5 name passed through ChinesePaser.big5ToUnicode.
        int languageType = LanguageUtil.getInstance().getLanguageType();
        IniConfig iniFileConifg = IniConfig.getInstance(this);
        Map<String, Properties> propers = iniFileConifg.readProperties(MarketSocketService.ETFiniFilePath);

        Iterator<Map.Entry<String, Properties>> iterator = propers.entrySet().iterator();
        // rootList is rebuilt from scratch on each call, so a re-read after download does not add
        // to the earlier list.
        rootList = new ArrayList<>();

        // Beans are added in the map's iteration order.
        while (iterator.hasNext()) {
            Map.Entry<String, Properties> next = iterator.next();

            String key = next.getKey();
            Properties value = next.getValue();

            USETFInfoBean bean = new USETFInfoBean();
            bean.setBlockID(key);
            bean.setEnName(value.getProperty("EN"));
            bean.setChsName(value.getProperty("GB"));
            bean.setChtName(value.getProperty("BIG5"));

            if (languageType == 2) {
                bean.setShowName(bean.getChsName());
            } else {
                bean.setShowName(ChinesePaser.big5ToUnicode(bean.getChtName()));
            }
            rootList.add(bean);

        }

        adapter.setData(rootList);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileDownEvent(ETFFileDownSuccessEvent event) {
        readETFINIFile();
    }

    private void changeViewSkin() {
        // 设置状态栏
        mTvStatusBar.setBackgroundResource(R.drawable.night_base_status_bar_bg);
        // The title bar, divider and list backgrounds are recolored through ChangeSkinUtils; the
        // last two depend on MarketConfig.IS_NIGHT_SKIN.
        ChangeSkinUtils.getInstance(context).changeTitleBar(mTvStatusBar, rl_title_bar, mIbBack);
        ChangeSkinUtils.getInstance(context).setBaseBarColorFF141926(titleDive, MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance(context).setBaseBarColorFF141926(mRecyclerView, MarketConfig.IS_NIGHT_SKIN);
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen with the left_in/right_out animation pair.
        if (v.getId() == R.id.ib_back) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }
}
