/*
 * A drop-down popup that lists bank accounts as "name,userId" rows. Tapping a row dismisses the
 * popup and passes the position and the matching BankInfo to the listener. The constructor
 * inflates the layout, attaches the click handler and then fills the adapter; both later steps
 * need the listView that initPopup looks up. The popup width is measured from the rendered rows
 * each time the popup is shown.
 */
package com.ixnelia.gmm.ui;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.model.BankInfo;

import java.util.ArrayList;

/**
 * 银行账户选择框
 */
public class BankListPopup implements View.OnClickListener {

	private Context context;
	

	private LayoutInflater inflater;

	private PopupWindow popupWindow;

	private ListView listView;

	private BankSelectListener listener;

	/**
	 * Rows are built from this list once, and a clicked position indexes straight back into it.
	 * The list must keep the same order and size while the popup is open.
	 */
	private ArrayList<BankInfo> bankAccounts;

	private String title;

	private View anchorView;

	public BankListPopup(Context context, View anchorView, 
			ArrayList<BankInfo> bankAccounts, String title, 
			BankSelectListener listener)
	{
		this.context = context;
		
		this.anchorView = anchorView;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.bankAccounts = bankAccounts;
		this.title = title;

		this.listener = listener;

		initPopup();

		bindListeners();

		populateList();
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();
	}

	public void setOnClickOkListener(BankSelectListener listener)
	{
		this.listener = listener;
	}

	public void showDropDown(View anchor, int margin)
	{
		// Width is the widest row, and the popup is shifted left by half of it. Example: rows 300
		// and 240 px wide give a width of 300 and an x offset of -150.
		popupWindow.setWidth(computeMaxWidth());

		popupWindow.showAsDropDown(anchor, 0 - computeMaxWidth() / 2, 0);
	}

	/** 计算列表项的最大宽度 */
	private int computeMaxWidth()
	{
		// Returns 0 for an empty list, which gives a zero-width popup.
		int maxWidth = 0;

		View view = null;

		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			// The previous row view is passed back as convertView so the adapter can reuse it.
			// Measuring with UNSPECIFIED gives each row its natural, unclipped width.
			view = listView.getAdapter().getView(i, view, null);
			view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

			if (view.getMeasuredWidth() > maxWidth) {
				maxWidth = view.getMeasuredWidth();
			}
		}

		return maxWidth;
	}

	private void initPopup()
	{
		View root = inflater.inflate(R.layout.gmm_transfer_comm_popview, null);

		popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		// This is needed to work properly with 'outside' and other touch events
		popupWindow.setBackgroundDrawable(new PaintDrawable(0));

		// Must be set before showDropDown, because PopupWindow uses the animation style when it is
		// shown.
		popupWindow.setAnimationStyle(R.style.trade_popwin_anim_style);



		listView = (ListView) root.findViewById(R.id.lv_comm_list);
	}

	private void bindListeners()
	{
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parentView, View childView,
					int position, long id)
			{
				// The popup is dismissed before the callback, so a listener that opens another
				// window does so after this one starts closing.
				popupWindow.dismiss();

				if (listener != null)
				{
					listener.onBankSelected(position, bankAccounts.get(position));
				}
			}
		});
	}

	private void populateList()
	{
		ArrayList<String> values = new ArrayList<String>();
		
		for(int i=0;i<bankAccounts.size();i++){
			// No space after the comma. Example: name X and id 12 become "X,12".
			values.add(bankAccounts.get(i).bankName + "," + bankAccounts.get(i).bankUserId);
		}

		listView.setAdapter(new ArrayAdapter<String>(context,
				R.layout.gmm_transfer_comm_popview_item,
				R.id.text1, values));
	}

	public interface BankSelectListener
	{
		public void onBankSelected(int index, BankInfo bankInfo);
	}
}
