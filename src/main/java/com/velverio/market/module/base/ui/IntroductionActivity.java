package com.velverio.market.module.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velverio.market.R;

/**
 * The introduction shown before the app's first use; it goes on to the main window. Pushes that
 * arrive while it is open wait for the login.
 */
public class IntroductionActivity extends MarketBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button start = new Button(this);
        start.setText(R.string.app_name);
        setContentView(start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntroductionActivity.this, MainTabActivity.class));
                finish();
            }
        });
    }
}
