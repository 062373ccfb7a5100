/*
 * Backs a list of brokerages, each row showing a name, logo, description, up to five tag icons and
 * an open button. Logos load through a Volley ImageLoader built once in the constructor. Each row
 * holder keeps its pending request so that a recycled row can cancel it. Tag text is matched
 * against label strings read in the constructor, which line up index by index with the icon ids,
 * and a row with both the trade_ganggu and stock_meigu tags gets one combined icon. The open
 * button calls BaseRouteConfig.startZunjiaOpen when the brokerage code equals
 * BaseConfig.Open_ZUNJIA_CODE, and otherwise starts the account-opening SDK with the row's URL.
 */
package com.velverio.market.module.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.brirovo.trade.network.RequestQueueHolder;
import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.moduleconfig.BaseRouteConfig;
import com.evdevan.comm.service.configService.bean.BrokerageInfo;
import com.evdevan.comm.utils.image.NewsBitmapCache;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.view.FlowLayout;

import java.util.ArrayList;

public class OpenAccountAdapter extends BaseAdapter {
    private Context context;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private ArrayList<BrokerageInfo> beans;
    /**
     * Label texts indexed to match labels_id: a tag equal to entry j gets icon labels_id[j].
     * labels_id[5] is also the icon the merge step in getView applies.
     */
    private String[] arr_labels = new String[6];
    private int[] labels_id = {
            R.drawable.anpan_label,
            R.drawable.gu_label,
            R.drawable.rong_label,
            R.drawable.hk_label,
            R.drawable.us_label,
            R.drawable.hk_us_label};
    /**
     * Positions of the trade_ganggu and stock_meigu tags in the current row's tag list. Because
     * they are fields, a row without one of those tags keeps the index left by an earlier row. The
     * merge check in getView therefore tests the tag text at both indexes again before it acts.
     */
    private int hk_index, us_index;

    public OpenAccountAdapter(Context context, ArrayList<BrokerageInfo> beans) {
        this.context = context;
        this.beans = beans;
        arr_labels[0] = context.getString(R.string.base_anpan);
        arr_labels[1] = context.getString(R.string.base_gu);
        arr_labels[2] = context.getString(R.string.base_rong);
        arr_labels[3] = context.getString(R.string.trade_ganggu);
        arr_labels[4] = context.getString(R.string.stock_meigu);
        arr_labels[5] = context.getString(R.string.base_hka_stock);
        // All adapters share the app's one Volley request queue. Logos load through it, with
        // NewsBitmapCache as the ImageLoader cache.
        mRequestQueue = RequestQueueHolder.getInstance().getQueue(context.getApplicationContext());
        mImageLoader = new ImageLoader(mRequestQueue, new NewsBitmapCache());

    }

    public void update(ArrayList<BrokerageInfo> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A failure reading the size, such as from a null list, is swallowed and reported as zero
        // rows.
        int count = 0;
        try {
            count = beans.size();
        } catch (Exception e) {
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.personal_openaccount_item, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.mLlLaberContainer = (FlowLayout) convertView.findViewById(R.id.ll_classic_label_container);
            holder.mLlLaberContainer.sortKind = 0;
            holder.mTvLabels[0] = (ImageView) convertView.findViewById(R.id.tv_classic_label_0);
            holder.mTvLabels[1] = (ImageView) convertView.findViewById(R.id.tv_classic_label_1);
            holder.mTvLabels[2] = (ImageView) convertView.findViewById(R.id.tv_classic_label_2);
            holder.mTvLabels[3] = (ImageView) convertView.findViewById(R.id.tv_classic_label_3);
            holder.mTvLabels[4] = (ImageView) convertView.findViewById(R.id.tv_classic_label_4);
            holder.mTvLabels[5] = (ImageView) convertView.findViewById(R.id.tv_classic_label_5);
            holder.tv_sm = (TextView) convertView.findViewById(R.id.tv_sm);
            holder.go_open_btn = (Button) convertView.findViewById(R.id.go_open_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(beans.get(position).m_cn);

        // Volley's default listener shows personal_fail_pictrue both while the logo loads and when
        // the load fails.
        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(holder.iv_logo, R.drawable.personal_fail_pictrue, R.drawable.personal_fail_pictrue);
        try {
            String url = beans.get(position).m_bp;
            // A recycled row may still have a request running for the logo of the entry it showed
            // before. Cancelling it stops that image from landing on this row later.
            if (holder.imageContainer != null) {
                holder.imageContainer.cancelRequest();
                holder.imageContainer = null;
            }
            // Only URLs that start with http are fetched, and anything else shows the failure
            // image at once. Exceptions in this block, such as from a null URL, are printed and
            // skipped.
            if (url.startsWith("http")) {
                holder.imageContainer = mImageLoader.get(beans.get(position).m_bp, imageListener);
            } else {
                holder.iv_logo.setImageResource(R.drawable.personal_fail_pictrue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final BrokerageInfo brokerageInfo = beans.get(position);
        holder.tv_sm.setText(beans.get(position).m_bd);
        holder.go_open_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code comparison uses the brokerage captured when the row was bound, while
                // the SDK branch reads the list again at tap time to get its URL. Test mode is on
                // whenever MarketApplication.isProduct is false.
                if (TextUtils.equals(brokerageInfo.m_cc, BaseConfig.Open_ZUNJIA_CODE)) {
                    BaseRouteConfig.startZunjiaOpen(!MarketApplication.isProduct);
                } else {
                    //开户SDK
                    boolean isTest = !MarketApplication.isProduct;
                    String ul = beans.get(position).m_ul;
                    LogUtils.d(ul);
                    MarketActivityStartUtils.startOpenSDKActivity(ul, isTest);
                }
            }
        });

        // All six icons are hidden first, so a recycled row shows none of its earlier tags.
        for (int i = 0; i < holder.mTvLabels.length; i++) {
            holder.mTvLabels[i].setVisibility(View.GONE);
        }
        if (!beans.get(position).m_tag.equals("")) {
            // Tags are comma separated and only the first five are used. Icon slot i follows tag
            // position i, so an unknown tag leaves its slot hidden. If the third tag equals the
            // trade_ganggu text, slot 2 gets labels_id[3] and hk_index becomes 2.
            String[] str = beans.get(position).m_tag.split(",");
            for (int i = 0; i < str.length; i++) {
                if (i > 4) {
                    break;
                }
                if (str[i].equals(context.getString(R.string.trade_ganggu))) {
                    hk_index = i;
                }
                if (str[i].equals(context.getString(R.string.stock_meigu))) {
                    us_index = i;
                }
                for (int j = 0; j < arr_labels.length; j++) {
                    String label = arr_labels[j];
                    if (str[i].equals(label)) {
                        holder.mTvLabels[i].setImageDrawable(context.getResources().getDrawable(labels_id[j]));
                        holder.mTvLabels[i].setVisibility(View.VISIBLE);
                    }
                }
            }
            // Merge step: when both indexes fall inside this row's tags and still point at the two
            // tags, both icons are hidden and the lower slot shows labels_id[5]. For example, with
            // trade_ganggu at position 1 and stock_meigu at position 3, slot 1 shows the combined
            // icon and slot 3 stays hidden.
            if (hk_index <= str.length - 1 && us_index <= str.length - 1) {
                if (str[hk_index].equals(context.getString(R.string.trade_ganggu)) && str[us_index].equals(context.getString(R.string.stock_meigu))) {
                    holder.mTvLabels[hk_index].setVisibility(View.GONE);
                    holder.mTvLabels[us_index].setVisibility(View.GONE);
                    holder.mTvLabels[Math.min(hk_index, us_index)].setImageDrawable(context.getResources().getDrawable(labels_id[5]));
                    holder.mTvLabels[Math.min(hk_index, us_index)].setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView tv_name;
        public ImageView iv_logo;
        public RelativeLayout rl_item;
        public TextView tv_sm;
        public Button go_open_btn;
        public FlowLayout mLlLaberContainer;
        public ImageLoader.ImageContainer imageContainer;
        /**
         * Package-private, and filled in getView with the six label icon views, whose slot order
         * follows the tag order.
         */
        ImageView[] mTvLabels = new ImageView[6];
    }
}
