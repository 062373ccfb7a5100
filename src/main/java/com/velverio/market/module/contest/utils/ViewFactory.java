/*
 * Builds banner and advertisement ImageViews by inflating the shared view_banner layout and
 * starting an asynchronous image load into it. Each factory returns the view at once while the
 * load is still pending. The factories differ only in size, scale type, fallback drawable and
 * loader: getHomeADImage uses Picasso and the others use ImageLoaderUtil.
 */
package com.velverio.market.module.contest.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdevan.comm.utils.image.ImageLoaderUtil;
import com.evdevan.comm.utils.image.PicassoUtils;
import com.velverio.market.R;

/**
 * 用于创建显示广告图或者轮播图的ImageView
 */
public class ViewFactory {

	/**
	 * 此方法用于返回imageview控件
	 */
	public static ImageView getImageView(Context context, String url) {
		// The layout is inflated with a null parent, so no layout parameters from its root are
		// attached, and the caller must add the view to a container.
		ImageView viewBanner = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		ImageLoaderUtil.loadImage(url, viewBanner,R.drawable.trade_ashare_ad_error);
		return viewBanner;
	}
	
	public static ImageView getImageBySize(Context context, String url, int width, int height) {
		ImageView viewBanner = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		// Sets the size in pixels directly, because inflating without a parent leaves the view
		// with no layout parameters.
		viewBanner.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		ImageLoaderUtil.loadImage(url, viewBanner, R.drawable.default_error);
		return viewBanner;
	}
	
	public static ImageView getADImage(final Context context, String url){
		ImageView viewBanner = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		viewBanner.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoaderUtil.displayImage(context,url,viewBanner, R.drawable.homepage_ad_default);
		return viewBanner;
	}
	/**
	 * 主页广告图 imagview
	 */
	public static ImageView getHomeADImage(Context context, String url){
		ImageView viewBanner = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		viewBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The same drawable serves as both placeholder and error image, so a failed load looks the
		// same as one still pending.
		PicassoUtils
				.newInstance()
				.getPicasso(context)
				.load(url)
				.placeholder(R.drawable.homepage_ad_default)
				.error(R.drawable.homepage_ad_default)
				.into(viewBanner);
		return viewBanner;
	}

}
