/*
 * Builds share images and links and sends them to the share library. A QR share inflates a footer
 * layout, makes a QR bitmap on an IO thread and posts it to a handler. On the thread that created
 * it, the handler stacks the source image over the footer and shares the result as an image, as an
 * image with text, or as an uploaded link. The values for one share pass through static fields
 * that the handler clears at the end, so a second share started before the handler runs replaces
 * the first share's values. uploadImage writes a JPEG to external storage and posts it to a
 * server, which answers with the page and image URLs.
 */
package com.evdevan.comm.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdevan.comm.R;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.listener.CallBack;
import com.evdevan.comm.listener.IOTask;
import com.evdevan.comm.service.base.RequestSmart;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.CreateCodeUtil;
import com.evdevan.comm.utils.IBarUtil;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.RxJavaUtils;
import com.evdevan.comm.utils.ScreenUtils;
import com.evdevan.comm.utils.StringHelper;
import com.evdevan.comm.utils.image.JImageUtil;
import com.evdevan.comm.utils.shareprefe.CommSharedUtil;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.evdevan.comm.view.LoadingDialog;
import com.evdevan.sharelibs.listener.ShareListener;
import com.evdevan.sharelibs.sharemedia.ShareImageMedia;
import com.evdevan.sharelibs.sharemedia.ShareTextImageMedia;
import com.evdevan.sharelibs.sharemedia.ShareWebUrlMedia;
import com.evdevan.sharelibs.util.PlatformType;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

import okhttp3.Call;

import org.json.JSONObject;

public class ShareHelperUtils {
    /**
     * Read once from the shared-preferences key dl_url when the class is first loaded; later
     * changes to that key are not seen.
     */
    public static final String ANDROID_DL_URL = CommSharedUtil.getInstance(BaseApplication.baseContext).getString("dl_url");
    public static final String DEFAULT_ANDROID_DL_URL = "https://android.myapp.com/myapp/detail.htm?apkName=com.example.app&ADTAG=mobile";
    /**
     * Share types carried in Message.what: 0 and 1 share the image alone, 2 adds text, and 99
     * uploads the image and shares a link.
     */
    public static final int SHARED_TYPE_0 = 0;
    public static final int SHARED_TYPE_1 = 1;
    public static final int SHARED_TYPE_2 = 2;
    public static final int SHARED_TYPE_BROKER = 99;

    /**
     * Per-share state set by dealQRcodeBitmapShare or its broker variant, read by MyHandler and
     * cleared at the end of addQRCodeImageShare.
     */
    private static Bitmap originBitmap;
    /**
     * Extra pixels handed to cropBitmap; it grows by the navigation bar height with += and is
     * reset to zero after each share.
     */
    private static int bottomCoverHeight = 0;
    private static String shareTitle = "";
    private static String shareText = "";
    private static PlatformType currentShareMedia;
    /**
     * After each handler share, set to the resized source image without the footer, or to the
     * source itself when no QR is added.
     */
    public static Bitmap shareBitmap;
    /**
     * Replaced by every initSharedBottomView call; the IO task sends to whichever handler is
     * current when it finishes.
     */
    private static MyHandler mHandler;
    private ShareListener shareListener;

    private static void initSharedBottomView(Activity activity, boolean isNeedQRCode, ShareListener shareListener) {
        View shareView = View.inflate(activity, R.layout.shared_bottom_foot_bitmap, null);
        shareView.setBackgroundResource(R.color.color_F6F6F6);
        // Handler's no-argument constructor binds to the calling thread's Looper, so this must run
        // on a thread that has one, here inside the sheet's click callback.
        mHandler = new MyHandler(activity, shareView, isNeedQRCode, shareListener);
    }

    protected static void preDealSharedBottomBitmapTask(Activity activity, PlatformType platformType, final String shareQRcodeUrl, final int type) {
        //在子线程生成二维码图片，再交给handler合成分享图
        if (activity == null || mHandler == null || (mHandler.isNeedQRCode && TextUtils.isEmpty(shareQRcodeUrl))) {
            return;
        }
        currentShareMedia = platformType;
        // Read now so the task decides with the flag of the handler made for this share.
        final boolean isNeedQRCode = mHandler.isNeedQRCode;
        RxJavaUtils.doOnIOThread(new IOTask() {
            @Override
            public void doOnIOThread() {
                // The QR code is generated off the main thread, and only for a footer. The handler
                // composes the image on the thread that created it.
                Bitmap prepareBitmap = isNeedQRCode ? CreateCodeUtil.createQRCodeBitmap(shareQRcodeUrl, ScreenUtils.dip2px(50f)) : null;
                // A null QR bitmap drops a share with a footer without any message.
                if (prepareBitmap != null || !isNeedQRCode) {
                    Message message = Message.obtain();
                    message.obj = prepareBitmap;
                    // what carries the share type and obj carries the QR bitmap, or null when no
                    // QR is needed; handleMessage reads both.
                    message.what = type;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    public static void dealQRcodeBitmapShare(Activity activity, ShareParam shareParam) {
        dealQRcodeBitmapShare(activity, shareParam, null);
    }

    public static void dealQRcodeBitmapShare(Activity activity, ShareParam shareParam, ShareListener shareListener) {
        if (shareParam == null) {
            return;
        }
        // The handler must exist before preDealSharedBottomBitmapTask runs, because that method
        // returns early when mHandler is null.
        initSharedBottomView(activity, shareParam.isIsneedQRCode(), shareListener);
        originBitmap = shareParam.getOrgBitmap();
        shareText = shareParam.getShareText();
        // Type 2 makes the handler share the image together with shareText.
        preDealSharedBottomBitmapTask(activity, shareParam.getPlatformType(), shareParam.getQRCodeUrl(), SHARED_TYPE_2);
    }

    public static void dealQRcodeBitmapShareBroker(Activity activity, ShareParam shareParam, ShareListener shareListener) {
        if (shareParam == null) {
            return;
        }
        initSharedBottomView(activity, shareParam.isIsneedQRCode(), shareListener);
        originBitmap = shareParam.getOrgBitmap();
        shareText = shareParam.getShareText();
        // Only the broker path sets shareTitle, which becomes both the upload title and the link
        // title.
        shareTitle = shareParam.getShareTitle();
        preDealSharedBottomBitmapTask(activity, shareParam.getPlatformType(), shareParam.getQRCodeUrl(), SHARED_TYPE_BROKER);
    }

    /**
     * 拼接分享渠道
     */
    public static String addsharedChannel(PlatformType media, String targetUrl) {
        // Codes: WeChat 0, WeChat circle 1, QQ 2, Sina 3, Facebook 4; any other platform leaves
        // the code empty.
        String shared = "";
        if (media == PlatformType.WEIXIN) {
            shared = "0";
        } else if (media == PlatformType.WEIXIN_CIRCLE) {
            shared = "1";
        } else if (media == PlatformType.QQ) {
            shared = "2";
        } else if (media == PlatformType.SINA) {
            shared = "3";
        } else if (media == PlatformType.FACEBOOK) {
            shared = "4";
        }
        // The query is appended as-is, so a targetUrl "/page" with the circle target becomes
        // "/page?sc=1", and an unlisted platform gives "/page?sc=".
        shared = "?sc=" + shared;
        return targetUrl + shared;
    }

    /**
     * 将View转换成图片
     */
    public static Bitmap viewToBitmap(View view) {
        // The snapshot from JImageUtil is copied into a new ARGB_8888 bitmap of the same size, so
        // the returned bitmap is separate from the snapshot.
        Bitmap bitmap = JImageUtil.getShotView(view);
        Bitmap        zoomBitmap   = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(zoomBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.save();
        return zoomBitmap;
    }

    /**
     * 分享的图片，上传到服务器获取分享的url.分享applink
     */
    public static void uploadImage(final PlatformType platformType, final Activity activity, Bitmap bitmap, final String type, final String title, final String des) {
        // The loading dialog stays up until the upload's success or error callback dismisses it.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        uploadImage(activity, bitmap, type, title, new CallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                loadingDialog.dismiss();
                String url = object.optString("url");
                String img = object.optString("image");
                ShareWebUrlMedia shareWebUrlMedia = new ShareWebUrlMedia();
                shareWebUrlMedia.setTitle(title);
                shareWebUrlMedia.setDescription(des);
                // Facebook gets the uploaded image URL as the page and other platforms get the
                // share page URL; both come from the server's data object and are empty when
                // absent, since optString is used.
                if (platformType == PlatformType.FACEBOOK) {
                    shareWebUrlMedia.setWebPageUrl(img);
                } else {
                    shareWebUrlMedia.setWebPageUrl(url);
                }
                ShareHelper.shareUrl(activity, platformType, shareWebUrlMedia, null);
            }

            @Override
            public void onError(String error, String message) {
                loadingDialog.dismiss();
            }
        });
    }

    public static void uploadImage(Activity context, Bitmap bitmap, String type, String title, final CallBack<JSONObject> callBack) {
        // A null bitmap means the current activity screen is captured instead.
        if (bitmap == null) {
            bitmap = JImageUtil.captureActivityScreen(context);//没有传入图片时截取当前界面
        }

        File f = null;
        try {
            // The JPEG always goes to the same file name in this folder, so each upload overwrites
            // the previous one.
            File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + JImageUtil.adress);
            if (!path.exists()) {
                path.mkdirs();
            }
            f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + JImageUtil.adress, "getshareurl.jpg");
            if (!f.exists()) {
                f.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
            try {
                // Quality-80 JPEG; the stream is closed in finally even if compress or flush
                // throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onError("-1", e.getMessage() + "");
            return;
        }
        RequestSmart smart = new RequestSmart();
        // Session parameters are added to the request and then appended to the URL's query.
        RequestSmart sessionSMt = AccountUtils.putSession(BaseApplication.baseContext, smart);
        String Href = new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer()).setPath("/jybapp/h5service/share").append(sessionSMt).build();
        LogUtil.e("分享请求url", Href);
        // Multipart post of the file with title and type fields, with 20-second connect, read and
        // write timeouts.
        OkHttpUtils.post()
                .addFile("file", "getshareurl.jpg", f)
                .url(Href)
                .addParams("title", title)
                .addParams("type", type)
                .build()
                .connTimeOut(20000L)
                .readTimeOut(20000L)
                .writeTimeOut(20000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e("response", e.getMessage() + "");
                        callBack.onError("-1", e.getMessage() + "");
                        // A network failure both reaches the callback and shows a toast.
                        JToast.toast(context, context.getString(R.string.jie_tu_qingqiu_fenxiang_shibai));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e("response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getJSONObject throws when data is missing or is not an object, which
                            // lands in the catch and reports -1.
                            jsonObject = jsonObject.getJSONObject("data");
                            if (jsonObject != null) {
                                callBack.onSuccess(jsonObject);
                            } else {
                                callBack.onError("-1", "date== null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onError("-1", e.getMessage());
                        }
                    }
                });
    }

    /**
     * Holds the activity weakly, so a message arriving after the activity is collected is dropped
     * rather than keeping the activity in memory.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Context> mWeakReference;
        private boolean isNeedQRCode = true;
        private ImageView imageView;
        private ShareListener shareListener;
        private View view;

        public MyHandler(Context activity, View view, boolean isNeedQRCode, ShareListener shareListener) {
            mWeakReference = new WeakReference<Context>(activity);
            this.view = view;
            // ivQrCode is the slot in the footer layout that receives the QR bitmap.
            this.imageView = view.findViewById(R.id.ivQrCode);
            this.isNeedQRCode = isNeedQRCode;
            this.shareListener = shareListener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final Activity activity = (Activity) mWeakReference.get();
            if (activity == null) {
                return;
            }
            // originBitmap is the static source image; null here means the screen is captured
            // instead.
            addQRCodeImageShare(activity, (Bitmap) msg.obj, originBitmap, msg.what);
        }

        private void addQRCodeImageShare(final Activity activity, Bitmap qrCodeBitmap, Bitmap orgBitmap, int type) {
            Bitmap srcBitmap;
            if (orgBitmap == null) {
                srcBitmap = JImageUtil.captureActivityScreen(activity);
            } else {
                srcBitmap = orgBitmap;
            }

            Bitmap shareBitmap = null;
            Bitmap resizeImage;

            if (isNeedQRCode) {//需要添加二维码
                if (qrCodeBitmap != null) {
                    imageView.setImageBitmap(qrCodeBitmap);
                }

                // The QR view is a 50dp square, centred vertically at the right edge with a 10dp
                // right margin.
                final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ScreenUtils.dip2px(50f), ScreenUtils.dip2px(50f));
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                params.setMargins(0, ScreenUtils.dip2px(0), ScreenUtils.dip2px(10), ScreenUtils.dip2px(0));
                imageView.setLayoutParams(params);
                //获取活动界面虚拟按键所占高度
                if (IBarUtil.checkNavigationBarShow(activity, activity.getWindow())) {
                    bottomCoverHeight = bottomCoverHeight + IBarUtil.getNavigationoBarHeight(activity);
                }
                // The footer is rendered at full screen width, which sets the width of the whole
                // share image.
                Bitmap footerBitmap = JImageUtil.createView2Bitmap(view, ScreenUtils.getScreenWidth());

                int footerHeight = footerBitmap.getHeight();
                float widthRate = (float) footerBitmap.getWidth() / (float) srcBitmap.getWidth();
                // Scales the source to the footer's width and keeps its aspect: a 720x1280 source
                // under a 1080-wide footer gives widthRate 1.5 and newHeight 1920.
                int newHeight = (int) (widthRate * srcBitmap.getHeight());
                resizeImage = JImageUtil.resizeImage(srcBitmap, footerBitmap.getWidth(), newHeight);
                Bitmap cropBitmap = JImageUtil.cropBitmap(resizeImage, bottomCoverHeight);
                int width = cropBitmap.getWidth();
                int cropBitmapHeight = cropBitmap.getHeight();

                // The result is the cropped image on top with the footer below it: a 1080x1800
                // crop and a 1080x180 footer give 1080x1980.
                shareBitmap = Bitmap.createBitmap(width, footerHeight + cropBitmapHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(shareBitmap);
                canvas.drawBitmap(cropBitmap, 0, 0, null);
                canvas.drawBitmap(footerBitmap, 0, cropBitmapHeight, null);
                canvas.save();
            } else {//不需要添加二维码
                shareBitmap = srcBitmap;
                resizeImage = srcBitmap;
            }
            // With no current platform nothing is shared, but the state below is still reset.
            if (currentShareMedia != null && (type == SHARED_TYPE_0 || type == SHARED_TYPE_1)) {//0,1，使用shareImage
                ShareImageMedia shareImageMedia = new ShareImageMedia();
                shareImageMedia.setImageBitmap(shareBitmap);
                ShareHelper.shareImage(activity, currentShareMedia, shareImageMedia, shareListener);
            } else if (currentShareMedia != null && type == SHARED_TYPE_2) {//2使用shareText
                ShareTextImageMedia shareTextImageMedia = new ShareTextImageMedia();
                shareTextImageMedia.setImageBitmap(shareBitmap);
                shareTextImageMedia.setText(shareText);
                ShareHelper.shareImage(activity, currentShareMedia, shareTextImageMedia, shareListener);
            } else if (currentShareMedia != null && type == SHARED_TYPE_BROKER) {
                // The broker share runs only when isTradeBook returns false.
                if (!BaseApplication.isTradeBook()) {//无券商交易模块时不分享
                    // The static fields are reset at the end of this method before the upload
                    // returns, so the callback uses these copies.
                    final PlatformType tmpShareMedia = currentShareMedia;
                    final String title = shareTitle;
                    final String description = shareText;
                    final Bitmap imageMediaBitmap = shareBitmap;
                    uploadImage(activity, shareBitmap, "trade", shareTitle, new CallBack<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject object) {
                            String url = object.optString("url");
                            String img = object.optString("image");
                            ShareWebUrlMedia shareWebUrlMedia = new ShareWebUrlMedia();
                            shareWebUrlMedia.setImageBitmap(imageMediaBitmap);
                            shareWebUrlMedia.setImageUrl(img);
                            shareWebUrlMedia.setTitle(title);
                            shareWebUrlMedia.setWebPageUrl(StringHelper.urlSessionMD5(url));
                            shareWebUrlMedia.setDescription(description);
                            ShareHelper.shareUrl(activity, tmpShareMedia, shareWebUrlMedia, shareListener);
                        }

                        @Override
                        public void onError(String error, String message) {
                        }
                    });
                }
            }
            // Exposes the resized source, not the composed share image.
            ShareHelperUtils.shareBitmap = resizeImage;
            // This reset is needed because bottomCoverHeight is added to with +=; without it the
            // crop would grow with every share.
            bottomCoverHeight = 0;
            originBitmap = null;
            shareText = "";
            shareTitle = "";
            currentShareMedia = null;
        }
    }


}
