/*
 * Shows bank transfer records for a date range chosen with two date buttons. onCreate binds and
 * sizes the views, sets both dates to today and attaches an empty adapter. onResume and each
 * accepted date change call queryRecords, which calls tradeService.queryCashIo on a worker thread
 * with both dates formatted as yyyy-MM-dd. The result is handed back to the UI thread through the
 * handler, where it fills the shared records list or shows an error toast. startDate and endDate
 * are shared by the pickers and the query thread, and the pickers change them only after the range
 * checks pass.
 */
package com.ixnelia.gmm.ui;

import com.skin.style.util.TitleBarStyleHelper;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.view.HVListView;
import com.ixnelia.gmm.comm.util.DateUtil;
import com.ixnelia.gmm.model.BankRecord;
import com.ixnelia.gmm.model.BankRecordList;
import com.ixnelia.gmm.service.ErrorMessages;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.ixnelia.gmm.ui.adapter.TransferRecordAdapter;

import java.util.ArrayList;
import java.util.Calendar;

//转账记录界面  
public class GMM_TransferRecordsActivity extends GMM_TradeBaseActivity implements View.OnClickListener {
	private ImageButton backButton;
	private RelativeLayout titleBar; 
	private TextView statusBarView, titleView;
	
	private LinearLayout dateBar;
	private Button startTimeButton;
	private Button endTimeButton;
	
	/**
	 * Both dates are changed in place by the pickers and read later by the query thread, so
	 * queries always use their current values.
	 */
	private Calendar startDate;
	private Calendar endDate;
	
	private HVListView listView;
	private ArrayList<BankRecord> records;
	private TransferRecordAdapter adapter;
	
	private LinearLayout headItem;
	
	private LoadingDialog2 loadingDialog;
	private LoginSession tradeService = LoginSession.waitForReply();
	/**
	 * Starts as an empty instance and is replaced by each query's result on the worker thread
	 * before the posted runnable reads it.
	 */
	private BankRecordList response = new BankRecordList();
	
	/**
	 * Built with no looper argument while the activity is constructed on the main thread, so
	 * posted runnables run on the UI thread and may touch views.
	 */
	private Handler handler = new Handler();
	
	private BankRecord currentRecord;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gmm_transfer_records_activity);
		
		// Must run first because setClickListeners and initState use the views it looks up.
		initData();
		
		setClickListeners();

		initState();
		
		applyBarBackgrounds();
		
		TitleBarStyleHelper.getInstance().applyStyle(statusBarView, titleBar, backButton);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// Queries on every resume, so the list loads on first display and reloads when the user
		// returns to this screen.
		queryRecords();
	}
	
	@Override
	protected void onDestroy() {
		// Closes a still-visible loading dialog so its window does not outlive the activity.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.ib_back == id) {
			finishWithAnimation();
		} else if(R.id.ib_refresh == id) {
			
		}else if(R.id.bt_start_time == id){
			showStartDatePicker();
		}else if(R.id.bt_end_time == id) {
			showEndDatePicker();
		}
	}

	private void initData() {
		backButton = (ImageButton) findViewById(R.id.ib_back);
		titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
		statusBarView = (TextView) findViewById(R.id.tv_status_bar);
		titleView = (TextView) findViewById(R.id.tv_title);
	
		dateBar = (LinearLayout) findViewById(R.id.ll_date_bar);
		startTimeButton = (Button) findViewById(R.id.bt_start_time);
		endTimeButton = (Button) findViewById(R.id.bt_end_time);
		
		listView = (HVListView) findViewById(R.id.lv_transfer);
		
		headItem = (LinearLayout) findViewById(R.id.transfer_head_item);
		TextView refNoView = (TextView) findViewById(R.id.tv_ref_no);
		
		// 设置listview宽度为表头宽度减去单号列宽度
		int widthType = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED); 
		// Views have no size yet during onCreate, so the header is measured with no limits to get
		// its natural width, which also measures the ref-no column inside it. For example, a 900px
		// header with a 150px ref-no column gives a 750px list.
		int heightType = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		headItem.measure(widthType, heightType);    
		int width = headItem.getMeasuredWidth();
		int width1 = refNoView.getMeasuredWidth();
		
		listView.setLayoutParams(new LinearLayout.LayoutParams((int) (width -width1), LinearLayout.LayoutParams.MATCH_PARENT));
		listView.headerLayout = (LinearLayout) findViewById(R.id.transfer_head);
		
		// Placeholder so onDestroy has a dialog to check; each query replaces it with its own
		// dialog.
		loadingDialog = new LoadingDialog2(appContext);
	}
	
	
	private void setClickListeners() {
		backButton.setOnClickListener(this);
		startTimeButton.setOnClickListener(this);
		endTimeButton.setOnClickListener(this);
	}

	private void initState() {
		// Both dates start as today, including the current time of day.
		startDate = Calendar.getInstance();
		endDate =Calendar.getInstance();
		startTimeButton.setText(DateUtil.format(startDate, "yyyy-MM-dd"));
		endTimeButton.setText(DateUtil.format(endDate, "yyyy-MM-dd"));
		
		records = new ArrayList<BankRecord>();
		adapter = new TransferRecordAdapter(GMM_TransferRecordsActivity.this, records);
		listView.setAdapter(adapter);
	}
	private void showStartDatePicker() {
		new DatePickerDialog(GMM_TransferRecordsActivity.this, new DatePickerDialog.OnDateSetListener() {

			// 确保回调只执行一次
			boolean handled = false;
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// A new listener, and so a new flag, is made each time a picker opens, so only the
				// first callback from that dialog is acted on.
				if(handled) return;
				handled = true;
				Calendar dateTime = Calendar.getInstance();
				// monthOfYear is zero-based like Calendar.MONTH, so it is passed straight through;
				// hour and minute keep the current time.
				dateTime.set(year, monthOfYear, dayOfMonth);
				
				// A start after the end is rejected, and startDate is left unchanged with no
				// query.
				if (DateUtil.compareCalendars(dateTime, endDate) > 0) {
					Toast
							.makeText(GMM_TransferRecordsActivity.this, getResources().getString(R.string.gmm_query_time_beyond), Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// Ranges longer than 91 days by the helper's count are rejected; 91 days itself is
				// still accepted.
				if (DateUtil.daysBetweenCalendars(dateTime, endDate) > 91) {
					Toast.makeText(GMM_TransferRecordsActivity.this, getResources().getString(R.string.gmm_query_time_limit), Toast.LENGTH_SHORT).show();
					return;
				}
				// startDate is changed only after both checks pass, and both labels are refreshed
				// from the stored dates.
				startDate.set(year, monthOfYear, dayOfMonth);
				startTimeButton.setText(DateUtil.format(startDate, "yyyy-MM-dd"));
				endTimeButton.setText(DateUtil.format(endDate, "yyyy-MM-dd"));
				
				// 重新查询转账记录
				queryRecords();
			}
		}, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH)).show();
	}
	
	private void showEndDatePicker() {
		new DatePickerDialog(GMM_TransferRecordsActivity.this, new DatePickerDialog.OnDateSetListener() {

			// 确保回调只执行一次
			boolean handled = false;
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				if(handled) return;
				handled = true;
				Calendar dateTime = Calendar.getInstance();
				dateTime.set(year, monthOfYear, dayOfMonth);
				// Same checks as the start picker, this time with the new date as the end of the
				// range.
				if (DateUtil.compareCalendars(startDate, dateTime) > 0) {
					Toast
							.makeText(GMM_TransferRecordsActivity.this, getResources().getString(R.string.gmm_query_time_beyond), Toast.LENGTH_SHORT)
							.show();
					return;
				}
				
				if (DateUtil.daysBetweenCalendars(startDate, dateTime) > 91) {
					Toast.makeText(GMM_TransferRecordsActivity.this, getResources().getString(R.string.gmm_query_time_limit), Toast.LENGTH_SHORT).show();
					return;
				}
				
				// endDate is changed only after both checks pass.
				endDate.set(year, monthOfYear, dayOfMonth);
				startTimeButton.setText(DateUtil.format(startDate, "yyyy-MM-dd"));
				endTimeButton.setText(DateUtil.format(endDate, "yyyy-MM-dd"));
				
				// 重新查询转账记录
				queryRecords();
			}
		}, endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH)).show();
	}
	
	private void queryRecords() {
		// 未登录时不查询
		if(LoginSession.instance == null || !LoginSession.instance.isLoggedIn()) {
			return;
		}
		
		// The runnable holds this local copy, so it closes the dialog of its own query even if a
		// later query has replaced the field.
		final LoadingDialog2 loadingDialog = new LoadingDialog2(this);
		this.loadingDialog = loadingDialog;
		loadingDialog.show();
		new Thread() {
			@Override
			public void run() {
				//返回转账记录
				String startDateStr = DateUtil.format(startDate, "yyyy-MM-dd");
				String endDateStr = DateUtil.format(endDate, "yyyy-MM-dd");
				
				response = tradeService.queryCashIo(startDateStr, endDateStr);
				
				handler.post(new Runnable() {

					@Override
					public void run() {
						loadingDialog.dismiss();
						
						// "1" means success. Any other result may be handled by
						// shouldInterceptMessage and stop here; otherwise ErrorMessages maps it to
						// a toast text.
						if ("1".equals((response.result))) {
							fillRecords();
						}else {
							
							if(shouldInterceptMessage(response.result)) return;
							
							Toast.makeText(GMM_TransferRecordsActivity.this, ErrorMessages.getInstance().getMessage(response.result), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}
	
	private void fillRecords() {
		try {
			// Clears the list, then copies each returned entry field by field into a new
			// BankRecord, so the list holds its own objects. If an exception occurs, for example a
			// null bankRecordInfos, it is printed and setRecords is skipped, so the adapter is not
			// told about any partial copy.
			records.clear();
			for(int i=0; i<response.bankRecordInfos.size(); i++) {
				BankRecord record = new BankRecord();
				
				record.business_date = response.bankRecordInfos.get(i).business_date;
				record.serial_no = response.bankRecordInfos.get(i).serial_no;
				record.serial_3rd = response.bankRecordInfos.get(i).serial_3rd;
				record.cash_io_type = response.bankRecordInfos.get(i).cash_io_type;
				record.occur_balance = response.bankRecordInfos.get(i).occur_balance;
				record.trade_type = response.bankRecordInfos.get(i).trade_type;
				record.ccy_code = response.bankRecordInfos.get(i).ccy_code;
				record.trade_date = response.bankRecordInfos.get(i).trade_date;
				record.cash_io_name = response.bankRecordInfos.get(i).cash_io_name;
				record.remark = response.bankRecordInfos.get(i).remark;
				record.status = response.bankRecordInfos.get(i).status;	
				record.client_name = response.bankRecordInfos.get(i).client_name;
				record.bank_acc_num = response.bankRecordInfos.get(i).bank_acc_num;
				records.add(record);
			}
			// The adapter gets the same list instance it was built with in initState.
			adapter.setRecords(records);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event)  { 
    	// The hardware back key uses the same exit animation as the back button.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		finishWithAnimation();
    		return true;  
    	}  
    	return super.onKeyDown(keyCode, event);  
    }  
    
    public static void launch(Context context) {
    	// The context must be an Activity, because the cast here throws otherwise; the animations
    	// slide the new screen in from the right.
    	context.startActivity(new Intent(context, GMM_TransferRecordsActivity.class));
		((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    
    @Override
    public void finishWithAnimation() {
    	finish();
    	// Called after finish to play the reverse of the slide used in launch.
    	overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
