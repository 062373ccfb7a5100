/*
 * A dialog that, on each showSharePop call, inflates new content, puts the capture and the QR code
 * into its two image views and shows itself. Tapping anywhere on that content closes it.
 */
package com.velverio.market.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.velverio.market.R;

/**
 * Shows the picture to share: the screen capture above its QR code; a tap closes it.
 */
public class MyQRCodeDialog extends Dialog {

    public MyQRCodeDialog(Context context) {
        super(context);
    }

    public void showSharePop(Context context, Bitmap capture, Bitmap qrCode) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_my_qrcode, null);
        ((ImageView) content.findViewById(R.id.iv_qr_capture)).setImageBitmap(capture);
        ((ImageView) content.findViewById(R.id.iv_qr_code)).setImageBitmap(qrCode);
        content.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });
        // The new content replaces any set by an earlier call, so the same dialog can be shown
        // again with other pictures.
        setContentView(content);
        show();
    }
}
