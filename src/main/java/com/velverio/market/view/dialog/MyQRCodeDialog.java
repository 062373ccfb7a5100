package com.velverio.market.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Shows the picture to share: the screen capture above its QR code; a tap closes it.
 */
public class MyQRCodeDialog extends Dialog {

    public MyQRCodeDialog(Context context) {
        super(context);
    }

    public void showSharePop(Context context, Bitmap capture, Bitmap qrCode) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        for (Bitmap bitmap : new Bitmap[]{capture, qrCode}) {
            if (bitmap != null) {
                ImageView image = new ImageView(context);
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                content.addView(image);
            }
        }
        content.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });
        setContentView(content);
        show();
    }
}
