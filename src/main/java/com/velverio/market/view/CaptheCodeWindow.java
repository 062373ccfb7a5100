package com.velverio.market.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.R;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The picture code asked before a text code is sent: the server's picture for the session
 * (/jybapp/user/captcha, a tap loads a new one) and a field; confirming hands the code to the
 * listener. The window stays open while the server says the code was wrong.
 */
public class CaptheCodeWindow {

    public interface ReciveCaptheCode {
        void onReciveCaptheCode(String code);
    }

    /** The server's result for a wrong picture code. */
    public static final int RESULT_WRONG_CODE = -2;

    private static CaptheCodeWindow instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Held weakly: the window outlives the screen that shows it and names the listener.
    private WeakReference<ReciveCaptheCode> listener = new WeakReference<>(null);
    private WeakReference<Dialog> dialog = new WeakReference<>(null);

    public static synchronized CaptheCodeWindow getInstance() {
        if (instance == null) {
            instance = new CaptheCodeWindow();
        }
        return instance;
    }

    public void setOnReciveCaptheCodeListener(ReciveCaptheCode listener) {
        this.listener = new WeakReference<>(listener);
    }

    public void showWindow(final Activity activity) {
        dismiss();
        View content = View.inflate(activity, R.layout.market_window_captcha, null);
        final ImageView picture = (ImageView) content.findViewById(R.id.iv_captcha);
        final EditText code = (EditText) content.findViewById(R.id.et_captcha);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(activity, picture);
            }
        });
        content.findViewById(R.id.bt_captcha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReciveCaptheCode receiver = listener.get();
                if (!TextUtils.isEmpty(code.getText()) && receiver != null) {
                    receiver.onReciveCaptheCode(code.getText().toString().trim());
                }
            }
        });
        Dialog shown = new Dialog(activity);
        dialog = new WeakReference<>(shown);
        shown.setContentView(content);
        shown.show();
        load(activity, picture);
    }

    private void load(Activity activity, final ImageView picture) {
        final String url = ServerManager.getInstance(activity).getJYBServer() + "/jybapp/user/captcha?session="
                + AccountUtils.getSession(activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            picture.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /** Closes the window unless the server said the picture code was wrong. */
    public void dismissByResultType(int result) {
        if (result != RESULT_WRONG_CODE) {
            dismiss();
        }
    }

    public void dismiss() {
        Dialog shown = dialog.get();
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
    }
}
