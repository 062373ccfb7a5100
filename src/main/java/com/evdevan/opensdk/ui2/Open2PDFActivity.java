/*
 * Shows a PDF with PDFView and reports the outcome to the caller through setResult, using "result"
 * (1 success, 0 failure, 2 cancel) and "msg" extras. The PDF_TYPE extra picks the mode. Sign mode
 * shows a confirm button on the last page. Protocol mode hides it and, when isMinzhong is set,
 * shows an agree bar whose tick enables the next button. A cached protocol file is used when one
 * exists for the given name, but only in protocol mode. Otherwise the base64 text in
 * JybOpenConstants.pdf_base64 is written to a timestamp-named file and loaded. onPageChanged
 * drives the title, the buttons and the scroll arrows.
 */
package com.evdevan.opensdk.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.evdevan.opensdk.R;
import com.evdevan.opensdk.bean.SignPDFBean;
import com.evdevan.opensdk.plugin.JybOpenConstants;
import com.evdevan.opensdk.utils.OpenSdkUtils;
import com.evdevan.opensdk.view.JybOpenLoadingDialog;
import com.evdevan.opensdk.view.JybOpenTopTitleView;

import java.io.File;

public class Open2PDFActivity extends Activity implements View.OnClickListener, OnLoadCompleteListener, OnPageChangeListener, OnPageScrollListener {

    public static final String PDF_PROTOCOL_FILENAME = "protocol_FileName";
    public static final String PDF_TITLE = "pdf_title";
    public static final String PDF_ISMINZHONG = "isMinzhong";
    public static final String PDF_MINZHONGINFO = "minZhongInfo";

    public static final String PDF_SIGN_INFO = "sign_pdf";
    public static final String PDF_TYPE = "pdf_Type";
    public static final int PDF_TYPE_SIGN = 1;      // 客户签名pdf
    public static final int PDF_TYPE_PROTOCOLPDF = 2;  // 协议pdf


    private JybOpenTopTitleView topView;
    /**
     * Holds the last page reported by onPageChanged, and loadPdfFile passes it as the default
     * page.
     */
    private int pageNumber;
    private PDFView pdfView;
    private ImageView ivToBottom;
    private ImageView ivToTop;
    private Button btnSure;
    private TextView tv_protocol_tip;
    private TextView tv_protocol_content;
    private RelativeLayout rl_agree_protocol;
    private RelativeLayout rl_readpdf_content;
    private ImageView iv_agree;
    private Button btn_next;
    private boolean isMingZhong;
    /**
     * In protocol mode this is overwritten from the PDF_TITLE extra and can become null;
     * onPageChanged then falls back to a fixed title.
     */
    private String pdfTitle = "确认";
    private String minZhongInfo;
    private String protocol_filename;
    private SignPDFBean signPDFBean;
    private int pdfType;
    private JybOpenLoadingDialog loading;
    private static final long PRE_SUCCESS_TIME = 5000;
    private boolean isDownPDFFailure;// 是否下载PDF协议文件失败
    private double count = 1;

    /**
     * On any message it reports result 1, which also finishes, unless isDownPDFFailure is true.
     * The message contents are ignored.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isDownPDFFailure) {
                setPDFResult(1, "签名成功!");
            }
        }
    };

    /**
     * No extras are passed, so pdfType stays 0 and initView takes the non-protocol branch that
     * shows the confirm button.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, Open2PDFActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OpenSdkUtils.setTransparent(this);
        setContentView(R.layout.jyb_open_acitivity_pdf_read);
        initView();
        initData();
    }

    private void initView() {
        pdfView = (PDFView) findViewById(R.id.pdfView);
        topView = (JybOpenTopTitleView) findViewById(R.id.top_view);
        topView.ib_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPDFResult(2, "取消");
                finish();
            }
        });
        topView.ib_title_left.setImageResource(R.drawable.jyb_open_pdf_close_icon);
        ivToBottom = (ImageView) findViewById(R.id.iv_to_bottom);
        ivToTop = (ImageView) findViewById(R.id.iv_to_top);
        btnSure = (Button) findViewById(R.id.btn_sure);
        tv_protocol_tip = (TextView) findViewById(R.id.tv_protocol_tip);
        tv_protocol_content = (TextView) findViewById(R.id.tv_protocol_content);
        rl_agree_protocol = (RelativeLayout) findViewById(R.id.rl_agree_protocol);
        rl_readpdf_content = (RelativeLayout) findViewById(R.id.rl_readpdf_content);
        iv_agree = (ImageView) findViewById(R.id.iv_agree);
        btn_next = (Button) findViewById(R.id.btn_next);
        ivToBottom.setOnClickListener(this);
        ivToTop.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        pdfView.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        iv_agree.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The default of 0 matches neither PDF_TYPE_SIGN nor PDF_TYPE_PROTOCOLPDF.
            pdfType = intent.getIntExtra(PDF_TYPE, 0);
            signPDFBean = intent.getParcelableExtra(PDF_SIGN_INFO);
        }
        if (pdfType == PDF_TYPE_PROTOCOLPDF) {
            protocol_filename = intent.getStringExtra(PDF_PROTOCOL_FILENAME);
            isMingZhong = intent.getBooleanExtra(PDF_ISMINZHONG, false);
            minZhongInfo = intent.getStringExtra(PDF_MINZHONGINFO);
            pdfTitle = intent.getStringExtra(PDF_TITLE);
            if (isMingZhong) {
                tv_protocol_tip.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(minZhongInfo)) {
                    tv_protocol_content.setText(minZhongInfo);
                }
            }
            // The confirm button is hidden in protocol mode, and onPageChanged never shows it for
            // that type.
            btnSure.setVisibility(View.GONE);
        } else {
            btnSure.setVisibility(View.VISIBLE);
            btnSure.setText("确认");
        }
        // An empty title leaves the title view as the layout set it.
        if (!TextUtils.isEmpty(pdfTitle)) {
            topView.setTitle(pdfTitle);
        }
        // Created here because initData, which runs next, may show it at once.
        loading = new JybOpenLoadingDialog(this);
    }

    private void initData() {
        String pdf_base64 = JybOpenConstants.pdf_base64;

        if (!TextUtils.isEmpty(protocol_filename)) {
            protocol_filename = protocol_filename.trim();
        }
        // A cache hit is used only when the type is protocol, and sign mode always goes through
        // the base64 path.
        if (OpenSdkUtils.isHasCachePDFProtocolFile(this, protocol_filename) && pdfType == PDF_TYPE_PROTOCOLPDF) {
            String cachePDFProtocolFile = OpenSdkUtils.getCachePDFProtocolFile(this, protocol_filename);
            loadPdfFile(cachePDFProtocolFile);
        } else {
            try {
                // With no cached file and no base64 data, nothing is loaded and no result is set.
                if (TextUtils.isEmpty(pdf_base64)) {
                    return;
                }
                showLoadingDialog(this);
                // The generated millisecond timestamp replaces protocol_filename, so any later
                // read of the field sees this name.
                protocol_filename = "" + System.currentTimeMillis();
                OpenSdkUtils.byteToFile(this, protocol_filename, pdf_base64, new OpenSdkUtils.SavePDFListener() {
                    @Override
                    public void onSuccess(String path) {
                        closeLoadingDialog();
                        loadPdfFile(path);
                    }

                    @Override
                    public void onFailure(String msg) {
                        closeLoadingDialog();
                        // Result 0 does not finish the activity, because setPDFResult finishes
                        // only on 1, so the user stays on an empty viewer.
                        setPDFResult(0, msg);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty path is ignored. Otherwise this activity is registered as the page-change, load and
     * page-scroll listener, and the view opens at pageNumber.
     */
    private void loadPdfFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            pdfView.fromFile(new File(path)).defaultPage(pageNumber)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .enableDoubletap(true)
                    .onLoad(this)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .onPageScroll(this)
                    .load();
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // The page is zero-based. Example: page 4 of 5 gives currentPage 5 and a title like
        // "<title> 5 / 5页".
        pageNumber = page;
        int currentPage = page + 1;
        topView.setTitle(String.format("%s %s / %s", TextUtils.isEmpty(pdfTitle) ? "开户　" : pdfTitle + " ",
                currentPage, pageCount + "页"));
        // Reached only on the last page, where the type decides which control appears; any other
        // pdfType shows nothing.
        if (currentPage == pageCount) {
            switch (pdfType) {
                case PDF_TYPE_SIGN:
                    btnSure.setVisibility(View.VISIBLE);
                    break;
                case PDF_TYPE_PROTOCOLPDF:
                    if (isMingZhong) {
                        rl_agree_protocol.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_readpdf_content.getLayoutParams();
                        // Shrinks the content by 80dp from its current measured height to make
                        // room for the agree bar. For example, 1500px becomes 1260px where dip2px
                        // gives 240 for 80dp.
                        layoutParams.height = rl_readpdf_content.getHeight() - OpenSdkUtils.dip2px(this, 80);
                        rl_readpdf_content.setLayoutParams(layoutParams);
                    }
                    break;
            }

        } else {
            // Every change to a page other than the last hides both controls. If the agree bar was
            // showing, the 80dp taken for it is given back to the content.
            boolean wasAgreeShown = rl_agree_protocol.getVisibility() == View.VISIBLE;
            rl_agree_protocol.setVisibility(View.GONE);
            btnSure.setVisibility(View.GONE);
            if (wasAgreeShown) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_readpdf_content.getLayoutParams();
                layoutParams.height = rl_readpdf_content.getHeight() + OpenSdkUtils.dip2px(this, 80);
                rl_readpdf_content.setLayoutParams(layoutParams);
            }
        }

        // Page 0 is checked first, so a one-page document takes this branch and shows only the
        // to-bottom arrow.
        if (page == 0) {
            ivToTop.setVisibility(View.INVISIBLE);
            ivToBottom.setVisibility(View.VISIBLE);
        } else if (currentPage == pageCount) {
            ivToBottom.setVisibility(View.INVISIBLE);
            ivToTop.setVisibility(View.VISIBLE);
        } else {
            ivToBottom.setVisibility(View.VISIBLE);
            ivToTop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int page, float positionOffset) {
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_sure) {
            setPDFResult(1, "成功");

        } else if (i == R.id.iv_to_top) {
            pdfView.jumpTo(0);

        } else if (i == R.id.iv_to_bottom) {
            pdfView.jumpTo(pdfView.getPageCount());

        } else if (i == R.id.btn_cancel) {
            setPDFResult(0, "失败");

        } else if (i == R.id.btn_next) {
            setPDFResult(1, "成功");

        } else if (i == R.id.iv_agree) {
            // A tag of true means unticked. A null tag on the first tap counts as true, so that
            // tap ticks the box: the tag becomes false, next is enabled and the pressed icon
            // shows. The next tap reverses all three.
            if (iv_agree.getTag() == null) {
                iv_agree.setTag(true);
            }
            boolean isAgree = (boolean) iv_agree.getTag();
            if (isAgree) {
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports cancel (2) and finishes; returning true keeps the default back handling
        // from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setPDFResult(2, "取消");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The activity result code is always RESULT_OK, and the real outcome is in the "result" extra.
     * Only result 1 finishes here, so the cancel paths call finish themselves, while failure
     * leaves the screen open.
     */
    private void setPDFResult(int result, String msg) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.putExtra("msg", msg);
        setResult(RESULT_OK, intent);
        if (result == 1) {
            finish();
        }
    }

    @Override
    public void loadComplete(int nbPages) {
    }

    protected void showLoadingDialog(Context context) {
        // The dialog is shown only if it is not already visible; the context argument is not used.
        if (!loading.isShowing()) loading.show();
    }

    protected void closeLoadingDialog() {
        // The null check lets this run even if the dialog was never created.
        if (loading != null) loading.cancel();
    }
}
