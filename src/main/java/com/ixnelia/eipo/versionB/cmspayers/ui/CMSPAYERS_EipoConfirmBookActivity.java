/*
 * Agreement step before filling in an IPO subscription. It shows a broker-specific agreement text
 * and a tick image. Confirm opens the broker's fill-in screen, passing the same stock info with
 * IS_MODIFY false, and then closes itself, but only when the box is ticked. The tick state lives
 * in the image view's tag as a Boolean that starts as false. intentMe is the way in: it passes the
 * stock info as the STOCK_INFO extra.
 */
package com.ixnelia.eipo.versionB.cmspayers.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.fennoto.eipo.ipo.NewStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

public class CMSPAYERS_EipoConfirmBookActivity extends CMSPAYERS_EipoBaseActivity implements View.OnClickListener {
    public final static String TAG = "CMSPAYERS_EipoConfirmBookActivity";
    private ImageView mIvIsCheck;
    private TextView mTvContractText;
    private Button mBtComfirm;

    private NewStockInfo newStockInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspayers_eipo_activity_confirm_book);
        this.initView();
        this.setListener();
        this.initData();
        Logger2.info(TAG, "  onCreate ....");
    }

    private void initView() {
        this.setStatusBarDrawable();
        tvTitle.setText(this.getResources().getString(R.string.cmspayers_eipo_comfirm_book_activity_title));
        mIvIsCheck = (ImageView) findViewById(R.id.eipo_confirm_book_check);
        mTvContractText = (TextView) findViewById(R.id.eipo_confirm_list_tv_contract);
        mBtComfirm = (Button) findViewById(R.id.bt_eipo_confirm_book_confirm);
        // The tag must hold a Boolean before any click, because onClick and updateImageInfo cast
        // it to boolean.
        mIvIsCheck.setTag(false);

    }

    private void setListener() {
        this.mIvIsCheck.setOnClickListener(this);
        this.mBtComfirm.setOnClickListener(this);
    }

    private void initData() {
        newStockInfo = (NewStockInfo) this.getIntent().getSerializableExtra("STOCK_INFO");
        // For broker key ABC, the string looked up is abc_eipo_confirm_book. A missing resource
        // gives id 0, and getString throws for id 0.
        String string = EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_confirm_book";
        int id = this.getResources().getIdentifier(string, "string", this.getPackageName());
        mTvContractText.setText(this.getResources().getString(id));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if ( id == R.id.eipo_confirm_book_check) { // 选择
            this.updateImageInfo(this.mIvIsCheck);
        } else if ( id == R.id.bt_eipo_confirm_book_confirm) { // 确认
            // Without the tick, only a toast appears and the screen stays open.
            if ((boolean) this.mIvIsCheck.getTag()) {
                // The factory picks the target activity class from the current broker key.
                Intent intent = new Intent(this, CMSPAYERS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_INFO", newStockInfo);
                intent.putExtra("IS_MODIFY", false);
                this.startActivity(intent);
                // This screen is finished, so backing out of the fill-in screen does not return to
                // the agreement.
                this.finish();
            } else {
                Toast.makeText(this, getString(R.string.cmspayers_eipo_comfirm_book_activity_comfirm_tip), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Flips the Boolean tag and swaps the image to the selected or unselected drawable to match.
     */
    private void updateImageInfo(ImageView iv){
        if( (boolean) iv.getTag()){
            iv.setTag(false);
            iv.setImageResource(R.drawable.eipo_icon_bg_unselect);
        }else{
            iv.setTag(true);
            iv.setImageResource(R.drawable.eipo_icon_bg_select);
        }
    }

    public static void intentMe(Context context, NewStockInfo stockInfo) {
        Intent intent = new Intent(context, CMSPAYERS_EipoConfirmBookActivity.class);
        intent.putExtra("STOCK_INFO", stockInfo);
        context.startActivity(intent);
    }

}
