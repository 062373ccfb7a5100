package com.evdevan.sharelibs.sharemedia;

import android.graphics.Bitmap;

/**
 * What every share carries: an image as a bitmap or as a URL to fetch it from.
 */
public abstract class BaseShareMedia {

    private Bitmap imageBitmap;
    private String imageUrl;

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
