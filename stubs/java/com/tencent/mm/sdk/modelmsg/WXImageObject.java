// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: an image to share.
// It is the served open SDK's image object under the old name.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject extends com.tencent.mm.opensdk.modelmsg.WXImageObject {

    public WXImageObject(Bitmap bmp) {
        super(bmp);
    }
}
