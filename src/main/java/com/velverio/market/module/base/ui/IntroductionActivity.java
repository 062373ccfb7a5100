package com.velverio.market.module.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.velverio.market.R;

/**
 * The introduction shown before the app's first use; it goes on to the main window. Pushes that
 * arrive while it is open wait for the login.
 */
public class IntroductionActivity extends MarketBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        findViewById(R.id.btn_introduction_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntroductionActivity.this, MainTabActivity.class));
                finish();
            }
        });
    }
}
