/*
 * Shows the broker's subscription agreement text and requires the user to tick a check box before
 * moving on to the application form. The tick state lives in the ImageView's tag as a Boolean:
 * initView sets it to false, and updateImageInfo flips it and swaps the icon. On confirm, an
 * unticked box gives a toast. A ticked box opens the fill activity that
 * CMSPHUNDS_EipoApplyStockFillActivityFactory picks for the broker key, passes the stock info on
 * as a new application, and finishes this screen. intentMe is the static entry point that supplies
 * the stock info.
 */
package com.ixnelia.eipo.versionB.xya.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmsphunds.ui.CMSPHUNDS_EipoBaseActivity;
import com.ixnelia.eipo.versionB.cmsphunds.utils.CMSPHUNDS_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.fennoto.trade.bean.eipo.NewStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

public class XYA_EipoConfirmBookActivity extends CMSPHUNDS_EipoBaseActivity implements View.OnClickListener {

    public static final String TAG = "XYA_EipoConfirmBookActivity";

    private ImageView mIvIsCheck;
    private TextView mTvContractText;

    private Button mBtComfirm;
    private NewStockInfo newStockInfo;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.gcs_eipo_activity_confirm_book );

        initView();
        setListener();
        initData();
        Logger2.log( TAG, "  onCreate ...." );
    }

    private void initView() {
        setStatusBarDrawable();
        tvTitle.setText( getResources().getString( R.string.cmsphunds_eipo_comfirm_book_activity_title ) );

        mIvIsCheck = ( ImageView ) findViewById( R.id.eipo_confirm_book_check );
        mTvContractText = ( TextView ) findViewById( R.id.eipo_confirm_list_tv_contract );

        mBtComfirm = ( Button ) findViewById( R.id.bt_eipo_confirm_book_confirm );

        // The tag must be set before any click, since both click paths cast it to boolean.
        mIvIsCheck.setTag( false );

    }

    private void setListener() {
        mIvIsCheck.setOnClickListener( this );
        mBtComfirm.setOnClickListener( this );
    }

    private void initData() {
        Intent intent = getIntent();
        // The stock info is not read on this screen; it is only carried to the next one.
        newStockInfo = ( NewStockInfo ) intent.getSerializableExtra( "STOCK_INFO" );
        this.getPackageName();
        // 按券商取对应的认购确认书文字
        int id = getResources().
                getIdentifier( EipoConfig.currentBrokerKey.toLowerCase() + "_eipo_confirm_book", "string", this.getPackageName() );
        // The text resource name is the lower-cased broker key plus "_eipo_confirm_book".
        // getIdentifier returns 0 when no such string exists and getString then throws, so each
        // broker key needs that resource.
        mTvContractText.setText( getResources().getString( id ) );

    }

    @Override
    public void onClick( View v ) {
        int viewId = v.getId();
        if ( viewId == R.id.eipo_confirm_book_check ) {
            updateImageInfo( mIvIsCheck );
        } else if ( viewId == R.id.bt_eipo_confirm_book_confirm ) {

            boolean isCheck = ( boolean ) mIvIsCheck.getTag();

            if ( !isCheck ) {
                Toast.makeText( this, getString( R.string.cmsphunds_eipo_comfirm_book_activity_comfirm_tip ), Toast.LENGTH_SHORT ).show();
            } else {
                Intent intent = new Intent( this, CMSPHUNDS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity( EipoConfig.currentBrokerKey ) );
                intent.putExtra( "STOCK_INFO", newStockInfo );
                // IS_MODIFY false marks a fresh application rather than a change to an existing
                // order.
                intent.putExtra( "IS_MODIFY", false );
                startActivity( intent );
                // Finishing removes this page from the back stack, so Back from the form does not
                // return to the agreement.
                finish();
            }
        }
    }

    /**
     * 更新对应选中与否的图标
     *
     * @param imageView
     */
    private void updateImageInfo( ImageView imageView ) {
        boolean isCheck = ( boolean ) imageView.getTag();

        if ( isCheck ) {
            imageView.setTag( false );
            imageView.setImageResource( R.drawable.eipo_icon_bg_unselect );
        } else {
            imageView.setTag( true );
            imageView.setImageResource( R.drawable.eipo_icon_bg_select );
        }
    }

    /**
     * 启动认购确认书页面
     *
     * @param context
     * @param stockInfo
     */
    public static void intentMe( Context context, NewStockInfo stockInfo ) {
        Intent intent = new Intent( context, XYA_EipoConfirmBookActivity.class );
        intent.putExtra( "STOCK_INFO", stockInfo );
        context.startActivity( intent );
    }

}
