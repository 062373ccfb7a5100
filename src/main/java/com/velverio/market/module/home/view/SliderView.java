/*
 * Supplies one banner page for the image slider by inflating the home_ad_banner layout.
 */
package com.velverio.market.module.home.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.evdevan.comm.utils.DensityUtil;
import com.velverio.market.R;

/**
 * 轮播图控件
 */
public class SliderView extends BaseSliderView{

	public SliderView(Context context) {
		super(context);
	}


	@Override
	public View getView() {
		View view = View.inflate(getContext(), R.layout.home_ad_banner, null);
		ImageView target = (ImageView)view.findViewById(R.id.slider_image);
		DensityUtil.getWindowsWidth(getContext());
		// Hands the inflated view and its image to the slider base class, which binds the page's
		// events and shows its image in the target.
		bindEventAndShow(view, target);
		return view;
	}
}
