/*
 * A full-screen popup listing servers by label, with cancel and refresh buttons. Tapping a row
 * dismisses the popup and reports only the position to ServerSelectListener. Refresh calls
 * RefreshListener. The refresh button spins with a loaded animation: startRefreshAnimation starts
 * it and clears a static flag. setRefreshing sets the flag, and the repeat callback stops the spin
 * once it sees the flag. Because the flag is static, every instance shares it.
 */
package com.ixnelia.gmm.ui;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.quote.SelectableItem;

import java.util.ArrayList;

public class ServerListPopup implements View.OnClickListener {

	private PopupWindow popupWindow;

	private Context context;

	private LayoutInflater inflater;

	private ListView serverListView;

	private ArrayList<SelectableItem> servers;

	private ServerSelectListener serverListener;

	private ImageButton cancelButton;

	private ImageButton refreshButton;

	private Animation rotateAnim;

	/**
	 * Static, so it is shared by all instances. setRefreshing sets it; startRefreshAnimation and
	 * the repeat callback clear it.
	 */
	private static boolean isRefreshing = false;

	private View anchorView;

	private ArrayAdapter<String> adapter;

	private RefreshListener refreshListener;

	public ServerListPopup(Context context, View anchorView, ArrayList<SelectableItem> servers) {
		this.context = context;

		this.anchorView = anchorView;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.servers = servers;

		initPopup();

		bindListeners();

		populateList();
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();

		if (id == R.id.ib_cancel) {
			popupWindow.dismiss();
		}
		// setOnFreshListener must have been called first; otherwise refreshListener is null and
		// this throws NullPointerException.
		if(id == R.id.ib_refresh){
			//refresh
			
			refreshListener.onRefresh();
		}
	}
	
	public void startRefreshAnimation(){
		// The flag is cleared when the spin starts, so an earlier setRefreshing call cannot stop
		// the new spin at its first repeat.
		if (rotateAnim != null) {
			refreshButton.startAnimation(rotateAnim);
			
			isRefreshing = false;
		}
	}
	public void setRefreshing(){
		// Does not stop the animation at once. The spin ends at its next repeat, after the current
		// cycle finishes.
		isRefreshing = true;
	}

	public void setOnClickOkListener(ServerSelectListener listener)
	{
		serverListener = listener;
	}

	public void show() {
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
	}

	private void initPopup()
	{
		View root = inflater.inflate(R.layout.gmm_login_server_list_popview, null);

		// Fills the whole window in both directions, so the popup covers the screen it is shown
		// on.
		popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		popupWindow.setFocusable(true);

		popupWindow.setOutsideTouchable(true);

		popupWindow.setTouchable(true);

		// This is needed to work properly with 'outside' and other touch events
		popupWindow.setBackgroundDrawable(new PaintDrawable(0));

		popupWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);

		cancelButton = (ImageButton) root.findViewById(R.id.ib_cancel);

		refreshButton = (ImageButton) root.findViewById(R.id.ib_refresh);

		serverListView = (ListView) root.findViewById(R.id.lv_server_list);
		
		// Loaded once and reused for every spin. The listener set in bindListeners stays attached
		// to this instance.
		rotateAnim = AnimationUtils.loadAnimation(context, R.anim.broker_rotate_loading);
	}

	private void bindListeners()
	{
		cancelButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);

		serverListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parentView, View childView,
					int position, long id)
			{
				popupWindow.dismiss();

				if (serverListener != null)
				{
					// Only the index is passed. The caller maps it to whichever list it gave to
					// the constructor or to updateServers.
					serverListener.onServerSelected(position);
				}
			}
		});
		
		rotateAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}
			
			
			// This is the only place a running spin is stopped. The flag is checked once per
			// cycle.
			@Override
			public void onAnimationRepeat(Animation animation) {
				//标记置位后，停止 旋转
				if (isRefreshing && rotateAnim != null) {
					
					refreshButton.clearAnimation();
					
					isRefreshing = false;
				}
				
			}
			
			
			@Override
			public void onAnimationEnd(Animation animation) {}
		});
	}
	
	public void setOnFreshListener(RefreshListener listener){
		
		refreshListener = listener;
	}

	/**
	 * Rows show each item's label in list order, so row index equals list index.
	 */
	private void populateList() {
		ArrayList<String> values = new ArrayList<String>();

		for (int i = 0; i < servers.size(); i++) {
			values.add(servers.get(i).label);
		}

		
		adapter = new ArrayAdapter<String>(context, R.layout.gmm_login_server_item,
				R.id.text1, values);

		serverListView.setAdapter(adapter);
	}
	
	/**
	 * Builds a new adapter from the given list. The servers field keeps its old reference, and the
	 * positions reported by clicks refer to the order of this list.
	 */
	public void updateServers(ArrayList<SelectableItem> items) {
		ArrayList<String> values = new ArrayList<String>();

		for (int i = 0; i < items.size(); i++) {
			values.add(items.get(i).label);
		}
		
		adapter = new ArrayAdapter<String>(context, R.layout.gmm_login_server_item,
				R.id.text1, values);

		serverListView.setAdapter(adapter);
	}

	public interface ServerSelectListener
	{
		public void onServerSelected(int index);
	}
	
	public interface RefreshListener{
		public void onRefresh();
	}
}
