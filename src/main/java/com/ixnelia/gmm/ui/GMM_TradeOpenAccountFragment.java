/*
 * Shows a screen with an open-account image and two buttons, and starts a login through GMM_Agent
 * when the login button is tapped. onCreateView inflates the layout, binds the views, wires the
 * click listener and calls initData. The activity saved in onAttach is the context passed to the
 * login call. Becoming visible again, or an outside call to refresh, routes to loadData.
 */
package com.ixnelia.gmm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.skin.style.util.TitleBarStyleHelper;
import com.ixnelia.gmm.GMM_Agent;
import com.ixnelia.gmm.R;
import com.ixnelia.gmm.tradebookmodule.base.BaseFragment;
import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;

public class GMM_TradeOpenAccountFragment extends BaseFragment implements View.OnClickListener{
	private static final String TAG = "GMM_TradeOpenAccountFragment";
	/**
	 * Assigned in onAttach and used as the context for login, so it is null until the fragment is
	 * attached.
	 */
	private Activity activity;
	private Button loginButton;
	private Button openAccountButton;
	private ImageView openAccountImage;
	private String accountNo;
	private TitleBarStyleHelper statusBarHelper = TitleBarStyleHelper.getInstance();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gmm_trade_fragment_open_account, container, false);
		// Binding has to come first because setClickListeners reads the button fields that
		// bindViews assigns; reversing the order would throw a NullPointerException.
		bindViews(view);
		setClickListeners();
		initData();
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		TradeLogger.info(TAG, "onAttach:  .........");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		TradeLogger.info(TAG, "onStart:  .........");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		TradeLogger.info(TAG, "onStop:  .........");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		TradeLogger.info(TAG, "onDestroy:  .........");
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// loadData runs only when the fragment is shown again, not when it is hidden.
		if(!hidden){
			loadData();
		}
	}
	
	public void refresh(){
		loadData();
	}
	
	
	private void bindViews(View view){
		openAccountImage = (ImageView) view.findViewById(R.id.iv_open_account);
		openAccountButton = (Button) view.findViewById(R.id.bt_open_account);
		loginButton = (Button) view.findViewById(R.id.bt_login);
	}
	
	private void setClickListeners(){
		openAccountButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	    // The listener is shared by both buttons, so the handler tells them apart by view id.
	    if (R.id.bt_login == v.getId()) {
	        try {
                // Any exception from the login call is caught and printed, so a failing login does
                // not crash the click handler.
                new GMM_Agent().login(activity, false, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
		} else if (R.id.bt_open_account == v.getId()) {

		}
	}
	
	
	private void initData(){

	}
	
	private void loadData() {

	}
	
	
	/**
	 * The fragment gets an empty arguments Bundle, so getArguments() returns a Bundle with no keys
	 * rather than null.
	 */
	public static GMM_TradeOpenAccountFragment newInstance(){
		TradeLogger.info(TAG, "newInstance");
		GMM_TradeOpenAccountFragment fragment = new GMM_TradeOpenAccountFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}
}
