/*
 * Shows the home advertising banner as a single-row block and routes a tap on a page to that ad's
 * target. The adapter keeps the last holder it created, so updateAdData, stopAutoPlay and
 * startAutoPlay can act on the banner outside of binding. Binding builds the pages only while
 * adImages is null; updateAdData filters the new list, sets adImages back to null and rebuilds, so
 * new data replaces the pages. Page index i maps to adData entry i for clicks.
 */
package com.velverio.market.module.home.newhome.delegateadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.evdevan.comm.service.response.ResponseAdlist;
import com.evdevan.versionb.common.VersionBConfig;
import com.velverio.market.R;
import com.velverio.market.module.home.mapper.HomeAdClickEventType;
import com.velverio.market.module.home.newhome.viewholder.NetWorkImageHolderView;

import java.util.ArrayList;
import java.util.List;

public class HomeADAdapter extends BaseDelegateAdapter<HomeADAdapter.ViewHolder> implements OnItemClickListener {

    private static final int AD_NUMS = 8;
    /**
     * Last holder from onCreateViewHolder; while it is null the update and autoplay calls leave
     * the view alone.
     */
    private ViewHolder viewHolder;
    private Context context;
    private List<ResponseAdlist.DataBean> adData; // 广告展示数据
    private ArrayList<String> adImages;
    private int zoomViewWidth;
    private int zoomViewHeight;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ConvenientBanner banner;
        private RelativeLayout home_ad_rl;

        public ViewHolder(View itemView) {
            super(itemView);
            banner = (ConvenientBanner) itemView.findViewById(R.id.convenientBanner); //广告栏
            home_ad_rl = (RelativeLayout) itemView.findViewById(R.id.home_ad_rl);
        }
    }

    /**
     * Data passed here is shown as given; only lists sent through updateAdData pass the Android
     * terminal filter.
     */
    public HomeADAdapter(Context context, List<ResponseAdlist.DataBean> adData) {
        this.context = context;
        this.adData = adData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_adapter_ad_view, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        changeSkin();
        // Keeps repeat binds, e.g. while scrolling, from resetting the pages and restarting the
        // turn timer.
        if (adImages == null) {
            setAdView(holder, adData);
        }
    }

    /**
     * 停止自动轮播的广告
     */
    public void stopAutoPlay() {
        if (viewHolder != null) {
            viewHolder.banner.stopTurning();
        }
    }

    /**
     * 重新开始自动播放
     */
    public void startAutoPlay() {
        if (viewHolder != null) {
            viewHolder.banner.startTurning();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return Adapter_Item_Type_HomeAD;
    }

    public void updateAdData(List<ResponseAdlist.DataBean> data) {
        filtData(data); // 过滤逻辑处理
        // Clearing adImages also lets the next bind rebuild when no holder exists yet.
        adImages = null; // 使其可以重置数据
        if (viewHolder != null) {
            setAdView(viewHolder, adData);
        }
    }

    private void filtData(List<ResponseAdlist.DataBean> data) { // 只保留Android终端的广告
        adData = new ArrayList<>();
        // adData is already a fresh empty list here, so null or empty input ends with no ads,
        // which setAdView turns into one blank page.
        if (data == null || data.isEmpty()) return;
        for (ResponseAdlist.DataBean datum : data) {
            if (datum != null) {
                // A null terminal becomes an empty string so the lowercase check below cannot
                // throw; such entries are then dropped.
                datum.setTerminal(datum.getTerminal() == null ? "" : datum.getTerminal());
            }
            // Case-insensitive substring match: a terminal of "iOS,Android" is kept, "ios" is not.
            if (datum != null && datum.getTerminal().toLowerCase().contains("android")) {
                adData.add(datum);
            }
        }
    }

    public void setAdView(ViewHolder holder, List<ResponseAdlist.DataBean> data) {
        if (holder == null || data == null) {
            return;
        }
        // An empty list gets one blank DataBean added to the caller's list itself, so the banner
        // still has one page.
        if (data.isEmpty()) {
            data.add(new ResponseAdlist.DataBean());
        }
        adImages = new ArrayList<>();

        // One image url per ad, in the same order as data, keeps page index equal to list index.
        for (int i = 0; i < data.size(); i++) {
            adImages.add(data.get(i).getResourceurl());
        }
        final int adInterval = VersionBConfig.getHomeAdInterval();  //自动播放间隔
        // A boolean resource picks the fitxy item layout or the default one.
        final int layoutId = context.getResources().getBoolean(R.bool.is_home_banner_fitxy) ? R.layout.home_ad_item_image_fitxy : R.layout.home_ad_item_image;
        holder.banner.setPages(new CBViewHolderCreator() {
            @Override
            public NetWorkImageHolderView createHolder(View itemView) {
                return new NetWorkImageHolderView(itemView, context);
            }

            @Override
            public int getLayoutId() {
                return layoutId;
            }
        }, adImages).setPageIndicator(new int[]{R.drawable.home_index_dot_normal, R.drawable.home_index_dot_focused}).setOnItemClickListener(this).startTurning((long) adInterval);
        // A single page neither loops nor shows indicator dots; two or more pages loop and show
        // dots.
        if (adImages.size() == 1) {
            holder.banner.setCanLoop(false);
            holder.banner.setPointViewVisible(false);
        } else {
            holder.banner.setCanLoop(true);
            holder.banner.setPointViewVisible(true);
        }

    }

    @Override
    public void onItemClick(int position) {
        // Ignores taps whose page index has no matching ad entry.
        if (adData == null || adData.isEmpty() || position >= adData.size()) {
            return;
        }
        ResponseAdlist.DataBean dataBean = adData.get(position);
        HomeAdClickEventType.adClickToPage(context, dataBean.getResourcetype(), dataBean.getUrl(), dataBean.getTitle(), dataBean.getBrowserWay());
    }

    public void changeSkin() {
    }
}
