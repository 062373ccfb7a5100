/*
 * Shows a drop-down list of trading accounts under an anchor view and reports the chosen account
 * to a listener. The constructor inflates the popup, wires the dismiss and item-click handlers,
 * then fills the list, so the popup is ready before show is called. show sizes the popup from a
 * dimension resource, drops it below the anchor and dims the host activity's window. Any
 * dismissal, whether from an item click or an outside touch, restores full opacity through the
 * dismiss handler. Rows are built in the same order as the accounts list, so a clicked row index
 * picks the matching account.
 */
package com.ixnelia.gmm.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.model.AccountInfo;

import java.util.ArrayList;

public class AccountSelectPopup implements View.OnClickListener {
    private Context context;
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<AccountInfo> accounts;
    private PopupWindow popupWindow;
    private ListView listView;
    private AccountSelectListener listener;

    public interface AccountSelectListener {
        void onItemSelected(int position, AccountInfo item);
    }
    
    private int mode = 0;

    /**
     * The accounts list is read again on each item click, so changing it after construction would
     * make a clicked row point at a different account than the one it displays.
     */
    public AccountSelectPopup(Context context, Activity activity, int mode,
            ArrayList<AccountInfo> accounts, AccountSelectListener listener) {
        this.context = context;
        this.activity = activity;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.accounts = accounts;
        this.listener = listener;
        this.mode = mode;

        // createPopup must run first because both following steps use popupWindow and listView.
        createPopup();
        setupListeners();
        populateList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:

            break;
        }
    }

    public void setOnClickOkListener(AccountSelectListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        // The popup is created with WRAP_CONTENT, so its width is set from a dimension resource
        // each time it is shown.
        popupWindow.setWidth((int) context.getResources().getDimension(R.dimen.trade_deposit_type_popview_width));
        popupWindow.showAsDropDown(anchor, 0, 0);
        // Dims the whole activity window to 70% opacity; the dismiss handler sets it back to 1.
        setBackgroundAlpha(0.7f);
    }

    private void createPopup() {
        View root = inflater.inflate(R.layout.gmm_trade_account_popwind, null);
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // A transparent background drawable (color 0) lets outside touches and the back key close
        // the popup.
        popupWindow.setBackgroundDrawable(new PaintDrawable(0));
        popupWindow.setAnimationStyle(R.style.trade_popwin_anim_style);

        listView = (ListView) root.findViewById(R.id.lv_comm_list);
    }

    private void setupListeners() {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() { 
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Closes the popup first, then hands the listener the row index and the account at
                // that same index.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onItemSelected(position, accounts.get(position));
                }
            }
        });
    }

    private void populateList() {
        ArrayList<String> itemTexts = new ArrayList<String>();
        for(int i = 0; i< accounts.size(); i++){
            // Type M gets its own label prefix, while 0 and every other type share one prefix;
            // each label is the prefix, two spaces and the account id.
            if(accounts.get(i).account_type.equals("0")){
               itemTexts.add("[现金账户]  "+accounts.get(i).accountId);
            }else if(accounts.get(i).account_type.equals("M")){
               itemTexts.add("[融资账户]  "+accounts.get(i).accountId); 
            }else{
                itemTexts.add("[现金账户]  "+accounts.get(i).accountId); 
            }
        }

        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.gmm_trade_account_popwind_item, R.id.text1, itemTexts));
    }

    /**
     * Writes the alpha into the activity's window attributes, where 1f means fully opaque.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
