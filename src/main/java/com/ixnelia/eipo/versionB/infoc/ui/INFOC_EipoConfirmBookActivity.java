/*
 * Agreement screen shown before an IPO application: the user must tick a checkbox before confirm
 * opens the broker-specific confirm activity chosen by the factory. The tick state lives in the
 * ImageView's tag as a Boolean. This activity's extras are forwarded unchanged. When the confirm
 * activity returns a success or failure code, this screen passes it on as its own result and
 * closes. The agreement text comes from a string resource whose name is built from the current
 * broker key.
 */
package com.ixnelia.eipo.versionB.infoc.ui;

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
import com.ixnelia.eipo.versionB.infoc.utils.INFOC_EipoConfirmActivityFactory;
import com.fennoto.ipo.allot.IpoStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

public class INFOC_EipoConfirmBookActivity extends INFOC_EipoBaseActivity
        implements View.OnClickListener {

    public final static String TAG = "INFOC_EipoConfirmBookActivity";
    private ImageView mIvIsCheck;
    private TextView mTvContractText;
    private Button mBtComfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infoc_eipo_activity_confirm_book);

        initView();
        setListener();
        initData();
        Logger2.debug(TAG , "  onCreate ....");
    }

    private void initView() {
        setStatusBarDrawable();

        tvTitle.setText(getResources().getString(R.string.infoc_eipo_comfirm_book_activity_title));

        mIvIsCheck = (ImageView) findViewById(R.id.eipo_confirm_book_check);

        mTvContractText = (TextView) findViewById(R.id.eipo_confirm_list_tv_contract);

        mBtComfirm = (Button) findViewById(R.id.bt_eipo_confirm_book_confirm);
        // onClick casts the tag to boolean, so it must hold a Boolean before the first click.
        mIvIsCheck.setTag(false);
    }

    private void setListener() {
        mIvIsCheck.setOnClickListener(this);
        mBtComfirm.setOnClickListener(this);
    }

    private void initData() {

        // For a key "ABC" this looks up "abc_eipo_confirm_book". getIdentifier returns 0 when the
        // name is missing, and getString(0) then throws, so the resource must exist for every
        // broker key.
        int id = getResources()
                .getIdentifier(EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_confirm_book",
                        "string",
                        getPackageName());
        mTvContractText.setText(getResources().getString(id));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eipo_confirm_book_check) {
            updateImageInfo(mIvIsCheck);
        } else if (id == R.id.bt_eipo_confirm_book_confirm) {
            // While unticked, confirm only shows a toast and opens nothing.
            boolean isCheck = (boolean) mIvIsCheck.getTag();
            if (isCheck) {
                Intent intent = new Intent(this,
                        INFOC_EipoConfirmActivityFactory.getEipoConfirmActivity(EipoConfig.currentBrokerKey));
                // The confirm screen reads its STOCK_CODE, MARGIN_TYPE and similar keys from these
                // forwarded extras.
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                // Request code 0 is never checked; onActivityResult decides by resultCode alone.
                startActivityForResult(intent , 0);

            } else {
                Toast.makeText(this, getString(R.string.infoc_eipo_comfirm_book_activity_comfirm_tip), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Flips the tag and the icon together so that the stored state and the picture stay in step.
     */
    private void updateImageInfo(ImageView imageView) {
        boolean isCheck = (boolean) imageView.getTag();
        if (isCheck) {
            imageView.setTag(false);
            imageView.setImageResource(R.drawable.eipo_icon_bg_unselect);
        } else {
            imageView.setTag(true);
            imageView.setImageResource(R.drawable.eipo_icon_bg_select);
        }
    }

    /**
     * Puts only STOCK_INFO in the intent and starts without requesting a result, so the caller
     * gets nothing back.
     */
    public static void intentMe(Context context, IpoStockInfo stockInfo) {
        Intent intent = new Intent(context, INFOC_EipoConfirmBookActivity.class);
        intent.putExtra("STOCK_INFO", stockInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other code, such as 0 from leaving the confirm screen with back, keeps this screen
        // open.
        if (resultCode == INFOC_EipoConfirmActivity.EIPO_ORDER_RESULT_SUCCESS
                || resultCode == INFOC_EipoConfirmActivity.EIPO_ORDER_RESULT_FAIL) {
            setResult(resultCode);
            finish();
        }
    }
}
