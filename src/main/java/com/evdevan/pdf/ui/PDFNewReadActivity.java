/*
 * Shows a PDF named by a URL in the launching intent and lets the user share that URL. If a cached
 * copy exists, it renders it at once. Otherwise it shows PDFDownDialogFragment and waits for an
 * OnPDFDownEvent, which either closes the screen or supplies the path that showPDF loads. onCreate
 * builds the toolbar and tap handlers before initData resolves the cache directory. Page changes
 * rewrite the title bar and record the page index, so a later load starts from that page.
 */
package com.evdevan.pdf.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.evdevan.comm.base.BaseActivity;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.share.ShareHelper;
import com.evdevan.comm.share.ShareHelperUtils;
import com.evdevan.comm.share.ShareParam;
import com.evdevan.comm.share.listener.OnShareDialogListener;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.StringHelper;
import com.evdevan.comm.view.TopTitleView;
import com.evdevan.pdf.R;
import com.evdevan.pdf.utils.OnPDFDownEvent;
import com.evdevan.pdf.utils.PDFUtils;
import com.evdevan.sharelibs.sharemedia.ShareWebUrlMedia;
import com.evdevan.sharelibs.util.PlatformType;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/pdf/newreadpdf")
public class PDFNewReadActivity extends BaseActivity
        implements OnLoadCompleteListener, OnPageChangeListener, OnPageScrollListener {

    /**
     * Static, so the value is shared by every instance of this activity. It is set only from a
     * cache hit or from a download event, and showPDF reads it after that.
     */
    private static String pdfFilePath;
    private static String title;
    private PDFView pdfView;
    private int pageNumber;
    private TopTitleView topView;
    /**
     * Tap counter whose parity sets toolbar visibility. Starting at 1, the first tap makes it 2,
     * which hides the bar, and the next tap shows it again.
     */
    private double count = 1;
    private String session;
    /**
     * Prefix of the text shared to SINA and FACEBOOK. It is never reassigned here, so that text
     * always begins with a single space.
     */
    private String summary = " ";
    private String url;
    /**
     * Share thumbnail, filled with the default icon on the first share and reused on later shares.
     */
    private Bitmap newsCachePic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_pdf_read);
        initView();
        initData();
    }


    private void initView() {
        pdfView = findViewById(R.id.pdfView);
        topView = findViewById(R.id.top_view);
        topView.ib_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The share button becomes visible for trade-book builds or when this boolean resource is
        // true. Otherwise its visibility stays as the layout sets it.
        boolean isNeedShare = context.getResources().getBoolean(R.bool.is_need_share);
        if (BaseConfig.IS_NIGHT_SKIN) {
            topView.ib_title_right.setImageResource(R.drawable.night_base_title_share);
        } else {
            topView.ib_title_right.setImageResource(R.drawable.day_base_title_share);
        }
        if (BaseApplication.isTradeBook()) {//交易资讯有分享
            topView.ib_title_right.setVisibility(View.VISIBLE);
        } else if (isNeedShare) {
            topView.ib_title_right.setVisibility(View.VISIBLE);
        }
        topView.ib_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareNeedCallBack();
            }
        });
        pdfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                topView.setVisibility(count % 2 == 0 ? View.GONE : View.VISIBLE);
            }
        });

    }

    /**
     * Opens the platform picker with a type-1 ShareParam and hands the chosen platform to
     * shareByPlatform.
     */
    private void shareNeedCallBack() {
        ShareParam shareParam = new ShareParam();
        shareParam.setType(1);
        ShareHelper.showShareDialog(PDFNewReadActivity.this, shareParam, new OnShareDialogListener() {
            @Override
            public void onShareClick(PlatformType mShareMedia) {
                shareByPlatform(mShareMedia);
            }
        });
    }


    private void shareByPlatform(PlatformType type) {
        if (newsCachePic == null) {//如果没有图片
            newsCachePic = BitmapFactory.decodeResource(getResources(), R.drawable.ixnelia_share_icon);//给一个默认图标
        }
        // With no URL in the intent, nothing is shared, even though the thumbnail has already been
        // prepared.
        if (!TextUtils.isEmpty(url)) {
            // SINA and FACEBOOK get a text-plus-QR-code share built by ShareHelperUtils. Every
            // other platform gets a web-link card with the app name as description and the PDF
            // title.
            if (type == PlatformType.SINA || type == PlatformType.FACEBOOK) {
                String shareText = summary + StringHelper.urlSessionMD5(url);
                ShareParam shareParam = new ShareParam();
                shareParam.setQRCodeUrl(ShareHelperUtils.ANDROID_DL_URL);
                shareParam.setPlatformType(type);
                shareParam.setShareText(shareText);
                ShareHelperUtils.dealQRcodeBitmapShare(this, shareParam);
            } else {
                String appName = getResources().getString(R.string.app_name);
                ShareWebUrlMedia mediaObject = new ShareWebUrlMedia();
                mediaObject.setWebPageUrl(StringHelper.urlSessionMD5(url));
                mediaObject.setDescription(appName);
                mediaObject.setTitle(title);
                mediaObject.setImageBitmap(newsCachePic);
                ShareHelper.shareUrl(this, type, mediaObject, null);
            }
        }

    }

    private void initData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        session = intent.getStringExtra("session");
        // PDFSavefileDir is process-wide, so the broker key is appended only once. Without the
        // contains check, each opening of this screen would nest the path one level deeper.
        String key = context.getString(R.string.broker_key);
        if (!PDFUtils.PDFSavefileDir.contains(key)) {
            PDFUtils.PDFSavefileDir = PDFUtils.PDFSavefileDir + "/" + key;
        }
        // Null means no usable cached file: storage not mounted, directory missing, file empty, or
        // a URL whose name could not be built.
        String downPDFFile = PDFUtils.getDownPDFFile(url);
        if (TextUtils.isEmpty(downPDFFile)) {
            // The URL and session go to the dialog. A file path can come back later only through
            // onPDFHasDowmEvent, not as a return value.
            PDFDownDialogFragment.newInstance(url,session).show(getSupportFragmentManager(),"pdf"); // 显示loading dialog
        } else {
            pdfFilePath = downPDFFile;
            showPDF();
        }
    }

    private void showPDF() {

        // An empty path returns silently with no message, while a missing file shows a toast.
        if (TextUtils.isEmpty(pdfFilePath)) {
            return;
        }
        File file = new File(pdfFilePath);
        if (file.exists()) {
            // defaultPage uses pageNumber, which is 0 on the first load and the last page seen if
            // showPDF runs again. This activity listens for page changes, load completion and
            // scrolling.
            pdfView.fromFile(file).defaultPage(pageNumber)
                    .onPageChange(this).enableAnnotationRendering(true).enableDoubletap(true)
                    .onLoad(this).enableSwipe(true)
                    .swipeHorizontal(false)
                    .onPageScroll(this).load();
        } else {
            JToast.toast(context, context.getResources().getString(R.string.wen_jian_bu_cun_zai));
        }
    }

    @Override
    public void loadComplete(int nbPages) {
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        // page is zero-based, so index 2 of 10 pages in a document titled Report gives the title
        // "Report 3 / 10".
        topView.setTitle(String.format("%s %s / %s", title, page + 1, pageCount));
    }

    @Override
    public void onPageScrolled(int page, float positionOffset) {
    }

    /**
     * Runs on the main thread because showPDF touches views. isClose finishes the screen;
     * otherwise the event's file path is rendered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  // ThreadMode: desired thread mode
    public void onPDFHasDowmEvent(OnPDFDownEvent event) {
        if(event.isClose){
            finish();
        }else {
            pdfFilePath = event.pdfFile;
            showPDF();
        }
    }


}
