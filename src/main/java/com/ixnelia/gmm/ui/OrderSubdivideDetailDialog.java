/*
 * Shows a centered dialog listing the sub-orders of a historical order in an HVListView beside a
 * fixed left column under a header row. initViews inflates the layout, sizes the list to the
 * header's width minus the left column and wires the close button. initData then loads the status
 * names and attaches an OrderSubdivideAdapter over the given items.
 */
package com.ixnelia.gmm.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.util.ResourceParser;
import com.ixnelia.gmm.comm.view.HVListView;
import com.ixnelia.gmm.model.OrderInfo;
import com.ixnelia.gmm.ui.adapter.OrderSubdivideAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 历史订单查看细分订单
 */
public class OrderSubdivideDetailDialog extends Dialog {

	private Context context;
	private LayoutInflater inflater;
	
	private View rootView;
	
	private ImageButton closeButton;
	private HVListView subdivideList;
	private LinearLayout headLayout;
	
	private OrderSubdivideAdapter adapter;
	
	/**
	 * The list passed in is handed to the adapter as it is.
	 */
	private ArrayList<OrderInfo> subdivideItems;
	
	private String buyType, sellType;
	private HashMap<String, String> tradeTypeNames;
	private HashMap<String, String> statusNames;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public OrderSubdivideDetailDialog(Context context, ArrayList<OrderInfo> subdivideItems) {
		super(context, R.style.mydialog);
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.subdivideItems = subdivideItems;
		
		// 初始化界面
		initViews();
		// 初始化数据
		initData();
	}
	
	/**
	 * Builds only the base Dialog; no views or adapter are set up.
	 */
	public OrderSubdivideDetailDialog(Context context) {
		super(context);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		View view = View.inflate(context, R.layout.gmm_order_subdivide_detail_dialog, null);
		setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
		//得到对话框的Window对象
		Window dialogWindow = this.getWindow();
		//设置Window对象的一些组件级参数
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		//把这个dialog设置为居中显示
		params.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(params);
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		setCanceledOnTouchOutside(false); // 设置窗口外不可点击
		
		closeButton = (ImageButton) findViewById(R.id.ib_close);
		subdivideList = (HVListView) findViewById(R.id.lv_trade_subdivide_detail);
		headLayout = (LinearLayout) findViewById(R.id.orderList_head_item);
        TextView leftText = (TextView) findViewById(R.id.stockName);
        //表头总宽度减去左边宽度等于右边listview的宽度
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Both specs are UNSPECIFIED, so the header reports its natural width before the dialog is
        // laid out.
        headLayout.measure(widthSpec, heightSpec);
        int totalTextViewWidth = headLayout.getMeasuredWidth();
        int leftWidth = leftText.getMeasuredWidth();
        // Example: a 900 px header with a 200 px stock-name column gives the list a width of 700
        // px, the part of the header to the right of that column.
        subdivideList.setLayoutParams(new LinearLayout.LayoutParams(totalTextViewWidth - leftWidth,
                LinearLayout.LayoutParams.MATCH_PARENT));
		// The list is also given the header row view.
		subdivideList.headLayout = (LinearLayout) findViewById(R.id.orderList_head);
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close only dismisses; this dialog has no listener.
				dismiss();
			}
		});
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		buyType = context.getResources().getString(R.string.gmm_trade_order_type_buy);
		sellType = context.getResources().getString(R.string.gmm_trade_order_type_sell);
		statusNames = ResourceParser.loadKeyMap(context, R.array.gmm_trade_delegation_state);
		// The adapter is created here, after initViews has found the list, so setAdapter has a
		// view to attach to.
		adapter = new OrderSubdivideAdapter(context, subdivideItems);
		subdivideList.setAdapter(adapter);
	}

}
