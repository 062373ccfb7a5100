package com.velverio.market.module.personal.activity;

import android.os.Bundle;

import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.personal.logic.PersonalLogic;

/**
 * The base of the personal-centre screens: they hold the PersonalLogic of the account calls and close
 * sliding out to the right.
 */
public class BasePersonalActivity extends MarketBaseActivity {

    protected PersonalLogic mPersonalLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPersonalLogic = PersonalLogic.getInstance(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(com.velverio.market.R.anim.left_in, com.velverio.market.R.anim.right_out);
    }
}
