package com.ixnelia.eipo.versionB.ttl.ui;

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
import com.ixnelia.eipo.versionB.ttl.utils.TTL_EipoApplyStockFillActivityFactory;
import com.fennoto.a.a.subscription2.NewStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

/**
 * Agreement screen shown before the fill screen. The user must tick the check image before
 * confirming opens the broker's order form.
 */
public class TTL_EipoConfirmBookActivity extends TTL_EipoBaseActivity implements View.OnClickListener {
    public static final String TAG = "TTL_EipoConfirmBookActivity";
    //最新的新股信息
    private NewStockInfo newStockInfo;

    private ImageView mIvIsCheck;
    private TextView mTvContractText;
    private Button mBtComfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttl_eipo_activity_confirm_book);
        initView();
        setListener();
        initData();
        Logger2.debug(TAG, "  onCreate ....");
    }

    private void initView() {
        setStatusBarDrawable();
        tvTitle.setText(getResources().getString(R.string.iasia_eipo_comfirm_book_activity_title));
        mIvIsCheck = (ImageView) findViewById(R.id.eipo_confirm_book_check);
        mTvContractText = (TextView) findViewById(R.id.eipo_confirm_list_tv_contract);
        mBtComfirm = (Button) findViewById(R.id.bt_eipo_confirm_book_confirm);
        // The tag holds the checked state as a Boolean. It starts as false so the casts in onClick
        // and updateImageInfo always find a value.
        mIvIsCheck.setTag(false);
    }

    private void setListener() {
        mIvIsCheck.setOnClickListener(this);
        mBtComfirm.setOnClickListener(this);
    }

    private void initData() {
        //从 intent 中获取新股信息
        newStockInfo = (NewStockInfo) getIntent().getSerializableExtra("STOCK_INFO");
        //获取对应券商的合同协议
         //获取字符串常量
            int intId = getResources().getIdentifier(EipoConfig.currentBrokerKey.toLowerCase()+"_eipo_confirm_book", "string", getPackageName());
            mTvContractText.setText(getResources().getString(intId));

    }

    public static void intentMe(Context context, NewStockInfo stockInfo) {
        Intent intent = new Intent(context, TTL_EipoConfirmBookActivity.class);
        intent.putExtra("STOCK_INFO", stockInfo);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eipo_confirm_book_check) {
                updateImageInfo(mIvIsCheck);
        }else if(id== R.id.bt_eipo_confirm_book_confirm){
            if((boolean)mIvIsCheck.getTag()){
               // The fill activity class is chosen by broker key, and IS_MODIFY false marks a new
               // order. This screen then finishes, so Back does not return to it.
               Intent intent = new Intent(this, TTL_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_INFO", newStockInfo);
                intent.putExtra("IS_MODIFY",false);
                startActivity(intent);
                finish();
            }else{
                //弹出提示
                Toast.makeText(this, getString(R.string.iasia_eipo_comfirm_book_activity_comfirm_tip), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 更新图片信息
     */
    private void updateImageInfo(ImageView imgView) {
        if ((Boolean) imgView.getTag()) {
            imgView.setTag(false);
            imgView.setImageResource(R.drawable.eipo_icon_bg_unselect);
        } else {
            imgView.setTag(true);
            imgView.setImageResource(R.drawable.eipo_icon_bg_select);
        }
    }

}
