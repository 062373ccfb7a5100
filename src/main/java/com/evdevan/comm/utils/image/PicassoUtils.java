package com.evdevan.comm.utils.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * The Picasso instance of the app.
 */
public class PicassoUtils {
    private static PicassoUtils instance;

    public static synchronized PicassoUtils newInstance() {
        if (instance == null) {
            instance = new PicassoUtils();
        }
        return instance;
    }

    public Picasso getPicasso(Context context) {
        return Picasso.with(context);
    }

    /** Loads the image, with the placeholder while it loads and when it fails. */
    public void showImage(Context context, String url, int placeholder, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        getPicasso(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
