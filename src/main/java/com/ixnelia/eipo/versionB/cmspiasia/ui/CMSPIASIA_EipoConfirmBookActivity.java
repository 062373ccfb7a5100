/*
 * Shows the broker-specific subscription agreement for one stock and makes the user tick a
 * checkbox image before continuing. The tick state is kept as a Boolean tag on the image view and
 * flipped on each tap. Confirming while ticked opens the fill-in form that
 * CMSPIASIA_EipoApplyStockFillActivityFactory picks for the current broker. It passes the stock on
 * with IS_MODIFY false and closes this screen. If the box is not ticked, a toast asks the user to
 * agree first.
 */
package com.ixnelia.eipo.versionB.cmspiasia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspiasia.utils.CMSPIASIA_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.fennoto.trade.bean.legacy.NewStockItem;
import com.fennoto.basebrokers.utils.Logger2;

public class CMSPIASIA_EipoConfirmBookActivity extends CMSPIASIA_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "CMSPIASIA_EipoConfirmBookActivity";
    private ImageView mIvIsCheck;
    private TextView mTvContractText;
    private Button mBtComfirm;
    private NewStockItem newStockInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmspiasia_eipo_activity_confirm_book);
        initView();
        setListener();
        initData();
        Logger2.log(TAG, "  onCreate ....");
    }

    private void initView() {
        setStatusBarDrawable();
        tvTitle.setText(getResources().getString(R.string.cmspiasia_eipo_comfirm_book_activity_title));
        mIvIsCheck = (ImageView) findViewById(R.id.eipo_confirm_book_check);
        mTvContractText = (TextView) findViewById(R.id.eipo_confirm_list_tv_contract);
        mBtComfirm = (Button) findViewById(R.id.bt_eipo_confirm_book_confirm);
        // The tag must exist before any click, because onClick and updateImageInfo cast it to
        // Boolean; it starts unticked.
        mIvIsCheck.setTag(false);
    }

    private void setListener() {
        mIvIsCheck.setOnClickListener(this);
        mBtComfirm.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        newStockInfo = (NewStockItem) intent.getSerializableExtra("STOCK_INFO");
        // The agreement text is looked up by name, the lower-cased broker key plus
        // "_eipo_confirm_book", so each broker needs a string with that name; getIdentifier
        // returns 0 when none exists.
        int identifier = this.getResources().getIdentifier(EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_confirm_book", "string",
                getPackageName());
        mTvContractText.setText(getResources().getString(identifier));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.eipo_confirm_book_check) {
            updateImageInfo(mIvIsCheck);
        } else if (i == R.id.bt_eipo_confirm_book_confirm) {
            if ((Boolean) mIvIsCheck.getTag()) {
                Intent intent = new Intent(this, CMSPIASIA_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_INFO", newStockInfo);
                intent.putExtra("IS_MODIFY",false);
                startActivity(intent);
                // Finishing removes this screen, so going back from the form does not return to
                // the agreement.
                finish();
            } else {
                Toast.makeText(this, getString(R.string.cmspiasia_eipo_comfirm_book_activity_comfirm_tip), Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void updateImageInfo(ImageView imageView) {
        if ((boolean) imageView.getTag()) {
            imageView.setTag(false);
            imageView.setImageResource(R.drawable.eipo_icon_bg_unselect);
        } else {
            imageView.setTag(true);
            imageView.setImageResource(R.drawable.eipo_icon_bg_select);
        }
    }
    /**
     * The stock travels as a Serializable extra under STOCK_INFO and is forwarded unchanged to the
     * fill-in form.
     */
    public static void intentMe(Context context, NewStockItem newStockInfo) {
        Intent intent = new Intent(context, CMSPIASIA_EipoConfirmBookActivity.class);
        intent.putExtra("STOCK_INFO", newStockInfo);
        context.startActivity(intent);
    }
}
