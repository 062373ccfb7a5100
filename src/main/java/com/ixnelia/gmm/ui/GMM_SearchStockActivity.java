/*
 * Lets the user find a stock and hands the choice back to the caller as an activity result. One
 * list and footer serve two modes. An empty box shows the cached search history, which the footer
 * can clear; any text sends a keyword search whose hits replace the list. Picking a row, or
 * confirming typed text on the in-app keyboard, puts a code, name and market into the result and
 * finishes. The search box suppresses the system keyboard and drives a lazily built
 * SoftInputHelper panel, while marketCode from the launch intent chooses the search category.
 */
package com.ixnelia.gmm.ui;

import com.skin.style.util.TitleBarStyleHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.StockInfo2;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;
import com.ixnelia.gmm.tradebookmodule.util.FaviconCache;
import com.ixnelia.gmm.tradebookmodule.util.SoftInputHelper;
import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;
import com.ixnelia.gmm.ui.adapter.StockSearchAdapter;
import com.fennoto.basebrokers.common.OnSessionResponse;
// com.fennoto.basebrokers.stock.StockInfo2 is the search hit type, named in full below
import com.fennoto.basebrokers.request.ParamRequest;
import com.fennoto.basebrokers.requestutil.SearchService;
import com.fennoto.basebrokers.response.BaseResult;
import com.fennoto.basebrokers.response.ItemsResult;
import com.fennoto.basebrokers.utils.BaseAsyncTask;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 搜索股票的Activity
 *
 */
public class GMM_SearchStockActivity extends GMM_TradeBaseActivity implements View.OnClickListener {
    /**
     * 请求码
     */
    public static int searchRequestCode = 110;
    private TextView statusBar;
    private RelativeLayout titleBar;
    private ImageButton backButton; // 左上角 返回
    private EditText searchEdit; // 搜索输入框
    private ImageView clearButton; // edit 右侧小叉叉
    private TextView contentTitle; // 输入框下方，最相关 或 历史
    /**
     * Set in initState from the "marketCode" extra that start() puts in; it stays null when the
     * intent has no extras. searchStock compares it with equals, and it is returned unchanged with
     * codes typed on the panel.
     */
    private String marketCode; // 市场代码
    private ListView stockListView; // 股票 列表
    private StockSearchAdapter adapter; // adapter
    /**
     * This is the list the adapter is built with and is handed back after the history is cleared;
     * this class never adds to it.
     */
    private ArrayList<StockInfo2> searchResults = new ArrayList<StockInfo2>();
    // 无结果时候底部的"无匹配搜索结果"或"清空搜索历史"
    private TextView footTipView;
    private SoftInputHelper keyboardUtil;
    /**
     * Prefixed once with the broker key in initState to form the cache key for the
     * search history list.
     */
    private String historyKey = "_search_stock_history";
    /**
     * Runs when the in-app keyboard confirms. Clearing focus fires the focus listener, which hides
     * the panel. Non-empty text is then returned as a code formatted for marketCode, with an empty
     * name, and the screen closes; empty text only hides the panel.
     */
    private SoftInputHelper.ChangePwdDialog keyboardListener = new SoftInputHelper.ChangePwdDialog() {
        @Override
        public void onConfirm() {
            searchEdit.clearFocus();
            String s = searchEdit.getText().toString();
            if (!s.equals("")) {
                returnResult(MarketCodeUtil.formatStockCode(s, marketCode), "", marketCode);
                finishWithAnimation();
            }
        }
    };

    private SearchService quoteManager;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmm_activity_search_stock);
        // initData must run first because it finds the views and adds the list footer;
        // initState then sets the adapter.
        initData();
        setClickListeners();
        initState();
        applyBarBackgrounds();
        TitleBarStyleHelper.getInstance().applyStyle(statusBar, titleBar, backButton);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History is reloaded on every resume, whatever the box holds, so the list and title
        // switch back to history mode.
        loadHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            finishWithAnimation();
        } else if (id == R.id.iv_clear) {
            searchEdit.setText("");
        } else if (id == R.id.et_search) {
            disableSoftInput(searchEdit);
            showInputPanel(this, this, searchEdit, R.id.keyboard_symbol_view, R.id.keyboard_stock_view, R.id.keyboard_qwerty_view,R.id.keyboard_line1, R.id.keyboard_line2);
        } else if (id == R.id.tv_foot_tip) {
            clearHistory();
        }
    }

    private void initData() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        statusBar = (TextView) findViewById(R.id.tv_status_bar);
        searchEdit = (EditText) findViewById(R.id.et_search);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        contentTitle = (TextView) findViewById(R.id.tv_search_content_title);
        stockListView = (ListView) findViewById(R.id.lv_stock_search);
        View footView = View.inflate(this, R.layout.gmm_stock_search_foot_item, null);
        // Added before the adapter is set in initState, since ListView on older
        // platforms only accepts footers added before setAdapter.
        stockListView.addFooterView(footView);
        footTipView = (TextView) footView.findViewById(R.id.tv_foot_tip);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        footTipView.setOnClickListener(this);
        stockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TradeLogger.error("onItemClick  ", position + "");
                StockInfo2 stockInfo = adapter.getStock(position);
                // The title text tells the two modes apart, so only picks from search hits go into
                // history; picking a history row leaves the history order as it is.
                if (getString(R.string.gmm_search_stock_activity_search_content_title_about).equals(contentTitle
                        .getText().toString())) {
                    saveHistory(stockInfo);
                }
                // Search hits carry market-prefixed codes, which are stripped here. Text typed on
                // the panel goes through formatStockCode instead.
                returnResult(MarketCodeUtil.stripMarketPrefix(stockInfo.stockCode), stockInfo.stockName, stockInfo
                        .marketCode);
                finishWithAnimation();
            }
        });
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus hides the system keyboard and shows the in-app panel. Losing focus
                // hides the in-app panel.
                if (hasFocus) {
                    disableSoftInput(searchEdit);
                    showInputPanel(GMM_SearchStockActivity.this, GMM_SearchStockActivity.this, searchEdit,
                            R.id.keyboard_symbol_view, R.id.keyboard_stock_view, R.id.keyboard_qwerty_view, R
                                    .id.keyboard_line1, R.id.keyboard_line2);
                } else {
                    hideInputPanel(GMM_SearchStockActivity.this, GMM_SearchStockActivity.this, searchEdit, R.id
                                    .keyboard_symbol_view, R.id.keyboard_stock_view, R.id.keyboard_qwerty_view, R.id
                            .keyboard_line1, R.id.keyboard_line2);
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change of the trimmed text either reloads history or sends a new search,
                // so typing "700" sends three requests, for "7", "70" and "700".
                String keyword = s.toString().trim();
                if (keyword.equals("")) {
                    loadHistory();
                } else {
                    searchStock(keyword);
                }
            }
        });
    }

    private void initState() {
        // The broker key is prepended only here, and initState runs once per activity, so the key
        // is never prefixed twice.
        historyKey = getString(R.string.gmm_private_broker_key) + historyKey;
        adapter = new StockSearchAdapter(GMM_SearchStockActivity.this, searchResults);
        stockListView.setAdapter(adapter);

        quoteManager = SearchService.getInstance(this);

        // 获取启动的参数
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            marketCode = extras.getString("marketCode");
        }
    }

    private void searchStock(final String keyword) {
        // Callers pass non-empty keywords already; the guard keeps empty text from reaching the
        // server.
        if (keyword == null || keyword.equals("")) {
            return;
        }
        // Switches to search mode: the "about" title marks picks as savable in onItemClick, and
        // the footer is hidden and disabled until an error shows the no-match tip.
        contentTitle.setText(R.string.gmm_search_stock_activity_search_content_title_about);
        footTipView.setVisibility(View.GONE);
        footTipView.setClickable(false);
        ParamRequest quoteContext = new ParamRequest();
        this.attachSessionParams(quoteContext);
        String language = "" + keyword;

        // The market code selects the request's symbol category: HKG gives "E", SGT or SZMK gives
        // "A_A", CNY or MAMK gives "A_B", and USA gives "N". Any other code leaves symbol unset.
        if (marketCode.equals("HKG")) {
            quoteContext.symbol = "E";
        } else if (marketCode.equals("SGT") || marketCode.equals("SZMK")) {
            quoteContext.symbol = "A_A";
        } else if (marketCode.equals("CNY") || marketCode.equals("MAMK")) {
            quoteContext.symbol = "A_B";
        } else if (marketCode.equals("USA")) {
            quoteContext.symbol = "N";
        }

        // The keyword is sent in the request's market field, and AppGlobals.languageCode is sent
        // in its language field.
        quoteContext.market = language;
        quoteContext.language = AppGlobals.languageCode;
        quoteManager.searchStocksWithTimeout(quoteContext,
                AppGlobals.requestTimeoutMs, new OnSessionResponse() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        onItemsResult((ItemsResult) result);
                    }

                    // Responses can arrive after the user has typed more. A result is applied only
                    // if the box, trimmed, still holds exactly the keyword it was requested for.
                    public void onItemsResult(ItemsResult itemsResult) {
                        // 只处理与当前输入框内容一致的结果
                        if (searchEdit.getText().toString().trim().equals(keyword)) {
                            // Each hit becomes a local StockInfo2 from its name and item code,
                            // with the exchange derived from the code's prefix. An empty hit list
                            // empties the adapter while the footer stays hidden.
                            ArrayList<StockInfo2> stocks = new ArrayList<>();
                            for (com.fennoto.basebrokers.stock.StockInfo2 stockInfo2 : itemsResult.m_items) {
                                StockInfo2 stockInfo = new StockInfo2(stockInfo2.m_name, stockInfo2.m_itemcode,MarketCodeUtil.getExchangeByPrefix(stockInfo2.m_itemcode));
                                stocks.add(stockInfo);
                            }
                            adapter.setStocks(stocks);
                        }
                    }

                    @Override
                    public void onError(BaseResult result) {
                        // An error whose m_result is -666 leaves the list as it was. Any other
                        // error empties the list and shows the non-clickable no-match tip.
                        if (result.m_result != -666){
                            ArrayList<StockInfo2> stocks = new ArrayList<>();
                            adapter.setStocks(stocks);
                            footTipView.setText(R.string.gmm_search_stock_activity_foot_no_match);
                            footTipView.setVisibility(View.VISIBLE);
                            footTipView.setClickable(false);
                        }
                    }
                });
    }

    /**
     * Runs on a plain thread so cache reads and writes stay off the UI thread. It loads the cached
     * list (or starts empty), drops every entry with the same stockCode, trims the list and puts
     * the new pick first.
     */
    private void saveHistory(final StockInfo2 stockInfo2) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<StockInfo2> historyList = new ArrayList<>();
                Object object = FaviconCache.get(GMM_SearchStockActivity.this).getAsObject(historyKey);
                if (object != null) {
                    historyList = (ArrayList<StockInfo2>)object;
                }
                ArrayList<StockInfo2> deleteList = new ArrayList<>();
                for (int i = 0; i < historyList.size(); i++){
                    if (historyList.get(i).stockCode.equals(stockInfo2.stockCode)){
                        deleteList.add(historyList.get(i));
                    }
                }
                historyList.removeAll(deleteList);
                try {
                    // Keeps the list at 30 entries or fewer. With 30 entries and no duplicate,
                    // index 29 is removed, leaving 29, and the insert brings it back to 30. If a
                    // duplicate was dropped first, the list already has room.
                    if (historyList.size()>=30){
                        historyList.remove(29);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Newest pick first, so history lists the most recent choices at the top.
                historyList.add(0,stockInfo2);
                FaviconCache.get(GMM_SearchStockActivity.this).put(historyKey,historyList,30000000);
            }
        }).start();
    }

    /**
     * Reads the history list in the background; a missing cache entry gives an empty list.
     */
    private void loadHistory() {
        new BaseAsyncTask<Void, Void, ArrayList<StockInfo2>>() {
            @Override
            protected ArrayList<StockInfo2> doInBackground(Void... params) {
                Object object = FaviconCache.get(GMM_SearchStockActivity.this).getAsObject(historyKey);
                ArrayList<StockInfo2> historyList = new ArrayList<StockInfo2>();
                if (object != null) {
                    historyList = (ArrayList<StockInfo2>)object;
                }
                return historyList;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Switches to history mode before the read finishes: it sets the history title and
                // shows the footer as a clickable clear-history tip, whose click goes to
                // clearHistory.
                contentTitle.setText(R.string.gmm_search_stock_activity_search_content_title_history);
                footTipView.setText(R.string.gmm_search_stock_activity_foot_empty);
                footTipView.setVisibility(View.VISIBLE);
                footTipView.setClickable(true);
            }

            @Override
            protected void onPostExecute(ArrayList<StockInfo2> historyList) {
                onHistoryLoaded(historyList);
            }

            protected void onHistoryLoaded(ArrayList<StockInfo2> historyList1) {
                super.onPostExecute(historyList1);
                adapter.setStocks(historyList1);
            }
        }.execute();
    }

    /**
     * Deletes the cached history in the background, then gives the adapter back the searchResults
     * list it was first built with.
     */
    private void clearHistory() {
        new BaseAsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                FaviconCache.get(GMM_SearchStockActivity.this).remove(historyKey);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                onHistoryCleared(aVoid);
            }

            protected void onHistoryCleared(Void aVoid) {
                super.onPostExecute(aVoid);
                adapter.setStocks(searchResults);
            }
        }.execute();
    }

    /**
     * The extras use the keys "stockCode", "stockName" and "marketCode". The result code is
     * searchRequestCode (110), not RESULT_OK, so the caller must test for 110.
     */
    private void returnResult(String code, String name, String market) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("stockCode", code);
        bundle.putString("stockName", name);
        bundle.putString("marketCode", market);
        intent.putExtras(bundle);
        setResult(searchRequestCode, intent);
    }

    /**
     * The helper is built on the first call to either this method or hideInputPanel, bound to that
     * call's EditText and view IDs. Later calls reuse it and ignore their arguments.
     */
    @Override
    public void showInputPanel(Activity activity, Context activityContext, EditText editText, int symbolViewID, int stockViewID, int qwertyViewID, int stockLine2ID, int stockLine3ID) {
        if (keyboardUtil == null) {
            keyboardUtil = new SoftInputHelper();
            keyboardUtil.init(activity, activityContext, editText, symbolViewID, stockViewID, qwertyViewID, stockLine2ID, stockLine3ID);
            keyboardUtil.setOnKeyBoardUtilConfirmListener(keyboardListener);
        }
        keyboardUtil.showKeyboard();
    }

    @Override
    public void hideInputPanel(Activity activity, Context activityContext, EditText editText, int symbolViewID, int stockViewID, int qwertyViewID, int stockLine2ID, int stockLine3ID) {
        if (keyboardUtil == null) {
            keyboardUtil = new SoftInputHelper();
            keyboardUtil.init(activity, activityContext, editText, symbolViewID, stockViewID, qwertyViewID, stockLine2ID, stockLine3ID);
            keyboardUtil.setOnKeyBoardUtilConfirmListener(keyboardListener);
        }
        keyboardUtil.hideKeyboard();
    }

    /**
     * Hides the system keyboard now and stops it from appearing again on focus, so only the in-app
     * panel takes input.
     */
    private void disableSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // On SDK 10 and below, TYPE_NULL blocks the system keyboard. Newer versions keep the input
        // type, set the window to keep the keyboard hidden, and switch off show-on-focus.
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // Two method names are tried by reflection, each in its own try block, so a missing
            // one does not stop the other. Failures are ignored, and the window setting above
            // still applies.
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
            }

            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(editText, false);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Starting from the fragment sends the result to that fragment's onActivityResult, with
     * searchRequestCode as the request code.
     */
    public static void start(Fragment fragment, String marketCode) {
        Intent intent = new Intent(fragment.getActivity(), GMM_SearchStockActivity.class);
        intent.putExtra("marketCode", marketCode);
        fragment.startActivityForResult(intent, searchRequestCode);
        fragment.getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

}
