/*
 * Runs a withdrawal form. On every resume it fetches per-currency funds, builds the currency
 * choices once, shows the balance for the selected currency and then fetches bank accounts,
 * keeping those in that currency and preselecting the first. The user picks a currency, a bank
 * account and a withdrawal type from popups, enters an amount and confirms. onConfirm checks the
 * amount against the shown balance and opens a confirmation dialog, and submitDrawings sends the
 * request and closes the screen. The three background tasks share one progressDialog, showing it
 * only if it is hidden and dismissing it only if it is showing.
 */
package com.ixnelia.gmm.ui;

import com.skin.style.util.TitleBarStyleHelper;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.LabelValue;
import com.ixnelia.gmm.comm.util.FormatUtils;
import com.ixnelia.gmm.comm.util.NumberUtils;
import com.ixnelia.gmm.comm.util.ResourceParser;
import com.ixnelia.gmm.comm.util.ValueUtil;
import com.ixnelia.gmm.comm.view.BankAccountPopup;
import com.ixnelia.gmm.comm.view.TradeItemPopup;
import com.ixnelia.gmm.model.BankInfo;
import com.ixnelia.gmm.model.BankListResponse;
import com.ixnelia.gmm.model.BaseResponse;
import com.ixnelia.gmm.model.FundsDetail;
import com.ixnelia.gmm.model.PortfolioData;
import com.ixnelia.gmm.model.StringPair;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;

import java.util.ArrayList;
import java.util.Calendar;

public class GMM_DrawingsActivity extends GMM_TradeBaseActivity implements View.OnClickListener {
    private RelativeLayout titleBar;
    private ImageButton backButton;
    private TextView statusBar;
    private TextView ccyView;
    private TextView cashView;
    private EditText cashInput;
    private TextView drawingsCashView;
    private TextView drawingsTypeView;
    private TextView bankIdView;
    private EditText remarkInput;
    private Button confirmButton;
    private LoginSession tradeService;
    private LoadingDialog2 progressDialog;
    private Calendar calendar;
    private ArrayList<StringPair> drawingsTypes;
    /**
     * first is sent to the server as the withdrawal type and second is the text shown; it starts
     * as the first entry of the resource array.
     */
    private StringPair selectedDrawingsType;
    private ArrayList<LabelValue> ccyList;
    /**
     * Stays null until a funds load finds HKD, CNY or USD. label holds the code used for filtering
     * and sending, and value holds the localized name shown.
     */
    private LabelValue selectedCcy;
    /**
     * filteredBankList is the part of bankList whose ccy matches selectedCcy.label, ignoring case.
     * It is null until a bank load succeeds, and showBankPopup does nothing while it is null or
     * empty.
     */
    private ArrayList<BankInfo> bankList, filteredBankList;
    private BankInfo selectedBank;
    /**
     * Kept in a field so that its own listener can dismiss it.
     */
    private DrawingsConfirmDialog drawingsPopup;
    /**
     * Reassigned each time a message is shown; each confirm listener dismisses whatever dialog the
     * field holds when the button is pressed.
     */
    private SimpleAlertDialog alertDialog;
    /**
     * cashText and balanceText are filled in onConfirm from the amount input and the shown
     * balance, with commas removed from the balance.
     */
    private String cashText = "", balanceText = "", emptyText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmm_drwaings_activity);
        // Views are bound first because setClickListeners and initData both use them; initData
        // also creates tradeService and progressDialog, which loadFunds in onResume needs.
        bindViews();
        setClickListeners();
        initData();
        applyBarBackgrounds();
        TitleBarStyleHelper.getInstance().applyStyle(statusBar, titleBar, backButton);
    }

    /**
     * Fetches bank accounts on a pool thread and rebuilds filteredBankList for selectedCcy in
     * onPostExecute on the UI thread. It is called only from loadFunds once selectedCcy is set, so
     * the filter always has a currency.
     */
    private void loadBankList() {
        new AsyncTask<Void, Void, BankListResponse>() {
            @Override
            protected void onPreExecute() {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
            @Override
            protected BankListResponse doInBackground(Void... params) {
                // Only the server's "1" result is handled as success. Any other value clears the
                // selected bank.
                return tradeService.queryBankList("2", "Withdraw");
            }
            @Override
            protected void onPostExecute(BankListResponse result) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (result == null) {
                    return;
                }
                // When the base class intercepts the result, handling ends here and the previous
                // bank selection stays as it was.
                if (shouldInterceptMessage(result.result)) {
                    return;
                }
                // The old selection is dropped before the result code is checked, so a failed or
                // empty reply leaves no bank selected and onConfirm will stop at its first check.
                selectedBank = null;
                filteredBankList = null;
                bankIdView.setText("");
                try {
                    if ("1".equals(result.result)) {
                        if (result != null && result.bankList.size() > 0) {
                            bankList = result.bankList;
                            // keep only the bank accounts in the selected currency
                            filteredBankList = new ArrayList<BankInfo>();
                            for (BankInfo b : bankList) {
                                // Both sides are lowercased, so an account with ccy "hkd" matches
                                // the label "HKD".
                                if (b.ccy.toLowerCase().equals(selectedCcy.label.toLowerCase())) {
                                    filteredBankList.add(b);
                                }
                            }
                            if (filteredBankList != null && filteredBankList.size() > 0) {
                                // The first matching account is preselected and shown as
                                // "(bankUserId)bankId"; for example, bankUserId 12 and bankId 9876
                                // display as "(12)9876".
                                selectedBank = filteredBankList.get(0);
                                bankIdView.setText("(" + selectedBank.bankUserId + ")" + selectedBank.bankId);
                            } else {
                                selectedBank = null;
                                bankIdView.setText("");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Funds, and through them the bank list, are reloaded on every resume so the balance is
        // current when the user returns.
        loadFunds();
    }

    /**
     * Loads per-currency funds, shows the balance for selectedCcy, then chains into loadBankList()
     * for the bank list.
     */
    private void loadFunds() {
        try {
            new AsyncTask<Void, Void, PortfolioData>() {
                @Override
                protected void onPreExecute() {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }
                @Override
                protected PortfolioData doInBackground(Void... params) {
                    // Only secondaryFunds is filled in the wrapper; an exception from the query
                    // becomes null, which onPostExecute treats as nothing to show.
                    PortfolioData fundsDetail = new PortfolioData();
                    try {
                        fundsDetail.secondaryFunds = tradeService.queryCurrencyFunds();
                        return fundsDetail;
                    } catch (Exception e) {
                        return null;
                    }
                }
                @Override
                protected void onPostExecute(PortfolioData fundsDetail) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (fundsDetail == null) {
                        return;
                    }
                    try {
                        if (shouldInterceptMessage(fundsDetail.secondaryFunds.result)) {
                            return;
                        }
                        // build the currency list only once
                        if (ccyList != null && ccyList.size() == 0) {
                            if (fundsDetail.secondaryFunds != null && fundsDetail.secondaryFunds.fundsList.size() > 0) {
                                for (FundsDetail f : fundsDetail.secondaryFunds.fundsList) {
                                    // Currencies are added in the order the server lists them, and
                                    // codes other than HKD, CNY and USD are skipped; the label is
                                    // the code and the value is the localized name.
                                    if ("HKD".equals(f.ccyCode.toUpperCase())) {
                                        ccyList.add(new LabelValue("HKD", getString(R.string.gmm_HKD)));
                                    }
                                    if ("CNY".equals(f.ccyCode.toUpperCase())) {
                                        ccyList.add(new LabelValue("CNY", getString(R.string.gmm_CNY)));
                                    }
                                    if ("USD".equals(f.ccyCode.toUpperCase())) {
                                        ccyList.add(new LabelValue("USD", getString(R.string.gmm_USD)));
                                    }
                                }
                            }
                            // The first currency found becomes the default; if none match,
                            // selectedCcy stays null and neither a balance nor a bank list is
                            // loaded.
                            if (ccyList.size() > 0) {
                                selectedCcy = ccyList.get(0);
                                ccyView.setText(selectedCcy.value);
                            }
                        }
                        // The bank list is loaded only after a currency is known, because
                        // loadBankList filters by selectedCcy.
                        if (selectedCcy != null) {
                            FundsDetail fundsInfo = fundsDetail.secondaryFunds.getFundsInfo(selectedCcy.label);
                            // The balance is shown with two decimals; the tap handler and
                            // onConfirm strip commas from this text before using it as a number.
                            cashView.setText(FormatUtils.formatFixed(fundsInfo.client_balance_cash, 2));
                            loadBankList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves every clickable view and dispatches on the view id.
        int id = v.getId();
        if (id == R.id.ib_back) {
            finishWithAnimation();
        } else if (id == R.id.tv_select_ccy) {
            showCcyPopup();
        } else if (id == R.id.tv_select_bank_id) {
            showBankPopup();
        } else if (id == R.id.bt_confirm) {
            onConfirm();
        } else if (id == R.id.tv_drawings_cash) {
            // Copies the whole shown balance into the amount field without commas, so "1,234.50"
            // becomes "1234.50", and moves the cursor to its end.
            String s = cashView.getText().toString().replace(",", "");
            if (!TextUtils.isEmpty(s)) {
                cashInput.setText(s);
                cashInput.setSelection(cashInput.getText().length());
            }
        } else if (id == R.id.tv_drawings_type) {
            showDrawingsTypePopup();
        }
    }

    /**
     * Shows the withdrawal types beside drawingsTypeView; a choice updates only the selection and
     * its label, and nothing is reloaded.
     */
    private void showDrawingsTypePopup() {
        new TransferCommPopup(GMM_DrawingsActivity.this, drawingsTypeView, drawingsTypes,
                new TransferCommPopup.TransferSelectListener() {
                    @Override
                    public void onItemSelected(int id, StringPair item) {
                        selectedDrawingsType = item;
                        drawingsTypeView.setText(selectedDrawingsType.second);
                    }
                }).show(drawingsTypeView, R.dimen.trade_deposit_type_popview_width);
    }

    /**
     * Wires the click handlers. These views must already be bound by bindViews.
     */
    private void setClickListeners() {
        backButton.setOnClickListener(this);
        ccyView.setOnClickListener(this);
        drawingsCashView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        bankIdView.setOnClickListener(this);
        drawingsTypeView.setOnClickListener(this);
    }

    /**
     * tradeService comes from LoginSession.waitForReply and the types come from the
     * gmm_drawings_type array, which needs at least one entry because the first is selected here.
     */
    private void initData() {
        bankList = new ArrayList<BankInfo>();
        tradeService = LoginSession.waitForReply();
        drawingsTypes = ResourceParser.loadKeyValuePairs(this, R.array.gmm_drawings_type);
        selectedDrawingsType = drawingsTypes.get(0);
        drawingsTypeView.setText(selectedDrawingsType.second);
        // ccyList starts empty rather than null so that the first funds load fills it; later loads
        // find it non-empty and keep it.
        ccyList = new ArrayList<>();
        progressDialog = new LoadingDialog2(this);
        calendar = Calendar.getInstance();
    }

    private void bindViews() {
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        statusBar = (TextView) findViewById(R.id.tv_status_bar);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        ccyView = (TextView) findViewById(R.id.tv_select_ccy);
        cashView = (TextView) findViewById(R.id.tv_account_cash);
        cashInput = (EditText) findViewById(R.id.et_drawings_cash);
        drawingsCashView = (TextView) findViewById(R.id.tv_drawings_cash);
        bankIdView = (TextView) findViewById(R.id.tv_select_bank_id);
        remarkInput = (EditText) findViewById(R.id.et_remark);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        drawingsTypeView = (TextView) findViewById(R.id.tv_drawings_type);
    }

    /**
     * Does nothing until a funds load has filled ccyList. A new choice calls loadFunds, which
     * shows that currency's balance and reloads and refilters the bank accounts, so the bank
     * selection follows the currency.
     */
    private void showCcyPopup() {
        if (ccyList != null && ccyList.size() > 0) {
            TradeItemPopup popup = new TradeItemPopup(GMM_DrawingsActivity.this, ccyView, ccyList, new TradeItemPopup.OnItemSelectListener() {
                @Override
                public void onItemSelected(int index, LabelValue selectedItem) {
                    selectedCcy = selectedItem;
                    ccyView.setText(selectedCcy.value);
                    loadFunds();
                }
            });
            popup.show(ccyView);
        }
    }

    /**
     * Offers only the accounts matching selectedCcy; when there are none, no popup opens.
     */
    private void showBankPopup() {
        if (filteredBankList != null && filteredBankList.size() > 0) {
            BankAccountPopup popup = new BankAccountPopup(GMM_DrawingsActivity.this, bankIdView, filteredBankList, new BankAccountPopup.OnItemSelectListener() {
                @Override
                public void onItemSelected(int index, BankInfo selectedItem) {
                    selectedBank = selectedItem;
                    bankIdView.setText("(" + selectedBank.bankUserId + ")" + selectedBank.bankId);
                }
            });
            popup.show(bankIdView, R.dimen.trade_deposit_bank_popview_width);
        }
    }

    /**
     * Checks run in order: a bank must be selected, the amount must be non-empty, non-zero and
     * free of '-', and it must not exceed the shown balance. Each failure shows a one-button alert
     * and returns; the confirmation dialog appears only when every check passes.
     */
    private void onConfirm() {
        if (selectedBank == null) {
            alertDialog = new SimpleAlertDialog(GMM_DrawingsActivity.this, getString(R.string.gmm_drawings_bankname_empty), "提示");
            alertDialog.setConfirmListener(new SimpleAlertDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
            return;
        }
        cashText = cashInput.getText().toString();
        balanceText = cashView.getText().toString().replace(",", "");
        // An amount that parses to 0.0, such as "0" or "0.00", is rejected the same way as an
        // empty one, and any '-' rejects negative input.
        if (TextUtils.isEmpty(cashText) || ValueUtil.parseDouble(cashText, 0.0) == 0.0 || cashText.contains("-")) {
            alertDialog = new SimpleAlertDialog(GMM_DrawingsActivity.this, getString(R.string.gmm_deposit_err1), "提示");
            alertDialog.setConfirmListener(new SimpleAlertDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
            return;
        }
        // The comparison is numeric: with a balance of "1000.00", "1000.01" is rejected and "1000"
        // passes.
        if (ValueUtil.parseDouble(balanceText, 0.0) < ValueUtil.parseDouble(cashText, 0.0)) {
            alertDialog = new SimpleAlertDialog(GMM_DrawingsActivity.this, getString(R.string.gmm_drawings_beyond_err), "提示");
            alertDialog.setConfirmListener(new SimpleAlertDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
            return;
        }
        // The dialog shows the currency name, the amount formatted to two decimals, the type text
        // and the bankId; only its confirm button leads on to submitDrawings.
        drawingsPopup = new DrawingsConfirmDialog(GMM_DrawingsActivity.this, getResources().getString(R.string.gmm_drawings_title), selectedCcy.value,
                NumberUtils.formatFixedAmount(cashText, 2), selectedDrawingsType.second, selectedBank.bankId,
                new DrawingsConfirmDialog.DrawingsConfirmListener() {
                    @Override
                    public void onConfirm() {
                        drawingsPopup.dismiss();
                        submitDrawings();
                    }
                    @Override
                    public void onCancel() {
                        drawingsPopup.dismiss();
                    }
                });
        drawingsPopup.show();
    }

    /**
     * Sends the withdrawal with the current selections, the amount re-read from the input with
     * spaces trimmed and commas removed, the type's first value and the remark. On result "1" an
     * alert closes the screen once acknowledged; on any other result a toast shows errMsg, or a
     * default message if errMsg is empty, and the screen closes at once.
     */
    private void submitDrawings() {
        new AsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected void onPreExecute() {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @SuppressLint("StaticFieldLeak")
            @Override
            protected BaseResponse doInBackground(Void... params) {
                BaseResponse result = tradeService.withdraw(selectedBank.bankId, selectedBank.bankUserId,
                        selectedCcy.label, cashInput.getText().toString().trim().replace(",", ""), selectedDrawingsType.first, remarkInput.getText().toString());
                return result;
            }
            @Override
            protected void onPostExecute(BaseResponse response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    // If the base class intercepts the result, the screen stays open and no
                    // message is shown here.
                    if (shouldInterceptMessage(response.result)) {
                        return;
                    }
                    if ("1".equals(response.result)) {
                        alertDialog = new SimpleAlertDialog(GMM_DrawingsActivity.this, getString(R.string.gmm_drawing_confirm_tip), getString(R.string.gmm_remind));
                        alertDialog.setConfirmListener(new SimpleAlertDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                alertDialog.dismiss();
                                finish();
                            }
                        });
                        alertDialog.show();
                    } else {
                        if (TextUtils.isEmpty(response.errMsg)) {
                            Toast.makeText(GMM_DrawingsActivity.this, getString(R.string.gmm_drawings_failed), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(GMM_DrawingsActivity.this, response.errMsg, Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Closes with the reverse of the slide that start uses to open the screen.
     */
    @Override
    public void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * The context is cast to Activity for the transition, so this expects an Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GMM_DrawingsActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
