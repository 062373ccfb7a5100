/*
 * Builds one notice string from up to three sources and shows the panel only when that string has
 * text. setView must run before setData, because setData writes to the text view and panel that
 * setView stores. The click handler is hooked once; it hides the panel before calling the
 * listener, so isShowing is already false when onVcmClose runs.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdevan.comm.service.reportService.response.ResponseReportAndOL;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.velverio.market.R;
import com.velverio.market.service.market.response.ResponseAIH;

/**
 * The notice panel of the stock page: the quote's free text and short-selling message and the
 * Connect notices of the AIH reply, which the page asks for its own stock. A tap closes it and
 * tells the listener.
 */
public class VCMViewHolder2 {

    public interface OnVCMCloseListener {
        void onVcmClose();
    }

    private final Context context;
    private View view;
    private TextView text;
    private OnVCMCloseListener listener;

    public VCMViewHolder2(Context context) {
        this.context = context;
    }

    public void setView(View view) {
        this.view = view;
        // The text field works as a once-only flag: a later call swaps the stored panel but keeps
        // the first text view, and the click handler stays only on the first view.
        if (text == null) {
            text = (TextView) view.findViewById(R.id.tv_vcm_text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides whichever panel is stored at tap time, read through the outer field
                    // rather than the clicked view v.
                    VCMViewHolder2.this.view.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onVcmClose();
                    }
                }
            });
        }
    }

    /**
     * Each non-empty part after the first starts on a new line, for example free text A, no
     * short-selling message and AIH messages B and C give "A\nB\nC"; empty AIH messages are
     * skipped.
     */
    public void setData(ResponseReportAndOL reportAndOL, ResponseAIH aih) {
        StringBuilder notice = new StringBuilder();
        ItemReport report = reportAndOL == null ? null : reportAndOL.m_report;
        if (report != null && !TextUtils.isEmpty(report.m_freeText)) {
            notice.append(report.m_freeText);
        }
        if (report != null && !TextUtils.isEmpty(report.shc_msg)) {
            notice.append(notice.length() > 0 ? "\n" : "").append(report.shc_msg);
        }
        if (aih != null && aih.getData() != null && aih.getData().getList() != null) {
            for (ResponseAIH.DataBean.ListBean item : aih.getData().getList()) {
                if (!TextUtils.isEmpty(item.getMsg())) {
                    notice.append(notice.length() > 0 ? "\n" : "").append(item.getMsg());
                }
            }
        }
        text.setText(notice);
        // An empty notice hides the panel so a stock with no messages takes no space; the text
        // view is still set, to empty, just before.
        view.setVisibility(notice.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * False before setView has run, and after a tap or an empty notice has hidden the panel.
     */
    public boolean isShowing() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public void setOnVcmCloseListener(OnVCMCloseListener listener) {
        this.listener = listener;
    }
}
