/*
 * Previews one image and lets the user either upload it or go back. startActivity puts the image
 * URI both in a static field and in the intent. onCreate reads the URI back from the intent and
 * decodes the bitmap on a worker thread. A Handler then shows the bitmap on the main thread. The
 * upload text posts a JybSelectImageEvent with the URI on the default EventBus and closes the
 * screen. The camera text and the back icon only close it.
 */
package com.evdevan.opensdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.bitmap.util.BitmapUtils;
import com.evdevan.opensdk.R;
import com.evdevan.opensdk.bean.JybSelectImageEvent;
import com.evdevan.opensdk.plugin.JybOpen2CordovaPlugin;
import com.evdevan.opensdk.utils.OpenSdkUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * --------------------------------------------
 * Desc : 展示图片
 * --------------------------------------------
 */
public class OpenShowImageActivity extends Activity implements View.OnClickListener {

    private ImageView image;
    private TextView cameraTextView;
    private TextView uploadTextView;
    private ImageView back;

    /**
     * Static, so it is shared by every instance; each onCreate overwrites it with the intent's
     * value.
     */
    private static String imageUri;
    /**
     * Written by the worker thread and read by the handler; the message is sent only after this is
     * assigned.
     */
    private Bitmap imageBitmap;

    public static void startActivity(Context context, String imageUri) {
        OpenShowImageActivity.imageUri = imageUri;
        Intent intent = new Intent(context, OpenShowImageActivity.class);
        intent.putExtra("imageUri", imageUri);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OpenSdkUtils.setTransparent(this);
        setContentView(R.layout.jyb_open_activity_showimage);
        image = (ImageView) findViewById(R.id.image);
        cameraTextView = (TextView) findViewById(R.id.camera_text_view);
        uploadTextView = (TextView) findViewById(R.id.upload_text_view);
        back = (ImageView) findViewById(R.id.back);
        // The intent keeps the address when the screen is made again after the process was killed.
        imageUri = getIntent().getStringExtra("imageUri");

        Log.d("image", imageUri);

        // The decode runs off the main thread. Its result goes back through handler, so the
        // ImageView is only touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                imageBitmap = BitmapUtils.loadBitmap(imageUri);
                handler.sendEmptyMessage(0);
            }
        }).start();

        cameraTextView.setOnClickListener(this);
        uploadTextView.setOnClickListener(this);

        if (JybOpen2CordovaPlugin.ChineseType.equals("")) {
            cameraTextView.setText("");
            uploadTextView.setText("");
        } else {
            cameraTextView.setText("");
            uploadTextView.setText("");
        }

        back.setOnClickListener(this);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. handleMessage therefore runs there, whatever the message's what value.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            image.setImageBitmap(imageBitmap);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BitmapUtils.releaseBitmaps(new Bitmap[]{});
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_text_view) {
            finish();
        } else if (id == R.id.upload_text_view) {
            // The event carries the same URI that was shown. It is posted before finish so
            // subscribers get it while this screen is closing.
            EventBus.getDefault().post(new JybSelectImageEvent(imageUri));
            finish();
        } else if (id == R.id.back) {
            finish();
        }
    }

}
