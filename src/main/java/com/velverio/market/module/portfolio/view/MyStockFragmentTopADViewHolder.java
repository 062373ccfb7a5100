/*
 * Fetches the ads for the place AD_TYPE once on construction and shows the first one as a tappable
 * picture inside the given layout. The layout is hidden before the request and after a failure or
 * an empty answer. It becomes visible only after show has added the picture view, so a pending or
 * missing ad never leaves an empty strip.
 */
package com.velverio.market.module.portfolio.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.service.response.ResponseAdlist;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.image.PicassoUtils;
import com.velverio.market.R;
import com.velverio.market.module.home.mapper.HomeAdClickEventType;
import com.velverio.market.service.home.HomeService;

import java.util.List;

/**
 * The ad strip at the top of the watchlist (ad place AD_TYPE): the first ad's picture in the given
 * layout, opening its target when tapped; the layout stays hidden without an ad.
 */
public class MyStockFragmentTopADViewHolder {
    public static final int AD_TYPE = 5;

    private final Context context;
    private final RelativeLayout layout;

    public MyStockFragmentTopADViewHolder(Context context, RelativeLayout layout) {
        this.context = context;
        this.layout = layout;
        // With no layout, nothing is hidden or loaded.
        if (layout == null) return;
        layout.setVisibility(View.GONE);
        load();
    }

    public void load() {
        HomeService.getInstance().queryAdvertisementList(context, AD_TYPE, "", "", AccountUtils.getRequestOrgBrokerKey(),
                new BaseCallBack<ResponseAdlist>() {
                    @Override
                    public void onSuccess(ResponseAdlist result) {
                        List<ResponseAdlist.DataBean> ads = result == null ? null : result.getData();
                        // Only the first ad counts: if it has no picture address the strip is
                        // hidden, even when later ads have one.
                        if (ads == null || ads.isEmpty() || TextUtils.isEmpty(ads.get(0).getResourceurl())) {
                            layout.setVisibility(View.GONE);
                            return;
                        }
                        show(ads.get(0));
                    }

                    @Override
                    protected void onFailure(int code, String reason, String error) {
                        layout.setVisibility(View.GONE);
                    }
                });
    }

    private void show(final ResponseAdlist.DataBean ad) {
        // Old children are removed first, so a repeated load shows one picture rather than
        // several.
        layout.removeAllViews();
        ImageView iv = (ImageView) LayoutInflater.from(context).inflate(R.layout.mystock_top_ad, layout, false);
        layout.addView(iv);
        // The picture is fetched asynchronously into the view that has already been added.
        PicassoUtils.newInstance().getPicasso(context).load(ad.getResourceurl()).into(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeAdClickEventType.adClickToPage(context, ad.getResourcetype(), ad.getUrl(), ad.getTitle(), "");
            }
        });
        layout.setVisibility(View.VISIBLE);
    }
}
