/*
 * Shows a PDF protocol and returns the reader's decision to the caller. The PDF comes from a
 * cached file when pdfType is 2 and a cached copy exists; otherwise the base64 text in
 * JybOpenCordovaPlugin.pdf_base64 is first written to a file. A one-second timer counts down
 * before the agree icon can be tapped. Tapping the agree icon toggles whether btn_next is enabled.
 * onPageChanged shows the agree row only on the last page. Every outcome goes back through
 * setPDFResult as "result" and "msg" extras: 1 for a confirm, 0 for a failure, and 2 for the back
 * key or the close button.
 */
package com.evdevan.opensdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.evdevan.opensdk.R;
import com.evdevan.opensdk.plugin.JybOpenCordovaPlugin;
import com.evdevan.opensdk.utils.OpenSdkUtils;
import com.evdevan.opensdk.view.JybOpenLoadingDialog;
import com.evdevan.opensdk.view.JybOpenTopTitleView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 阅读pdf协议页面
 */
public class OpenReadPdfProtocolActivity extends Activity implements View.OnClickListener, OnLoadCompleteListener, OnPageChangeListener, OnPageScrollListener {

    /**
     * pdf 类型
     */
    private int pdfType;
    /**
     * pdf 文件名
     */
    private String protocol_filename;
    /**
     * 加载框
     */
    private JybOpenLoadingDialog loading;
    // pdf显示控件
    private PDFView pdfView;
    // 当前页码
    private int pageNumber;
    // 置底btn
    private ImageView ivToBottom;
    // 置顶btn
    private ImageView ivToTop;
    // 确定btn
    private Button btnSure;
    private RelativeLayout rl_readpdf_content;
    private LinearLayout ll_sure_bottom;
    // 点击同意按钮
    private ImageView iv_agree;
    // 下一步
    private Button btn_next;
    // 阅读延时时间 单位秒
    private int delayTime = 15;
    // 阅读时间
    private int timeCount;
    /**
     * Cancelled from its own tick once timeCount drops below 1; after that no more ticks run.
     */
    private Timer delayTimer;
    // 阅读协议须知
    private TextView tv_protocol_tip;
    private TextView tv_protocol_content;
    // 延时时间
    private TextView tv_protocol_delaytime;
    // 同意阅读协议模块
    private RelativeLayout rl_agree_protocol;
    /**
     * 头部view
     */
    private JybOpenTopTitleView topView;
    /**
     * 命中相关信息
     */
    private String minZhongInfo;
    /**
     * 是否命中
     */
    private boolean isMingZhong;
    /**
     * pdf标题
     */
    private String pdfTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OpenSdkUtils.setTransparent(this);
        setContentView(R.layout.jyb_open_acitivity_pdf_read);
        // initView must run before initData, because initData and its timer write to
        // tv_protocol_delaytime and iv_agree.
        initView();
        initData();

    }

    private void initView() {
        pdfView = findViewById(R.id.pdfView);
        topView = findViewById(R.id.top_view);
        // The title's left button closes the screen and reports result 2, the same as the back
        // key.
        topView.ib_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPDFResult(2, "");
                finish();
            }
        });
        topView.ib_title_left.setImageResource(R.drawable.jyb_open_pdf_close_icon);
        ivToBottom = findViewById(R.id.iv_to_bottom);
        ivToTop = findViewById(R.id.iv_to_top);
        btnSure = findViewById(R.id.btn_sure);
        tv_protocol_tip = findViewById(R.id.tv_protocol_tip);
        tv_protocol_content = findViewById(R.id.tv_protocol_content);
        tv_protocol_delaytime = findViewById(R.id.tv_protocol_delaytime);
        rl_agree_protocol = findViewById(R.id.rl_agree_protocol);
        rl_readpdf_content = findViewById(R.id.rl_readpdf_content);
        ll_sure_bottom = findViewById(R.id.ll_sure_bottom);

        tv_protocol_tip.setText(R.string.jyb_open_please_firstread_tips);
        tv_protocol_content.setText(R.string.jyb_open_please_firstread_tips);

        iv_agree = findViewById(R.id.iv_agree);
        btn_next = findViewById(R.id.btn_next);
        ivToBottom.setOnClickListener(this);
        ivToTop.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        pdfView.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        iv_agree.setOnClickListener(this);
        // Created here, before initData can call showLoadingDialog, because showLoadingDialog
        // reads loading without a null check.
        loading = new JybOpenLoadingDialog(this);

        // 显示协议阅读提示，隐藏底部确定栏
        tv_protocol_tip.setVisibility(View.VISIBLE);
        ll_sure_bottom.setVisibility(View.GONE);

    }

    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            // Defaults when extras are absent: pdf_Type 0, which always takes the base64 path in
            // initPdfData, and delaytime 10.
            pdfType = intent.getIntExtra("pdf_Type", 0);
            protocol_filename = intent.getStringExtra("protocol_FileName");
            pdfTitle = intent.getStringExtra("pdf_title");
            delayTime = intent.getIntExtra("delaytime", 10);
            timeCount = delayTime;
            // A delaytime of 0 leaves the countdown label as the layout sets it.
            if (delayTime != 0) {
                tv_protocol_delaytime.setVisibility(View.VISIBLE);
            }
        }
        initPdfData();
        // 倒计时结束前同意按钮不可点击
        iv_agree.setClickable(false);
        delayTimer = new Timer();
        // The delay of 0 makes the first tick run at once. With delaytime 10, tick k leaves 10-k,
        // so the tenth tick, about nine seconds in, reaches 0. That tick makes the icon clickable
        // and cancels the timer. With delaytime 0, the first tick gives -1 and unlocks at once.
        delayTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the view changes and the timeCount
                // updates are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeCount--;
                        if ((timeCount < 1) && delayTimer != null) {
                            iv_agree.setClickable(true);
                            delayTimer.cancel();
                            tv_protocol_delaytime.setVisibility(View.GONE);
                        }
                        // This line still runs on the final tick, but the label has just been
                        // hidden.
                        tv_protocol_delaytime.setText(timeCount + "");
                    }
                });
            }
        }, 0, 1000);
    }

    private void initPdfData() {
        String pdf_base64 = JybOpenCordovaPlugin.pdf_base64;
        // The cached file is used only when both conditions hold. Any other pdfType always
        // rebuilds the file from base64.
        if (OpenSdkUtils.isHasCachePDFProtocolFile(this, protocol_filename) && pdfType == 2) {
            String filePath = OpenSdkUtils.getCachePDFProtocolFile(this, protocol_filename);
            loadPdfFile(filePath);
        } else {
            try {
                // With no base64 content, nothing is loaded and no result is set; the screen stays
                // open empty.
                if (TextUtils.isEmpty(pdf_base64)) {
                    return;
                }
                showLoadingDialog(this);
                // Loading is shown before the write starts, and both callbacks close it before
                // going on.
                OpenSdkUtils.byteToFile(this, protocol_filename, pdf_base64, new OpenSdkUtils.SavePDFListener() {
                    @Override
                    public void onSuccess(String path) {
                        closeLoadingDialog();
                        // 保存成功  加载
                        loadPdfFile(path);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        closeLoadingDialog();
                        // Result 0 sets the result but does not finish, so the user still has to
                        // close the screen.
                        setPDFResult(0, errorMsg);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadPdfFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            // Opens at pageNumber, which is 0 until onPageChanged updates it. Pages swipe
            // vertically. This activity is registered as the load, page-change and scroll
            // listener.
            pdfView.fromFile(new File(filePath)).defaultPage(pageNumber).onPageChange(this).enableAnnotationRendering(true).enableDoubletap(true).onLoad(this).enableSwipe(true).swipeHorizontal(false).onPageScroll(this).load();
        }
    }

    /**
     * 设置pdf结果
     */
    private void setPDFResult(int result, String resultMsg) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.putExtra("msg", resultMsg);
        // The result code is RESULT_OK for every outcome; callers must read the "result" extra to
        // tell them apart.
        setResult(Activity.RESULT_OK, intent);
        // Only a confirm (1) finishes here; the other paths call finish themselves where needed.
        if (result == 1) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_sure) {
            setPDFResult(1, "");
        } else if (id == R.id.iv_to_top) {
            pdfView.jumpTo(0);
        } else if (id == R.id.iv_to_bottom) {
            pdfView.jumpTo(pdfView.getPageCount());
        } else if (id == R.id.btn_cancel) {
            setPDFResult(0, "");
        } else if (id == R.id.btn_next) {
            setPDFResult(1, "");
        } else if (id == R.id.iv_agree) {
            // The tag means "the next tap agrees"; a missing tag counts as true. Tap 1: the tag is
            // true, so it becomes false, btn_next is enabled and the pressed icon shows. Tap 2:
            // the tag becomes true again, btn_next is disabled and the normal icon returns.
            if (iv_agree.getTag() == null) {
                iv_agree.setTag(true);
            }
            if ((Boolean) iv_agree.getTag()) {
                // 已经同意协议
                iv_agree.setTag(false);
                btn_next.setEnabled(true);
                iv_agree.setImageResource(R.drawable.jyb_open_agree_icon_pressed);
            } else {
                btn_next.setEnabled(false);
                iv_agree.setTag(true);
                iv_agree.setImageResource(R.drawable.jyb_open_agree_icon_nomal);
            }
        }
    }

    protected void showLoadingDialog(Context context) {
        if (!loading.isShowing())
            loading.show();
    }

    protected void closeLoadingDialog() {
        if (loading != null)
            loading.cancel();
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        topView.setTitle(String.format("", "", (page + 1), pageCount + ""));
        // page is 0-based, so with 5 pages the last page is index 4. Reaching it shows the agree
        // row and takes 80dp off the content height to make room.
        if ((page + 1) == pageCount) {
            rl_agree_protocol.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_readpdf_content.getLayoutParams();
            params.height = rl_readpdf_content.getHeight() - (OpenSdkUtils.dip2px(this, 80));
            rl_readpdf_content.setLayoutParams(params);
        } else {
            // The 80dp is given back only if the agree row was visible, so leaving the last page
            // undoes the shrink exactly once.
            boolean wasAgreeShown = rl_agree_protocol.getVisibility() == View.VISIBLE;
            rl_agree_protocol.setVisibility(View.GONE);
            btnSure.setVisibility(View.GONE);
            if (wasAgreeShown) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_readpdf_content.getLayoutParams();
                params.height = rl_readpdf_content.getHeight() + (OpenSdkUtils.dip2px(this, 80));
                rl_readpdf_content.setLayoutParams(params);
            }
        }
        // On the first page only the to-bottom arrow shows, and on the last page only the to-top
        // arrow. For a one-page document the page-0 branch is checked first, so it wins.
        if (page == 0) {
            ivToTop.setVisibility(View.INVISIBLE);
            ivToBottom.setVisibility(View.VISIBLE);
        } else {
            if ((page + 1) == pageCount) {
                ivToBottom.setVisibility(View.INVISIBLE);
                ivToTop.setVisibility(View.VISIBLE);
            } else {
                ivToBottom.setVisibility(View.VISIBLE);
                ivToTop.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrolled(int page, float positionOffset) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports result 2 and closes the screen, the same as the title's close
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setPDFResult(2, "");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
