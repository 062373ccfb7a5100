/*
 * Displays a local PDF file whose path and display name arrive as intent extras, set by the static
 * startActivity helper. onCreate opens a loading dialog in initView, then initData loads the file
 * into the PDFView or closes the dialog and returns. After a successful load, loadComplete closes
 * the dialog. Taps on the page toggle the title bar, and each page change rewrites the title with
 * the file name and position.
 */
package com.evdevan.pdf.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.evdevan.comm.base.BaseActivity;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.view.TopTitleView;
import com.evdevan.pdf.R;

import java.io.File;

@Route(path = "/pdf/readpdf")
public class PDFReadActivity extends BaseActivity
        implements OnLoadCompleteListener, OnPageChangeListener, OnPageScrollListener {

    private static String pdfFilePath;
    private static String pdfFileName;
    private PDFView pdfView;
    private int pageNumber;
    private TopTitleView topView;
    /**
     * Tap counter: an even count shows the title bar and an odd one hides it. The first tap (count
     * 2) leaves the bar visible and the second hides it.
     */
    private double count = 1;

    /**
     * Stores the values both in the static fields and as extras. initData reads the extras and
     * overwrites the statics, so the extras are what the screen uses.
     */
    public static void startActivity(Context context, String pdfFilePath, String pdfFileName) {
        PDFReadActivity.pdfFilePath = pdfFilePath;
        PDFReadActivity.pdfFileName = pdfFileName;
        context.startActivity(new Intent(context, PDFReadActivity.class)
                .putExtra("pdfFilePath", pdfFilePath).putExtra("pdfFileName", pdfFileName));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_pdf_read);
        initView();
        initData();
    }


    private void initView() {
        // The loading dialog is closed in loadComplete, or in initData when there is nothing to load.
        showLoadingDialog();
        pdfView = findViewById(R.id.pdfView);
        topView = findViewById(R.id.top_view);
        topView.ib_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        pdfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                topView.setVisibility(count % 2 == 0 ? View.VISIBLE : View.GONE);
            }
        });

    }


    private void initData() {
        Intent intent = getIntent();
        pdfFilePath = intent.getStringExtra("pdfFilePath");
        pdfFileName = intent.getStringExtra("pdfFileName");
        // A missing extra ends here with a blank viewer and no message.
        if (TextUtils.isEmpty(pdfFilePath)) {
            closeLoadingDialog();
            return;
        }
        File file = new File(pdfFilePath);
        if (file.exists()) {
            // Loads at pageNumber, which is still 0 because nothing sets it before the first page
            // change.
            pdfView.fromFile(file).defaultPage(pageNumber)
                    .onPageChange(this).enableAnnotationRendering(true).enableDoubletap(true)
                    .onLoad(this).enableSwipe(true)
                    .swipeHorizontal(false)
                    .onPageScroll(this).load();
        } else {
            closeLoadingDialog();
            JToast.toast(context, context.getResources().getString(R.string.wen_jian_bu_cun_zai));
        }
    }

    @Override
    public void loadComplete(int nbPages) {
        closeLoadingDialog();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        // The page is zero-based, so page 0 of 5 for "a.pdf" reads "a.pdf 1 / 5".
        topView.setTitle(String.format("%s %s / %s", pdfFileName, page + 1, pageCount));
    }

    @Override
    public void onPageScrolled(int page, float positionOffset) {
    }

}
