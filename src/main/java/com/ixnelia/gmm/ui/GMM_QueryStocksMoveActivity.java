/*
 * Lists stock movement records for the account between a start date and an end date, in reverse of
 * the server's order. The range starts as yesterday to today and is shown on two buttons; picking
 * a date validates the range and reloads. initData runs on each resume, each pull-to-refresh and
 * each accepted date. It shows a loading dialog, fetches records for the range on a background
 * thread, fills stock names through a batch request, and then reverses the records and hands them
 * to the adapter. Leaving by the back button or back key uses the slide-out animation that matches
 * the one start uses to open the screen.
 */
package com.ixnelia.gmm.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.util.DateUtil;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;
import com.ixnelia.gmm.model.StockRecord;
import com.ixnelia.gmm.model.StockRecordList;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.ixnelia.gmm.tradebookmodule.util.DeviceInfo;
import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;
import com.ixnelia.gmm.ui.adapter.StockMoveAdapter;
import com.fennoto.basebrokers.common.PrefsStore;
import com.fennoto.basebrokers.net.HttpUtils;
import com.fennoto.basebrokers.net.UrlBuilder2;
import com.fennoto.basebrokers.request.BaseRequest2;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GMM_QueryStocksMoveActivity extends GMM_TradeBaseActivity 
implements View.OnClickListener{
	private TextView titleView;
	private ImageButton backButton;
	private PullToRefreshListView stockListView;
	private Button startButton;
	private Button endButton;
	/**
	 * Query range shown on the two buttons; initState sets start to yesterday and end to today,
	 * and the pickers change them only with dates that pass validation.
	 */
	private Calendar startDate;
	private Calendar endDate;
	private ListView listView;
	
	private LoginSession tradeService;

	private StockMoveAdapter stockAdapter;
    /**
     * Records currently shown; a successful load replaces this with the server's list.
     */
    private List<StockRecord> stockItems = new ArrayList<>();

	/**
	 * bindViews must come first, because setClickListeners and initState use its views, and
	 * initState sets the adapter after the header has been added.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gmm_query_stocks_move_activity);
		bindViews();
		setClickListeners();
		initState();
		applyBarBackgrounds();
	}
	/**
	 * Reloads every time the screen comes back to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.ib_back == id) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else if (R.id.ib_refresh == id) {
		} else if (R.id.bt_start_time == id) {
			showStartDatePicker();
		} else if (R.id.bt_end_time == id) {
			showEndDatePicker();
		}
	}
	
	private void bindViews() {
        View headView = getLayoutInflater().inflate(
                R.layout.gmm_activity_stocks_move_head, null);
        stockListView = (PullToRefreshListView) findViewById(R.id.cv_ptr);
        listView = stockListView.getRefreshableView();
        // The header is added before setAdapter runs in initState, because older Android
        // releases reject addHeaderView once a ListView has an adapter.
        listView.addHeaderView(headView);
        startButton = (Button) findViewById(R.id.bt_start_time);
        endButton = (Button) findViewById(R.id.bt_end_time);
        backButton = (ImageButton)findViewById(R.id.ib_back);
        titleView = (TextView)findViewById(R.id.tv_title);
	}
	private void setClickListeners() {
		backButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		endButton.setOnClickListener(this);
		stockListView.setOnRefreshListener(new
				PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    initData();
                }
            });
	}
	/**
	 * Loads the session, sets yesterday and today as the range, and attaches an adapter built on
	 * stockItems.
	 */
	private void initState() {
		tradeService = LoginSession.waitForReply();
		startDate = Calendar.getInstance();
		endDate = Calendar.getInstance();
		startDate.add(Calendar.DATE, -1);
		startButton.setText(DateUtil
				.format(startDate, "yyyy-MM-dd"));
		endButton.setText(DateUtil
				.format(endDate, "yyyy-MM-dd"));
		
		stockAdapter = new StockMoveAdapter(stockItems, this);
		listView.setAdapter(stockAdapter);
	}
	/**
	 * Each dialog gets its own listener, whose isFirst flag lets only the first onDateSet call
	 * from that dialog take effect. The picked Calendar keeps the current time of day, since only
	 * year, month and day are set; month is zero-based in both DatePicker and Calendar.set.
	 */
	private void showStartDatePicker() {
		 DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            boolean isFirst = false;
			@Override
			public void onDateSet(DatePicker view,int year,int month,int day) {
				if (!isFirst) {
					isFirst = true;
				        Calendar instance = Calendar.getInstance();
						instance.set(year, month, day);
						// A start after the end is rejected, and so is a range that
						// DateUtil.daysBetweenCalendars reports as more than 91 days, for example
						// 92. Only an accepted date changes startDate and triggers a reload.
						if (DateUtil.compareCalendars(instance, endDate) > 0) {
							Toast.makeText(GMM_QueryStocksMoveActivity.this, getResources().getString(R.string.gmm_query_time_beyond), Toast.LENGTH_SHORT).show();
						} else if (DateUtil.daysBetweenCalendars(instance, endDate) > 91) {
				            Toast.makeText(GMM_QueryStocksMoveActivity.this, getResources().getString(R.string.gmm_query_time_limit), Toast.LENGTH_SHORT).show();
						} else {
							startDate.set(year, month, day);
							startButton.setText(DateUtil
									.format(startDate, "yyyy-MM-dd"));
							endButton.setText(DateUtil
									.format(endDate, "yyyy-MM-dd"));
					        initData();
						}
				} else {
				}
			}
		}, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH),
				startDate.get(Calendar.DATE));
		dialog.show();		
	}
	/**
	 * Mirrors showStartDatePicker for the end date: the new end must not fall before startDate and
	 * must stay within 91 days of it.
	 */
	private void showEndDatePicker() {
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            boolean isFirst = false;
			@Override
			public void onDateSet(DatePicker view,int year,int month,int day) {
                if (!isFirst) {
                    isFirst = true;
			        Calendar instance = Calendar.getInstance();
					instance.set(year, month, day);
					if (DateUtil.compareCalendars(startDate, instance) > 0) {
						Toast.makeText(GMM_QueryStocksMoveActivity.this, getResources().getString(R.string.gmm_query_time_beyond), Toast.LENGTH_SHORT).show();
					} else if (DateUtil.daysBetweenCalendars(startDate, instance) > 91) {
			            Toast.makeText(GMM_QueryStocksMoveActivity.this, getResources().getString(R.string.gmm_query_time_limit), Toast.LENGTH_SHORT).show();
					} else {
						endDate.set(year, month, day);
						startButton.setText(DateUtil
								.format(startDate, "yyyy-MM-dd"));
						endButton.setText(DateUtil
								.format(endDate, "yyyy-MM-dd"));
				        initData();
					}
				} else {
				}
			}
		}, endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH),
				endDate.get(Calendar.DATE));
		dialog.show();		
	}
	/**
	 * Each call starts a new AsyncTask. onPostExecute dismisses the loading dialog shown in
	 * onPreExecute whatever the result.
	 */
	public void initData() {
		AsyncTask<Void, Void, StockRecordList> data = new AsyncTask<Void, Void, StockRecordList>() {
        LoadingDialog2 loadingDialog;
		@Override
		protected StockRecordList doInBackground(Void... params) {
			return queryStockMove(params);
		}
		@Override
		protected void onPostExecute(StockRecordList result) {
			showStockMoves(result);
		}
		@Override
		protected void onPreExecute() {
            loadingDialog = new LoadingDialog2(GMM_QueryStocksMoveActivity.this);
            loadingDialog.show();
        }
		
	    // Reads startDate and endDate when the background work runs and formats them as
	    // yyyy-MM-dd. Any exception is caught, and whatever stockList holds at that point is
	    // returned, which is null if the query itself threw.
	    protected StockRecordList queryStockMove(Void... params) {
	        String start = DateUtil
	                .format(startDate, "yyyy-MM-dd");
	        String end = DateUtil.format(endDate, "yyyy-MM-dd");
	        StockRecordList stockList=null;
	        try {
	        	stockList = tradeService.getHistoryStockMovement(start, end);
	        	if (stockList.stockList.size() > 0) {
	        		stockList = fillStockNames(stockList, appContext);
				}
	        } catch (Exception e) {
	        	e.printStackTrace();
			}
	        return stockList;
	    }
		// Closes the loading dialog and the pull-to-refresh spinner first, so both close on
		// failure too. Only a result of 1 replaces the list: the server list is reversed in place
		// and becomes stockItems. On any other result the old rows stay.
		private void showStockMoves(StockRecordList result) {
            loadingDialog.dismiss();
            stockListView.onRefreshComplete();
			if (result != null && "1".equals(result.result)) {
				stockItems = result.stockList;
				Collections.reverse(stockItems);
				stockAdapter.setOrders(stockItems);
				stockAdapter.notifyDataSetChanged();
			}
		}
	};
			data.execute();
	}
	
	/**
	 * The back key closes the screen with the same animation as the back button and consumes the
	 * event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.left_in,
					R.anim.right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
    /**
     * Launches the screen; the slide-in animation is applied only when context is an Activity,
     * since overridePendingTransition exists only there.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, GMM_QueryStocksMoveActivity.class);
        context.startActivity(starter);
        if (context instanceof Activity) {
            ((Activity)context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }
    /**
     * Fills stock_name on each record in place from one batch request and returns the same object.
     * Codes are joined as region prefix plus stock code with commas, repeats skipped and the
     * trailing comma dropped, so records A, A, B give "<region>A,<region>B". The request carries
     * the session token, an app id built from a string resource, the version, the device id and
     * the language.
     */
    public StockRecordList fillStockNames(StockRecordList result , Context context) {
		String stockCodes = "";
		if (result.stockList != null) {
            for (StockRecord stock : result.stockList) {
                String code = stock.stock_code;
                String marketName = MarketCodeUtil.getMarketRegion(stock.market_code);
                code = marketName + code + ",";
                // The trailing comma is already part of code when the contains check runs against
                // the list built so far.
                if (code == null || "".equals(code)
                        || stockCodes.contains(code)) {
                } else {
                    stockCodes += code;
                }
            }
            if (stockCodes.endsWith(",")) {
                stockCodes = stockCodes.substring(0, stockCodes.length() - 1);
            }
            Map<String, String> params = new HashMap<String, String>();
            BaseRequest2 baseRequest = new BaseRequest2();
            baseRequest.sessionToken = PrefsStore.getInstance(context).getString("session", "");
            baseRequest.appId = "org_" + context.getResources().getString(R.string.private_broker_key) + "_mob";
            baseRequest.version = context.getResources().getString(R.string.version_name);
            baseRequest.clientId = DeviceInfo.getDeviceId(context);
            baseRequest.language = AppGlobals.languageCode;
            UrlBuilder2 urlBuilder2 = new UrlBuilder2();
            String url = urlBuilder2
                    .setHost(BrokerRouteUtils.getPriceServerUrl())
                    .setPath("/jybapp/tradeservice/querystockinfomulti")
                    .addAccountInfo(baseRequest).build();
            TradeLogger.error("TAG", "批量查询股票信息（交易）url：" + url);
            try {
                JSONObject tramsParams = new JSONObject();
                tramsParams.put("val", "1");
                tramsParams.put("code", stockCodes);
                // Posts val 1 and the code list as JSON. Entries in DataArr are matched by Code
                // against the bare stock_code, not the prefixed one, and each match writes Name;
                // records with no match keep their name.
                String resultList = HttpUtils.post(url, tramsParams.toString());
                TradeLogger.error("TAG", "批量查询股票信息（交易）result：" + resultList);
                JSONObject stocksResult = new JSONObject(resultList);
                JSONArray stocksArray = stocksResult.optJSONArray("DataArr");
                if (stocksArray != null) {
                    for (int i = 0; i < result.stockList.size(); i++) {
                        StockRecord stockRecord = result.stockList.get(i);
                        for (int j = 0; j < stocksArray.length(); j++) {
                            JSONObject stockObject = stocksArray.optJSONObject(j);
                            if (stockObject.optString("Code").equals(stockRecord.stock_code)) {
                                stockRecord.stock_name = stockObject.optString("Name");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in the request or parsing is only logged; the names stay as they
                // were and the records are still returned.
                TradeLogger.error("TAG", "批量查询股票信息（交易）error：无法获取股票信息");
            }
        }
		return result;
	}

}
