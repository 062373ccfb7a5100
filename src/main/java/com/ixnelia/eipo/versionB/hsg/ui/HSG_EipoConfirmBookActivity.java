/*
 * Shows the broker-specific agreement text with a tick image that the user toggles. The confirm
 * button moves on only when ticked: it opens the fill screen chosen for the current broker key,
 * passes the stock row and IS_MODIFY false, then finishes. Otherwise a toast asks the user to
 * agree first. Other screens start it through intentMe.
 */
package com.ixnelia.eipo.versionB.hsg.ui;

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
import com.ixnelia.eipo.versionB.hsg.utils.HSG_EipoApplyStockFillActivityFactory;
import com.fennoto.ipo.buy.NewStockRow;
import com.fennoto.basebrokers.utils.Logger2;

/**
 * @描述: Eipo确认界面
 */

public class HSG_EipoConfirmBookActivity extends HSG_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "TWOGO_EipoConfirmBookActivity";
    private ImageView mIvIsCheck;
    private TextView mTvContractText;
    private Button mBtComfirm;
    private NewStockRow newStockInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hsg_eipo_activity_confirm_book);
        initView();
        setListener();
        initData();
        Logger2.info(TAG, "  onCreate ....");
    }

    private void initView() {
        setStatusBarDrawable();
        tvTitle.setText(getResources().getString(R.string.hsg_eipo_comfirm_book_activity_title));
        mIvIsCheck = (ImageView) findViewById(R.id.eipo_confirm_book_check);
        mTvContractText = (TextView) findViewById(R.id.eipo_confirm_list_tv_contract);
        mBtComfirm = (Button) findViewById(R.id.bt_eipo_confirm_book_confirm);
        // The tag holds the ticked state as a Boolean. Setting it here means the casts in onClick
        // and updateImageInfo never read a null tag.
        mIvIsCheck.setTag(false);
    }

    private void setListener() {
        mIvIsCheck.setOnClickListener(this);
        mBtComfirm.setOnClickListener(this);
    }

    private void initData() {
        newStockInfo = (NewStockRow) getIntent().getSerializableExtra("STOCK_INFO");
        // The resource name is built from the lowercased broker key; for example, key "ABC" looks
        // up "abc_eipo_confirm_book". If no such string exists, getIdentifier returns 0 and the
        // getString call throws Resources.NotFoundException.
        int key = getResources().getIdentifier(EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_confirm_book", "string", getPackageName());
        mTvContractText.setText(getResources().getString(key));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.eipo_confirm_book_check == id) {
            updateImageInfo(mIvIsCheck);
        } else if (R.id.bt_eipo_confirm_book_confirm == id) {
            // When unticked, the user stays on this screen and only sees the toast.
            if ((Boolean) mIvIsCheck.getTag()) {

                Intent intent = new Intent(HSG_EipoConfirmBookActivity.this, HSG_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_INFO", newStockInfo);
                // The fill screen reads IS_MODIFY, so false here means a new application, not an
                // edit.
                intent.putExtra("IS_MODIFY", false);
                startActivity(intent);
                // Finishing means back from the fill screen skips this agreement page.
                finish();
            } else {
                Toast.makeText(this, getString(R.string.hsg_eipo_comfirm_book_activity_comfirm_tip), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 修改图标
     *
     * @param imageView
     */
    private void updateImageInfo(ImageView imageView) {
        // Flips the tag and swaps the icon together, so the image always shows the stored state.
        if ((Boolean) imageView.getTag()) {
            imageView.setTag(false);
            imageView.setImageResource(R.drawable.eipo_icon_bg_unselect);
        } else {
            imageView.setTag(true);
            imageView.setImageResource(R.drawable.eipo_icon_bg_select);
        }
    }

    /**
     * Puts the row under STOCK_INFO, the key that initData reads back.
     */
    public static void intentMe(Context context, NewStockRow bean) {
        Intent intent = new Intent(context, HSG_EipoConfirmBookActivity.class);
        intent.putExtra("STOCK_INFO", bean);
        context.startActivity(intent);
    }
}
