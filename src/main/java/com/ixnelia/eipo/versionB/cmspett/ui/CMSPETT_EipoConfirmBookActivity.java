/*
 * Agreement screen that must be accepted before the subscription form opens. It shows contract
 * text chosen by the current broker key, plus a check image whose Boolean tag records whether the
 * user agreed. Confirming with the box ticked opens the broker's fill activity for the stock
 * passed in under STOCK_INFO, as a new order rather than a modification, and closes this screen.
 * Otherwise a toast asks the user to agree first.
 */
package com.ixnelia.eipo.versionB.cmspett.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspett.utils.CMSPETT_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.fennoto.eipo.margin.NewStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

/**
 * 认购确认书
 */
public class CMSPETT_EipoConfirmBookActivity extends CMSPETT_EipoBaseActivity
        implements View.OnClickListener {

    public static final String TAG = "CMSPETT_EipoConfirmBookActivity";

    private ImageView mIvIsCheck;
    private TextView mTvContractText;
    private Button mBtComfirm;
    private NewStockInfo newStockInfo;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.cmspett_eipo_activity_confirm_book);
        initView();
        setListener();
        initData();
        Logger2.log(TAG, "  onCreate ....");
    }

    private void initView() {
        setStatusBarDrawable();
        tvTitle.setText(getResources().getString(
                R.string.cmspett_eipo_comfirm_book_activity_title));
        mIvIsCheck = (ImageView) findViewById(R.id.eipo_confirm_book_check);
        mTvContractText = (TextView) findViewById(R.id.eipo_confirm_list_tv_contract);
        mBtComfirm = (Button) findViewById(R.id.bt_eipo_confirm_book_confirm);
        // The tag must start as a Boolean because both onClick and updateImageInfo cast it without
        // a null check.
        mIvIsCheck.setTag(false);
    }

    private void setListener() {
        mIvIsCheck.setOnClickListener(this);
        mBtComfirm.setOnClickListener(this);
    }

    private void initData() {
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra(
                "STOCK_INFO");
        // The resource name is the lower-cased broker key plus "_eipo_confirm_book". Each broker
        // key in use needs such a string, since getIdentifier returns 0 when none exists and
        // getString then throws.
        int stringId = getResources()
                .getIdentifier(EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_confirm_book","string",this.getPackageName());
        mTvContractText.setText(getResources().getString(stringId));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eipo_confirm_book_check) {
            updateImageInfo(mIvIsCheck);
        } else if (id == R.id.bt_eipo_confirm_book_confirm) {
            if ((Boolean) mIvIsCheck.getTag()) {
                Intent intent = new Intent(CMSPETT_EipoConfirmBookActivity.this,
                        CMSPETT_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                // The stock info is forwarded as received, even if the intent had none.
                intent.putExtra("STOCK_INFO", newStockInfo);
                intent.putExtra("IS_MODIFY", false);
                startActivity(intent);
                // Finishing here removes this screen from the back stack, so pressing back on the
                // form does not return to the agreement.
                finish();
            } else {
                Toast.makeText(CMSPETT_EipoConfirmBookActivity.this,
                        getString(R.string.cmspett_eipo_comfirm_book_activity_comfirm_tip),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Flips the tag and the icon together; the tag, not the picture, is what the confirm check
     * reads.
     */
    private void updateImageInfo(ImageView ivCheckBox) {
        if ((Boolean) ivCheckBox.getTag()) {
            ivCheckBox.setTag(false);
            ivCheckBox
                    .setImageResource(R.drawable.eipo_icon_bg_unselect);
        } else {
            ivCheckBox.setTag(true);
            ivCheckBox.setImageResource(R.drawable.eipo_icon_bg_select);
        }
    }

    /**
     * 跳转到本页面
     *
     * @param context
     */
    public static void intentMe(Context context, NewStockInfo newStockInfo) {
        // Callers pass the stock to subscribe; it travels under the same STOCK_INFO key that
        // initData reads.
        Intent intent = new Intent(context, CMSPETT_EipoConfirmBookActivity.class);
        intent.putExtra("STOCK_INFO", newStockInfo);
        context.startActivity(intent);
    }

}
