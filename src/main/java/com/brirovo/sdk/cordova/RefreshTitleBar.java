/*
 * Adds a refresh button and a progress bar to the base title bar. Each constructor inflates the
 * refresh layout into this view, runs initView, and then finds the two extra views. showProgress
 * and hideProgress swap which of the two is on screen, and isRefreshGone reports whether the
 * progress state is active.
 */
package com.brirovo.sdk.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.brirovo.sdk.R;

public class RefreshTitleBar extends BaseTitleBar {

	private ImageButton refreshButton;
	ProgressBar progressBar;

	public RefreshTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflation must come first, because initView and the lookups below search this view's
		// children for their ids.
		inflateRefreshBar(context, attrs);
	}

	public RefreshTitleBar(Context context, AttributeSet attrs) {

		super(context, attrs);
		inflateRefreshBar(context, attrs);
	}

	public RefreshTitleBar(Context context) {
		super(context);
		inflateRefreshBar(context, null);
	}

	private void inflateRefreshBar(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.kwlopen_title_bar_refresh, this,
				true);
		
		initView(context, attrs);
        refreshButton = (ImageButton) findViewById(R.id.title_refresh);
        progressBar = (ProgressBar) findViewById(R.id.pb_title_refresh);
	}

    /**
     * Same mapping as the left button: anything other than VISIBLE becomes INVISIBLE, so this
     * method never makes the button GONE.
     */
    public void setRefreshVisibility(int visibility) {
        if (visibility != View.VISIBLE) {
            visibility = View.INVISIBLE;
        }
        refreshButton.setVisibility(visibility);
    }

    public void setRefreshLis(OnClickListener lis) {
        refreshButton.setOnClickListener(lis);
    }
    
    /**
     * GONE takes the refresh button out of the layout while the bar spins; isRefreshGone returns
     * true until hideProgress or setRightImg shows it again.
     */
    public void showProgress() {
        refreshButton.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
    }
    
    public void setRightImg(int resId) {
        refreshButton.setImageResource(resId);
        refreshButton.setVisibility(VISIBLE);
    }
    
    public void hideProgress() {
        refreshButton.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
    }
    
    /**
     * INVISIBLE does not count as gone, so within this class only showProgress makes this return
     * true.
     */
    public boolean isRefreshGone(){
    	if(View.GONE==this.refreshButton.getVisibility()){
    		return true;
    	}
    	return false;
    }
}
