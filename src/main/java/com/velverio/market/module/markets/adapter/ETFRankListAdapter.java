/*
 * Binds a list of ranked ETF quote rows into list items whose right-hand columns sit in a
 * LinkHorizontalScrollView, so that all rows can be scrolled sideways together. updateData stores
 * the rows and the market type, reads a permission flag from user preferences and refreshes the
 * list. getView then either fills every quote column or sets each one to "--". Each bound row
 * hands its scroll view and its scroll events to the registered returnCallback, which receives
 * these to keep the columns aligned. Tapping a row opens the stock detail screen with a window of
 * neighbouring rows.
 */
package com.velverio.market.module.markets.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.markets.bean.ResponseMarketBlockRankInfo;
import com.velverio.market.module.markets.logic.StockChgStyle;
import com.velverio.market.module.markets.view.LinkHorizontalScrollView;
import com.velverio.market.module.portfolio.logic.MyStockUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 双向滑动股票列表适配器
 */
public class ETFRankListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Recomputed on every updateData call from the stored "user_us_powerType" value: only the
     * value 1 sets it true, and a missing key reads as 0, which leaves it false.
     */
    private boolean realPT;

    private List<ResponseMarketBlockRankInfo.StextBean.DataBean.ListBean> datas;
    public returnCallback returnCallback;

    private final StockChgStyle style;
    private String marketType;
    /**
     * Read once when the adapter is built, so a later change to MarketConfig.IS_NIGHT_SKIN does
     * not reach rows drawn by this adapter.
     */
    private boolean skinChangeType = MarketConfig.IS_NIGHT_SKIN;

    public ETFRankListAdapter(Context context) {
        this.context = context;
        style = new StockChgStyle(context);
    }

    /**
     * The list is stored as given rather than copied, so the caller's list is what getView reads
     * on every later redraw.
     */
    public void updateData(List<ResponseMarketBlockRankInfo.StextBean.DataBean.ListBean> datas, String mMarketType) {
        this.marketType = mMarketType;
        if (JYB_User.getInstance(context).getInt("user_us_powerType", 0) == 1) {
            realPT = true;
        } else {
            realPT = false;
        }
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * A null list counts as empty, so the list view draws no rows before the first updateData.
     */
    public int getCount() {
        if (datas != null)
            return datas.size();
        return 0;
    }

    public ResponseMarketBlockRankInfo.StextBean.DataBean.ListBean getItem(int position) {
        if (datas != null && datas.size() >= position)
            return datas.get(position);
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Row views are recycled through the holder kept in the view tag. A reused row still shows its
     * previous text and colours, so both branches below set every column again.
     */
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final ViewHodler hodler;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.market_etf_rank_childer_item, null);
            hodler = new ViewHodler(convertView);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        ResponseMarketBlockRankInfo.StextBean.DataBean.ListBean info = datas.get(position);

        String namecode = info.getName();
        String name = TextUtils.isEmpty(namecode) ? "- -" : namecode;

        // Names longer than four characters drop from 16dp to 13dp; a five-character name is drawn
        // at 13dp and a four-character one at 16dp.
        if (name.length() > 4) {
            hodler.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        } else {
            hodler.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
        hodler.nameText.setText(name);
        hodler.codeText.setText(StockUtil.getStockCode(info.getCode()));
        // The columns are blanked only when the user lacks the permission flag and the market type
        // is not "E"; if either condition fails, the real values are shown.
        if (!realPT && !"E".equals(marketType)) {//没权限的用户该字段不显示，显示--，字体颜色与其他字段不同
            hodler.zuixinjia.setText("--");
            hodler.zuixinjia.setTextColor(context.getResources().getColor(com.evdevan.comm.R.color.jyb_base_color_666));
            hodler.zd.setText("--");
            hodler.zdf.setText("--");
            hodler.zd.setTextColor(context.getResources().getColor(com.evdevan.comm.R.color.jyb_base_color_666));
            hodler.zdf.setTextColor(context.getResources().getColor(com.evdevan.comm.R.color.jyb_base_color_666));
            hodler.cjl.setText("--");
            hodler.hsl.setText("--");
            hodler.syl.setText("--");
            hodler.zf.setText("--");
            hodler.sz.setText("--");
            hodler.lb.setText("--");
            hodler.wb.setText("--");
        } else {
            hodler.zuixinjia.setText(ReportBase.formatPrice(info.getCode(), JNumber.getFloat(info.getXj())));//最新价
            // The price colour follows the percentage change rather than the price itself, so it
            // matches the change direction as StockChgStyle maps it.
            hodler.zuixinjia.setTextColor(style.getColor(JNumber.getFloat(info.getZdf())));
            hodler.zd.setText(info.getZd());//涨跌额
            hodler.zd.setTextColor(JNumber.getColorByPrice(info.getZd(), context));
            hodler.zdf.setText(info.getZdf() + "%");//涨跌幅
            hodler.zdf.setTextColor(JNumber.getColorByPrice(info.getZdf(), context));
            hodler.cjl.setText(MyStockUtils.formatBigNum(context, info.getZl(), true, info.getCode()));//成交量
            // Turnover, P/E and amplitude each show "--" only when the server string is exactly
            // "0.00", and otherwise get a "%" suffix, so "1.25" becomes "1.25%".
            String hsl = info.getHs();
            if ("0.00".equals(hsl)) {
                hsl = "--";
            } else {
                hsl = hsl + "%";
            }
            hodler.hsl.setText(hsl);//换手率

            String syl = info.getSy();
            if ("0.00".equals(syl)) {
                syl = "--";
            } else {
                syl = syl + "%";
            }
            hodler.syl.setText(syl);//市盈率

            String zf = info.getZf();
            if ("0.00".equals(zf)) {
                zf = "--";
            } else {
                zf = zf + "%";
            }
            hodler.zf.setText(zf);//振幅

            // The "0.00" test runs on the unit-formatted text, so market value is hidden only when
            // formatValueWithUnit itself returns exactly that string.
            String sz = StockUtil.formatValueWithUnit(info.getSz());
            if ("0.00".equals(sz)) {
                sz = "--";
            }
            hodler.sz.setText(sz);//市值

            hodler.lb.setText(info.getLb());

            hodler.wb.setText(info.getWb() + "%");
        }

        // Skin colours are applied on every bind because a recycled row would otherwise keep
        // whatever colours it was last given.
        ChangeSkinUtils.getInstance(context).setBaseDividerColor(hodler.item_divider, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase333Color(hodler.nameText, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase666Color(hodler.codeText, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase333Color(hodler.cjl, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase333Color(hodler.hsl, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase333Color(hodler.syl, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase333Color(hodler.zf, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase333Color(hodler.sz, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase333Color(hodler.lb, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase333Color(hodler.wb, skinChangeType);

        // Listeners are rebound on each bind because the position they capture changes when a row
        // view is reused for another item.
        setListener(hodler, position);
        return convertView;
    }

    class ViewHodler {

        TextView nameText;      //名称
        TextView codeText;   //代码

        //细节数据
        public TextView zuixinjia;
        public TextView zd;
        public TextView zdf;
        public TextView cjl;
        public TextView hsl;
        public TextView syl;
        public TextView zf;
        public TextView sz;
        public TextView lb;
        public TextView wb;

        public LinearLayout flashing;
        public LinearLayout mRlContent;

        public LinearLayout llcontent;
        public LinearLayout ll_left_big;
        public View item_divider;
        public LinkHorizontalScrollView scrollView;

        public ViewHodler(View view) {

            mRlContent = (LinearLayout) view.findViewById(R.id.newstock_list_market_layout);
            llcontent = (LinearLayout) view.findViewById(R.id.llcontent);
            flashing = (LinearLayout) view.findViewById(R.id.ll_background_flashing);
            item_divider = view.findViewById(R.id.item_divider);
            /**********list 左半边的控件*********/
            scrollView = (LinkHorizontalScrollView) view.findViewById(R.id.newstock_chide_item_CHScroll);
            nameText = (TextView) view.findViewById(R.id.newstock_list_market_codeName_child);
            codeText = (TextView) view.findViewById(R.id.newstock_list_market_code_child);
            ll_left_big = (LinearLayout) view.findViewById(R.id.newstock_list_market_title2);

            /** * 右半边 ***/
            //细节数据
            zuixinjia = (TextView) view.findViewById(R.id.zuixinjia);
            zd = (TextView) view.findViewById(R.id.zd);
            zdf = (TextView) view.findViewById(R.id.zdf);
            cjl = (TextView) view.findViewById(R.id.cjl);
            hsl = (TextView) view.findViewById(R.id.hsl);
            syl = (TextView) view.findViewById(R.id.syl);
            zf = (TextView) view.findViewById(R.id.zf);
            sz = (TextView) view.findViewById(R.id.sz);
            lb = (TextView) view.findViewById(R.id.lb);
            wb = (TextView) view.findViewById(R.id.wb);
        }
    }

    /**
     * The row's scroll view is passed to the callback on every bind, so a recycled view is handed
     * over again each time it is reused.
     */
    private void setListener(final ViewHodler hodler, final int position) {
        if (returnCallback != null) {
            returnCallback.retunAddViews(hodler.scrollView);
        }
        // Scroll offsets are forwarded only while a callback is set; with none, each row scrolls
        // on its own.
        hodler.scrollView.setScrollChangedListener(new LinkHorizontalScrollView.onListenerScrollChanged() {

            public void onScrollChanged(int l, int t) {
                if (returnCallback != null) {
                    returnCallback.onScrollChanged(l, t);
                }
            }
        });

        // Both the content block and the outer row layout open the same detail screen for this
        // position.
        hodler.llcontent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(position);
            }
        });

        hodler.mRlContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(position);
            }
        });

    }

    public void setreturnCallback(returnCallback returnCallback) {
        this.returnCallback = returnCallback;
    }

    public interface returnCallback {
        public void retunAddViews(LinkHorizontalScrollView scrollView);

        public void onScrollChanged(int l, int t);
    }

    /**
     * Keeps the rows with a non-empty code whose index lies within 15 of position, in list order,
     * up to 31 in all. start_by_code_time counts the kept rows before the tapped one, which places
     * the tapped row at that index in lstDatas. For example, tapping position 20 of 40 rows, all
     * with codes, keeps indexes 5 to 35. Fifteen of them come before it, so the detail screen
     * opens at index 15.
     */
    private void startActivity(int position) {
        ArrayList<ItemBaseInfo> lstDatas = new ArrayList<ItemBaseInfo>();
        int start_by_code_time = 0;
        for (int i = 0; i < datas.size(); i++) {
            ResponseMarketBlockRankInfo.StextBean.DataBean.ListBean stockBaseInfo = datas.get(i);
            if (!"".equals(stockBaseInfo.getCode())) {
                start_by_code_time = ((position - i) < 16 && (position - i) > 0) ? start_by_code_time + 1 : start_by_code_time;
                if (Math.abs(position - i) < 16) {
                    float percentGains = JNumber.getFloat(stockBaseInfo.getZdf());
                    ItemBaseInfo lstStockInfo = new ItemBaseInfo(stockBaseInfo.getCode(), stockBaseInfo.getName(), "", percentGains);
                    lstDatas.add(lstStockInfo);
                }
            }

        }
        MarketActivityStartUtils.startStockDetailActivity(context, start_by_code_time, lstDatas);
    }

}
