/*
 * A dialog that starts an OkHttp download as soon as it builds itself. The response streams into a
 * .part file beside the target and reports its percentage on the main thread. The file is renamed
 * to the target only when complete, so the target never holds a partial download. Every ending
 * goes through finish on the main thread, which uses call as a once-only flag: the first ending
 * posts OnPDFDownEvent and dismisses, and later ones do nothing. A dismissal while call is still
 * set cancels the request and posts a closing event.
 */
package com.evdevan.pdf.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.app.AlertDialog;

import com.evdevan.pdf.R;
import com.evdevan.pdf.utils.OnPDFDownEvent;
import com.evdevan.pdf.utils.PDFUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a PDF into PDFUtils.PDFSavefileDir under its file name, showing the progress, and posts
 * OnPDFDownEvent with the file, or with isClose when the download fails or is cancelled. The session,
 * when given, goes with the request as its cookie.
 */
public class PDFDownDialogFragment extends DialogFragment {

    /**
     * One client is shared by all instances, so connections and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a download runs. finish and onDismiss clear it, so only one event is
     * posted.
     */
    private Call call;
    private ProgressBar progressBar;
    private TextView percent;

    public static PDFDownDialogFragment newInstance(String url, String session) {
        PDFDownDialogFragment fragment = new PDFDownDialogFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("session", session);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View content = View.inflate(getActivity(), R.layout.pdf_down_dialog, null);
        progressBar = (ProgressBar) content.findViewById(R.id.pb_pdf_down);
        percent = (TextView) content.findViewById(R.id.tv_pdf_down_percent);
        // The download starts in onCreateDialog, so a recreated dialog starts it again.
        download(getArguments().getString("url"), getArguments().getString("session"));
        // The cancel button has no listener and only dismisses, which is handled in onDismiss
        // rather than onCancel.
        return new AlertDialog.Builder(getActivity()).setView(content)
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back press or an outside touch lands here. finish posts the close event and clears call,
        // so the onDismiss that follows does not post a second one.
        finish(null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (call != null) {
            call.cancel();
            call = null;
            EventBus.getDefault().post(new OnPDFDownEvent(true, null));
        }
    }

    private void download(String url, String session) {
        Request.Builder request;
        try {
            // The builder throws for a malformed or non-HTTP URL. call is still null, so finish
            // would post nothing, and the event is posted directly. It is deferred so the dialog
            // exists before it is dismissed.
            request = new Request.Builder().url(url);
        } catch (RuntimeException e) {
            main.post(() -> {
                EventBus.getDefault().post(new OnPDFDownEvent(true, null));
                if (getFragmentManager() != null) {
                    dismissAllowingStateLoss();
                }
            });
            return;
        }
        if (!TextUtils.isEmpty(session)) {
            // The session is sent verbatim as the Cookie header.
            request.header("Cookie", session);
        }
        final File target = new File(PDFUtils.PDFSavefileDir, PDFUtils.getFileNameByUrl(url));
        call = client.newCall(request.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                main.post(() -> finish(null));
            }

            @Override
            public void onResponse(Call c, Response response) {
                File part = new File(target.getPath() + ".part");
                try (InputStream in = response.body().byteStream()) {
                    // A non-2xx response is handled like an I/O failure, and the body is closed by
                    // try-with-resources either way.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    target.getParentFile().mkdirs();
                    // contentLength is -1 when the server sends no length.
                    long total = response.body().contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (FileOutputStream out = new FileOutputStream(part)) {
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // For example, 2,500,000 of 10,000,000 bytes gives 25. The long
                            // arithmetic keeps done*100 from overflowing, and an unknown length
                            // shows 0 throughout.
                            final int p = total > 0 ? (int) (done * 100 / total) : 0;
                            main.post(() -> showProgress(p));
                        }
                    }
                    // The target only appears once the whole body is written.
                    if (!part.renameTo(target)) {
                        throw new IOException("can't keep " + target);
                    }
                    main.post(() -> finish(target.getPath()));
                } catch (IOException e) {
                    part.delete();
                    main.post(() -> finish(null));
                }
            }
        });
    }

    private void showProgress(int p) {
        if (progressBar != null) {
            progressBar.setProgress(p);
            percent.setText(p + "%");
        }
    }

    /** Ends the download: the file when it arrived, else null (the screen closes). */
    private void finish(String file) {
        // This makes finish run its work once, whichever ending comes first.
        if (call == null) {
            return;
        }
        call = null;
        // A null file means failure or cancel, so isClose is true.
        EventBus.getDefault().post(new OnPDFDownEvent(file == null, file));
        // getFragmentManager is null once the fragment is detached. dismissAllowingStateLoss also
        // works after the state has been saved.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
