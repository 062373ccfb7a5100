/*
 * Agreement page the user must accept before filling in an IPO subscription. The agreement text is
 * a string resource named after the current broker. The checkbox state lives in the image view's
 * tag as a Boolean and changes together with its icon. Confirm opens the broker's fill screen with
 * the stock info and IS_MODIFY false, but only when the box is ticked; otherwise it shows a toast.
 * intentMe is the static way in, passing the stock info as the "STOCK_INFO" extra.
 */
package com.ixnelia.eipo.versionB.hunds2nd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.hunds2nd.utils.HUNDS2ND_EipoApplyStockFillActivityFactory;
import com.fennoto.ipo.financing2.NewStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

/**
 * 确认书页
 */
public class HUNDS2ND_EipoConfirmBookActivity extends HUNDS2ND_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "HUNDS2ND_EipoConfirmBookActivity";

    private ImageView mIvIsCheck;
    private TextView mTvContractText;
    private Button mBtComfirm;

    private NewStockInfo newStockInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hunds2nd_eipo_activity_confirm_book);
        initView();
        setListener();
        initData();
        Logger2.log(TAG, "  onCreate ....");
    }

    private void initView() {
        setStatusBarDrawable();
        tvTitle.setText(getResources().getString(R.string.hunds2nd_eipo_comfirm_book_activity_title));
        mIvIsCheck = (ImageView) findViewById(R.id.eipo_confirm_book_check);
        mTvContractText = (TextView) findViewById(R.id.eipo_confirm_list_tv_contract);
        mBtComfirm = (Button) findViewById(R.id.bt_eipo_confirm_book_confirm);
        //设置初始状态为未选中
        mIvIsCheck.setTag(false);
    }

    private void setListener() {
        mIvIsCheck.setOnClickListener(this);
        mBtComfirm.setOnClickListener(this);
    }

    private void initData() {
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        // The resource name is the lower-cased broker key plus "_eipo_confirm_book". getIdentifier
        // returns 0 when no such string exists, and getString(0) would then throw, so each broker
        // needs this resource.
        int resID = getResources().getIdentifier(EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_confirm_book",
                "string", getPackageName());

        mTvContractText.setText(getResources().getString(resID));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eipo_confirm_book_check) {
            updateImageInfo(mIvIsCheck);
        } else if (id == R.id.bt_eipo_confirm_book_confirm) {
            // The tag was set to false in initView, so it is always a Boolean here.
            if ((boolean) mIvIsCheck.getTag()) {
                Intent intent = new Intent(this,
                        HUNDS2ND_EipoApplyStockFillActivityFactory
                                .getEipoApplyStockFillActivity
                                        (EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_INFO", newStockInfo);
                // Marks this as a new subscription rather than a change to an existing one.
                intent.putExtra("IS_MODIFY", false);
                startActivity(intent);
                // Closing this page means pressing back on the fill screen skips past the
                // agreement.
                finish();
            } else {
                Toast.makeText(this, getString(R.string
                        .hunds2nd_eipo_comfirm_book_activity_comfirm_tip), Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void updateImageInfo(ImageView imageView) {
        // Flips the tag and swaps the icon in one step so the stored state and the picture always
        // agree.
        if ((boolean) imageView.getTag()) {
            imageView.setTag(false);
            ((ImageView) imageView).setImageResource(R.drawable.eipo_icon_bg_unselect);
        } else {
            imageView.setTag(true);
            ((ImageView) imageView).setImageResource(R.drawable.eipo_icon_bg_select);
        }
    }

    public static void intentMe(Context context, NewStockInfo newStockInfo){
        Intent intent = new Intent(context, HUNDS2ND_EipoConfirmBookActivity.class);
        intent.putExtra("STOCK_INFO", newStockInfo);
        context.startActivity(intent);
    }
}
