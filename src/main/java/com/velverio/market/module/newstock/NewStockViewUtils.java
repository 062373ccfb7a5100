package com.velverio.market.module.newstock;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.evdevan.comm.service.response.ResponseAdlist;
import com.velverio.market.R;
import com.velverio.market.module.home.mapper.HomeAdClickEventType;
import com.velverio.market.module.home.newhome.viewholder.NetWorkImageHolderView;
import com.velverio.market.module.newstock.activity.NewStockDetailsActivity;
import com.velverio.market.threelibs.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Views shared by the new-stock pages: the ad banner and the closed trade-ring entries.
 */
public class NewStockViewUtils {

    /** The ads of the new-stock pages last loaded. */
    public static List<ResponseAdlist.DataBean> AdData;
    /** The stocks whose trade-ring entry the user closed (the IPO page's map). */
    public static HashMap<String, Boolean> mCloseTradeRingMap = NewStockDetailsActivity.mCloseTradeRingMap;

    public static boolean isCloseTradeRing(String stockCode) {
        return NewStockDetailsActivity.isCloseTradeRing(stockCode);
    }

    /**
     * Fills the banner with the ads' pictures (a tap opens the ad); no ads hide the banner row.
     */
    public static void setADView(final Context context, RelativeLayout bannerRow, Banner banner,
                                 final List<ResponseAdlist.DataBean> ads, boolean isShowSubscribe) {
        if (ads == null || ads.isEmpty()) {
            bannerRow.setVisibility(View.GONE);
            return;
        }
        bannerRow.setVisibility(View.VISIBLE);
        List<String> images = new ArrayList<>();
        for (ResponseAdlist.DataBean ad : ads) {
            images.add(ad.getResourceurl());
        }
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new NetWorkImageHolderView(itemView, context);
            }

            @Override
            public int getLayoutId() {
                return R.layout.home_ad_item_image;
            }
        }, images).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ResponseAdlist.DataBean ad = ads.get(position);
                HomeAdClickEventType.adClickToPage(context, ad.getResourcetype(), ad.getUrl(), ad.getTitle(), ad.getBrowserWay());
            }
        });
        banner.setCanLoop(ads.size() > 1);
        banner.setPointViewVisible(ads.size() > 1);
    }
}
