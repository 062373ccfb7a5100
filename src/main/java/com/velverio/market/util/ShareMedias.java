package com.velverio.market.util;

import android.graphics.Bitmap;

import com.evdevan.sharelibs.sharemedia.ShareWebUrlMedia;

/** Builds the link shares of the contest screens: page URL, title, description, thumbnail bitmap and its URL. */
public final class ShareMedias {
    private ShareMedias() {
    }

    public static ShareWebUrlMedia webUrl(String webPageUrl, String title, String description, Bitmap bitmap, String imageUrl) {
        ShareWebUrlMedia media = new ShareWebUrlMedia();
        media.setWebPageUrl(webPageUrl);
        media.setTitle(title);
        media.setDescription(description);
        media.setImageBitmap(bitmap);
        media.setImageUrl(imageUrl);
        return media;
    }
}
