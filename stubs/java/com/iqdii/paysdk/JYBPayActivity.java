// Stand-in for the pay SDK com.iqdii.paysdk, which no registry serves: the screen that would hand an order
// (extra "paybundle": "paytype", "payinfo") to Alipay, WeChat Pay or UnionPay. No payment service can be
// had, so it always answers unpaid: RESULT_CANCELED, at once.
package com.iqdii.paysdk;

import android.app.Activity;
import android.os.Bundle;

public class JYBPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
