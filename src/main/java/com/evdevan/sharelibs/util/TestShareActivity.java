/*
 * Manual test screen for the library. onCreate loads the layout and sets up the shared platform
 * configuration before any button handler can run. login starts QQ authorization through the login
 * manager singleton, and onActivityResult passes every activity result on to that same manager.
 */
package com.evdevan.sharelibs.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evdevan.sharelibs.JYBShareLoginManager;
import com.evdevan.sharelibs.PlatformShareConfig;
import com.evdevan.sharelibs.R;
import com.evdevan.sharelibs.listener.AuthListener;
import com.evdevan.sharelibs.listener.LoginAuthInfoBean;

public class TestShareActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_share);

        // Set up here, in onCreate, so the configuration exists before the login or share handlers
        // can be tapped.
        PlatformShareConfig.getInstance().initShareData(getApplication());
    }

    public void share(View view){
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded without checking requestCode, so the manager is left to decide
        // which results belong to it.
        JYBShareLoginManager.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    public void login(View view){
        // This activity is passed as the host, and the four callbacks are empty, so this screen
        // does nothing with the result.
        JYBShareLoginManager.getInstance().doOauthVerify(this,PlatformType.QQ,new AuthListener() {
            @Override
            public void onStart(PlatformType platformType) {

            }

            @Override
            public void onComplete(PlatformType type, LoginAuthInfoBean loginAuthInfoBean) {

            }

            @Override
            public void onError(PlatformType platformType, String error) {

            }

            @Override
            public void onCancel(PlatformType type) {

            }
        });
    }
}
