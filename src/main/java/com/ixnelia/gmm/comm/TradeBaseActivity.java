/*
 * Subclass of BaseActivity whose onCreate only calls the superclass, so it adds no behaviour of
 * its own.
 */
package com.ixnelia.gmm.comm;

import android.os.Bundle;

import com.ixnelia.gmm.tradebookmodule.base.BaseActivity;

public class TradeBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
