/*
 * A settings screen for the trade account that offers a change-password page and a back action.
 * The exit and switch-broker entries are looked up and given click handling but start hidden. A
 * tap on the exit entry opens the confirm-exit dialog.
 */
package com.ixnelia.gmm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixnelia.gmm.R;

/**
 * 更多
 */
public class GMM_MoreActivity extends GMM_TradeBaseActivity implements OnClickListener{

    private TextView editPwdText;
    private ImageButton backButton;
   
    private TextView switchBrokerText;
    private TextView exitText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmm_more_activity);
        initData();
        setClickListeners();
        
        stopConnectionCheck();
        applyBarBackgrounds();// init title
    }

   

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ib_back == id) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (R.id.tv_edit_pwd == id) {
            // The password page slides in from the right, the opposite of the slide used when this
            // screen closes.
            startActivity(new Intent(GMM_MoreActivity.this, GMM_ChangePwdActivity.class));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (R.id.tv_switch_broker != id && R.id.tv_exit == id) {
            showConfirmExitDialog();
        } 
    }

    private void initData() {
       
        editPwdText = (TextView) findViewById(R.id.tv_edit_pwd);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        exitText = (TextView) findViewById(R.id.tv_exit);
        // GONE removes the exit entry from the layout. The switch-broker entry below is made
        // INVISIBLE, so it still takes up its space.
        exitText.setVisibility(View.GONE);
        switchBrokerText=(TextView) findViewById(R.id.tv_switch_broker); 
        switchBrokerText.setVisibility(View.INVISIBLE);
            
    }

    private void setClickListeners() {
        editPwdText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        exitText.setOnClickListener(this);
        switchBrokerText.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void stopConnectionCheck() {}
}
