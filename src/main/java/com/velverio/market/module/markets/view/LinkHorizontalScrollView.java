/*
 * HorizontalScrollView that forwards each new scroll position to one optional listener, so a
 * caller can mirror the offset elsewhere.
 */
package com.velverio.market.module.markets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class LinkHorizontalScrollView extends HorizontalScrollView {
	/**
	 * Single listener slot; a new setter call replaces it, and null stops callbacks.
	 */
	private onListenerScrollChanged scrollListener;
	
	public LinkHorizontalScrollView(Context context) {
		this(context, null);
	}

	public LinkHorizontalScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LinkHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Super runs first, so the listener sees only the new offsets and not the old ones.
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollListener != null)
			scrollListener.onScrollChanged(l, t);
	}
	
	public void setScrollChangedListener(onListenerScrollChanged scrollListener){
		this.scrollListener = scrollListener;
	}

	public interface onListenerScrollChanged{
		public void onScrollChanged(int l, int t);
	}

}
