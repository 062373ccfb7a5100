/*
 * Shows a signing screen: a container rotated 90 degrees fills the space below the title bar, and
 * a SignViewFragment placed in it takes the drawing. The fragment reports through
 * OnSignViewCallBack.onTouch whether something is drawn, and that flag enables or disables the
 * confirm button. Confirm posts an OnSignEvent on the default EventBus, and rewrite swaps in a
 * fresh fragment. initData also sets the public static signViewPath, so any code can read it
 * without an instance; it holds the value set by the most recent onCreate.
 */
package com.evdevan.opensdk.ui2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.opensdk.R;
import com.evdevan.opensdk.bean.OnSignEvent;
import com.evdevan.opensdk.listener.OnSignViewCallBack;
import com.evdevan.opensdk.utils.OpenSdkUtils;
import com.evdevan.opensdk.view.JybOpenTopTitleView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class JybOpenSignatureActivity2 extends Activity implements View.OnClickListener, OnSignViewCallBack {
    private TextView tvRewrite;
    private TextView tv_sign_info;
    private TextView tvSure;
    private FrameLayout frameLayout;
    private JybOpenTopTitleView topView;
    private LinearLayout llSignContent;
    private LinearLayout line;
    private LinearLayout layout_2;
    public static final String FILE_PATH = "filepath";
    public static final String CONTEXT = "context";
    public static final String TEMP_BITMAP = "tempbitmap";
    /**
     * Stays null until the first initData runs, and each new instance overwrites it.
     */
    public static String signViewPath;
    public static final String INTENT_BROKERSIGNATUREINFO = "brokerSignatureInfo";
    public static final String INTENT_SIGNPATH = "signpath";
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OpenSdkUtils.setTransparent(this);
        setContentView(R.layout.jyb_open2_activity_signature2);
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String brokerSignatureInfo = intent.getStringExtra(INTENT_BROKERSIGNATUREINFO);
            if (!TextUtils.isEmpty(brokerSignatureInfo)) {
                tv_sign_info.setText(brokerSignatureInfo);
            }
        }
        // mkdir creates only the last directory level, and its result is not checked.
        File file = new File(getExternalCacheDir(), OpenSdkUtils.JYB_OPEN_FILENAME);
        if(!file.exists()) {
            file.mkdir();
        }
        // Concatenating a File uses its toString, giving <external
        // cache>/<JYB_OPEN_FILENAME>/sigView.png; this method only builds the path and writes
        // nothing.
        signViewPath = file+File.separator + "sigView.png";
        topView.setTitle("开户");
    }

    private void initView() {
        layout_2 = (LinearLayout) findViewById(R.id.line);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 获得屏幕宽度
        int mScreenWidth = dm.widthPixels;
        // 获得屏幕高度
        int mScreenHeight = dm.heightPixels - OpenSdkUtils.dip2px(this,60);
        // Width and height are swapped so the box fills the screen once rotated. Example: on a
        // 1080x1920 screen where dip2px gives 180 for 60dp, mScreenHeight is 1740 and the params
        // are 1740 wide by 1080 high.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(mScreenHeight, mScreenWidth);
        layout_2.setLayoutParams(linearParams);
        layout_2.setRotation(90);

        // Rotation turns around the view's centre, so the box is shifted to put that centre in
        // place. In the example, setY(330) and setX(-330) put the centre at (540, 870), and after
        // the turn the box spans 0..1080 across and 0..1740 down.
        int coreWidth = (mScreenHeight - mScreenWidth) / 2;
        layout_2.setY(coreWidth);
        int coreHeight = (mScreenWidth - mScreenHeight) / 2;
        layout_2.setX(coreHeight);

        topView = (JybOpenTopTitleView) findViewById(R.id.top_view);
        frameLayout = (FrameLayout) findViewById(R.id.fragment);
        llSignContent = (LinearLayout) findViewById(R.id.ll_sign_content);
        tvRewrite = (TextView) findViewById(R.id.tv_rewrite);
        tv_sign_info = (TextView) findViewById(R.id.tv_sign_info);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        // Starts disabled and is enabled only when the fragment calls onTouch(true).
        tvSure.setEnabled(false);
        tvRewrite.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        topView.ib_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fragmentManager = getFragmentManager();
        // commit schedules the transaction, so the fragment is attached after onCreate returns
        // rather than at once.
        fragmentManager.beginTransaction().replace(R.id.fragment, new SignViewFragment()).commit();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_sure) {
            // The activity neither saves nor finishes here, so what happens next depends on
            // subscribers to OnSignEvent.
            EventBus.getDefault().post(new OnSignEvent());

        } else if (i == R.id.tv_rewrite) {
            // A new fragment discards the current drawing, so confirm is disabled again until the
            // blank pad is touched.
            fragmentManager.beginTransaction().replace(R.id.fragment, new SignViewFragment()).commit();
            tvSure.setEnabled(false);

        }
    }


    @Override
    public void onTouch(boolean isEnable) {
        if (isEnable) {
            tvSure.setEnabled(true);
        } else {
            tvSure.setEnabled(false);
        }
    }
}
