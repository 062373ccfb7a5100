/*
 * Displays one banner page: updateUI loads the given picture URL into the page's image view
 * through ImageLoaderUtil.
 */
package com.velverio.market.module.home.newhome.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.evdevan.comm.utils.image.ImageLoaderUtil;
import com.velverio.market.R;

/**
 * A page of the home ad banner: the ad's picture loaded from its URL.
 */
public class NetWorkImageHolderView extends Holder<String> {

    private Context context;
    private ImageView imageView;

    public NetWorkImageHolderView(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.ad_item_image);
    }

    @Override
    public void updateUI(String url) {
        // Falls back to the image view's own context when none was given. initView must already
        // have set imageView, or this line throws.
        ImageLoaderUtil.displayImage(context != null ? context : imageView.getContext(), url, imageView);
    }
}
