/*
 * Shows a bottom share sheet and sends the current content to a WeChat chat or to Moments,
 * choosing the message form by the integer mode given to showSharePop, with further code for QQ
 * and Facebook. For modes 1, 2 and 6, showSharePop posts to a main-looper Handler that screenshots
 * the Activity, stores the bitmap in the shared map, starts quickRequest to upload it and then
 * opens the sheet. quickRequest exchanges the image for a share link kept in shareUrlPath.
 * requestShare either uses that link at once or, while the upload is pending, records the chosen
 * channel in state so the upload callback can finish the share. Both fields are reset at the start
 * of each upload, so one instance tracks one upload at a time.
 */
package com.velverio.market.module.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.base.BaseActivity;
import com.evdevan.comm.event.ShareResultEvent;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.service.base.RequestSmart;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.image.JImageUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.evdevan.comm.utils.system.AppHelper;
import com.evdevan.comm.view.LoadingDialog;
import com.evdevan.comm.view.SharedBottomDialog;
import com.evdevan.sharelibs.util.JYBShareUtils;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.evdevan.comm.utils.AccountUtils;
import com.velverio.market.module.personal.activity.PersonDataActivity;
import com.evdevan.sharelibs.util.ShareBitmapUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts as the View.OnClickListener handed to each SharedBottomDialog it creates; onClick routes by
 * view id.
 */
public class ShareDialog implements View.OnClickListener {
	/**
	 * Shared payload read by the share paths, with keys such as "bitmap", "title", "msg",
	 * "sharetxt", "content" and "picUrl"; the handler and the upload callback write into it, so
	 * the caller's map is changed in place.
	 */
	private Map<String, Object> map;
	private Activity context;

	private LayoutInflater inflater;
	/**
	 * WeChat API handle created once in the constructor from the app id in resources; every WeChat
	 * request goes through its sendReq.
	 */
	private IWXAPI WXApi;
	/**
	 * Mode code from showSharePop that selects the branch in the handler and in shareToWXOrPYQ;
	 * the values handled are 0, 1, 2, 3, 4 and 6, and any other value falls to the plain image
	 * branch of shareToWXOrPYQ.
	 */
	private int share;
	/**
	 * Sheet currently shown; replaced on each showSharePop or handler pass and set to null by the
	 * cancel button.
	 */
	private Dialog mShareDialog;
	private Tencent mTencent;
	/**
	 * Bound to the main looper so screenshots and dialogs run on the UI thread even when the
	 * message is posted with a delay.
	 */
	private Handler mHandler;

	private String news_title = "";
	private String news_url = "";
	private String ticaititle = "";
	/**
	 * Image URL from the upload response, copied into the map as "picUrl" for the "newstock" type.
	 */
	String imageNewStock = "";
	/**
	 * Advertisement text built in showSharePop from a string resource plus a fixed link.
	 */
	private String shareADText;

	/**
	 * Upload result: "" while the upload is pending, "fail" after any failure, otherwise the link
	 * returned by the server.
	 */
	private String shareUrlPath = "";
	/**
	 * Channel ("wx", "pyq" or "qq") chosen while the upload was still pending; "" means nothing is
	 * waiting on the response.
	 */
	private String state = "";
	/**
	 * Progress dialog shown while a share waits on the upload; created in showSharePop and
	 * dismissed by both upload callbacks.
	 */
	LoadingDialog loading;

	private Map<String, Object> shareImageAndTextmap;

	/**
	 * Replaces mShareDialog with a fresh SharedBottomDialog and shows it; the view argument is not
	 * passed on.
	 */
	private void showOldDialog(View view) {

		mShareDialog = new SharedBottomDialog(context, ShareDialog.this);
		mShareDialog.show();
	}

	/**
	 * Creates the WeChat and QQ SDK instances from app ids in resources, plus the main-looper
	 * handler; nothing is shown until showSharePop is called.
	 */
	public ShareDialog(final Activity ctx) {
		context = ctx;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 生成微信、QQ实例
		WXApi = WXAPIFactory.createWXAPI(ctx, ctx.getResources().getString(R.string.weixin_appid), true);
		mTencent = Tencent.createInstance(ctx.getResources().getString(R.string.qq_app_id), ctx.getApplicationContext());

		// Messages are dispatched on the share field, not on msg.what, so the what value of 1 that
		// showSharePop posts for mode 2 still reaches case 2. Each case casts msg.obj to Activity
		// to take the screenshot, so the object posted must be an Activity.
		mHandler = new Handler(ctx.getMainLooper()) {

			// 截图后请求分享链接并弹出分享框
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				View SharePop = View.inflate(context, R.layout.subject_share_pop, null);
				Bitmap bt;
				switch (share) {
					case 1:
						bt = JImageUtil.captureActivityScreen((Activity) msg.obj);
						// Storing the screenshot under "bitmap" lets quickRequest upload it and
						// lets the later WeChat paths use it as the thumbnail.
						map.put("bitmap", bt);
						//截图请求接口
						quickRequest("subject", map);
						// The sheet opens right after the upload starts, so a channel tapped
						// before the response arrives is recorded by requestShare and completed by
						// the upload callback.
						showOldDialog(SharePop);
						break;
					case 2:
						bt = JImageUtil.captureActivityScreen((Activity) msg.obj);
						//水印
						Bitmap mark = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_watermark_icon);
						// The watermark icon is drawn at the bottom-left corner with zero offsets
						// before the bitmap is stored, so both the upload and later thumbnails
						// carry it.
						bt = JImageUtil.createWaterMaskLeftBottom(context, bt, mark, 0, 0);
						map.put("bitmap", bt);
						//截图请求接口
						quickRequest("trade", map);
						mShareDialog = new SharedBottomDialog(context, ShareDialog.this);
						mShareDialog.show();
						break;
					case 6:
						//没有图片时截图
						bt = map.get("bitmap") != null ? ((Bitmap) map.get("bitmap")) : null;
						if (bt == null) {
							bt = JImageUtil.captureActivityScreen((Activity) msg.obj);
							map.put("bitmap", bt);
						}
						quickRequest("newstock", map);
						showOldDialog(SharePop);
						break;
				}
			}
		};

	}

	/**
	 * Copies the arguments into the fields that every later share step reads, then either defers
	 * to the handler for modes 1, 2 and 6 or shows the sheet at once. For those three modes obj
	 * must be the Activity to capture, and the loading dialog built here is tied to it.
	 */
	public void showSharePop(final Context obj, Map<String, Object> map, int share, String news_title,
			String news_url, String ticaititle) {
		final View SharePop = View.inflate(context, R.layout.subject_share_pop, null);
		loading = new LoadingDialog(obj);
		shareADText = context.getResources().getString(R.string.base_advertisement2) + "  http://a.app.qq.com/o/simple.jsp?pkgname=com.velverio.iqdii";

		this.map = map;
		this.share = share;
		this.news_title = news_title;
		this.news_url = news_url;
		this.ticaititle = ticaititle;
		if (share == 1) {
			//截原图 延迟交给mHandler处理
			Message msg = new Message();
			msg.what = 1;
			msg.obj = obj;
			// Mode 1 posts with a 100 ms delay, while modes 2 and 6 post with no delay; in all
			// three cases the screenshot runs on the main looper after this method has returned.
			mHandler.sendMessageDelayed(msg, 100);
		} else if (share == 2) {
			// 截图
			Message msg = new Message();
			msg.what = 1;
			msg.obj = obj;
			mHandler.sendMessage(msg);
		} else if (share == 6) {
			Message msg = new Message();
			msg.what = 6;
			msg.obj = obj;
			mHandler.sendMessage(msg);
		} else {
			// Other modes need no screenshot or upload, so the sheet opens directly.
			mShareDialog = new SharedBottomDialog(context, ShareDialog.this);
			mShareDialog.show();
		}
	}

	@Override
	public void onClick(final View v) {
		int id = v.getId();
		String request = context.getString(R.string.fen_xiang_qian_qing_an_zhuang);
		String weChatString = context.getString(R.string.base_weixin);
		String clientString = context.getString(R.string.android_ke_hu_duan);
		if (id == R.id.fridend_group) {
			//微信朋友圈
			if (JYBShareUtils.isWxInstallAndSupported(context)) {
				shareToWXOrPYQ(1, map);
			} else {
				JToast.toast(context, request + weChatString + clientString);
			}

		} else if (id == R.id.wechat) {
			//微信好友

			if (JYBShareUtils.isWxInstallAndSupported(context)) {
				shareToWXOrPYQ(0, map);
			} else {
				JToast.toast(context, request + weChatString + clientString);
			}

		} else if (id == R.id.qq) {
			// QQ 不做处理
		} else if (id == R.id.facebook) {
			// Facebook
			if (JYBShareUtils.isFaceBookInstall(context)) {
				// The sheet is dismissed only when shareToFB returns normally; an exception is
				// printed and the sheet stays open.
				try {
					shareToFB(map);
					mShareDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				JToast.toast(context, context.getString(R.string.fen_xiang_qian_qing_an_zhuang) + "facebook" + context.getString(R.string.android_ke_hu_duan));
			}
		} else if (id == R.id.sina_weibo) {
			// 新浪微博 不做处理

		} else if (id == R.id.cancel) {
			mShareDialog.dismiss();
			mShareDialog = null;
		}
	}

	/**
	 * 分享到新浪微博
	 */
	private void shareToSinaWB() {

		if (share == 0) {
			mShareDialog.dismiss();
		}
		if (share == 4) {
			String msg_all = news_title + "   " + (String) map.get("content") + "    " + news_url;
			Bitmap bmp = (Bitmap) map.get("bitmap");
			if (bmp == null) {
				bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon);
			}

			mShareDialog.dismiss();
		} else if (share == 3) {
			String msg_all;
			if (TextUtils.equals(news_title, LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_ADVERTISEMENT1)) {
				msg_all = "";
			} else {
				msg_all = news_title + "   ";
			}

			msg_all = msg_all + (String) map.get("content") + "   ||" + context.getString(R.string.app_name) + " "
					+ (String) map.get("sharetxt");

			Bitmap bmp = (Bitmap) map.get("bitmap");
			if (bmp == null) {
				bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon);
			}
			mShareDialog.dismiss();
		} else if (share == 1) {
			String msg_all = ticaititle + "  " + (String) map.get("msg") + "     ||"
					+ context.getString(R.string.app_name) + "-" + context.getString(R.string.share_adventrue2)
					+ "    http://a.app.qq.com/o/simple.jsp?pkgname=com.velverio.iqdii";

			Bitmap bmp = (Bitmap) map.get("bitmap");
			if (bmp == null) {
				bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon);
			}
			mShareDialog.dismiss();
		} else if (share == 2) {
			String titletxt = (String) map.get("sharetxt");
			String shareurl = (String) map.get("msg");
			String msg_all = "\n" + shareADText;

			Bitmap firstBitmap = (Bitmap) map.get("bitmap");
			if (firstBitmap == null) {
				firstBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon);
			}
			mShareDialog.dismiss();
		} else if (share == 6) {
			String msg_all;
			if (TextUtils.equals(news_title, LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_ADVERTISEMENT1)) {
				msg_all = "";
			} else {
				msg_all = news_title + "   ";
			}

			msg_all = msg_all + (String) map.get("content") + news_url;

			Bitmap bmp = (Bitmap) map.get("bitmap");
			if (bmp == null) {
				bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon);
			}
			mShareDialog.dismiss();
		} else {

			Bitmap bmp = (Bitmap) map.get("bitmap");

			if (bmp == null) {
				bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon);
			}
			// 这里是如何对分享的数据进行设置,有文字也有图片
			String msg_all = (String) map.get("sharetxt");
			mShareDialog.dismiss();
		}

	}

	// 分享到微信，朋友圈
	private void shareToWXOrPYQ(int flag, Map<String, Object> map) {
		mShareDialog.dismiss();
		// Mode 0 shares a fixed download page with a bundled icon as thumbnail and reads nothing
		// from the map.
		if (share == 0) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://download.example/Web/Down.aspx";
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = context.getString(R.string.app_name) + "-" + context.getString(R.string.share_adventrue);
			msg.description = context.getString(R.string.app_name) + "(IxneLia)"
					+ context.getString(R.string.duo_shichang_kaihu_jiaoyi);
			Bitmap bmp2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon);
			msg.thumbData = ShareBitmapUtils.bmpToByteArray(bmp2, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			WXApi.sendReq(req);
		} else if (share == 4) {
			// 获取需要分享的链接
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = news_url;// 获取需要分享的链接
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = news_title;// 标题
			msg.description = (String) map.get("content");// 描述
			// 获取图片
			Bitmap bmp = (Bitmap) map.get("bitmap");
			// A map bitmap is shrunk with JImageUtil.suoxiao before it becomes thumbnail bytes;
			// without one the bundled icon is used unshrunk.
			if (bmp == null)
				bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon);
			else
				bmp = JImageUtil.suoxiao(bmp);
			msg.thumbData = ShareBitmapUtils.bmpToByteArray(bmp, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			WXApi.sendReq(req);
		} else if (share == 3) {
			// 获取需要分享的链接
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = news_url;// 获取需要分享的链接
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = news_title;// 标题
			msg.description = (String) map.get("content");// 描述
			// 获取图片
			Bitmap bmp = (Bitmap) map.get("bitmap");
			if (bmp == null) {
				bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon);
			} else {
				bmp = JImageUtil.suoxiao(bmp);
			}
			msg.thumbData = ShareBitmapUtils.bmpToByteArray(bmp, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			WXApi.sendReq(req);
		} else if (share == 1) {
			// Modes 1 and 2 depend on the uploaded link, so they go through requestShare, which
			// may only record the channel until quickRequest responds.
			if (flag == 0) {
				requestShare("subject", "wx", map);
			} else {
				requestShare("subject", "pyq", map);
			}
		} else if (share == 2) {
			if (flag == 0) {
				requestShare("trade", "wx", map);
			} else {
				requestShare("trade", "pyq", map);
			}
		}
		else if (share == 6) {
			//获取需要分享的链接
			WXWebpageObject webpage = new WXWebpageObject();
			// For mode 6 this is the link written by the "newstock" upload response; if the user
			// taps before that response, the news_url passed to showSharePop is used instead.
			webpage.webpageUrl = news_url;//获取需要分享的链接
			WXMediaMessage msg = new WXMediaMessage(webpage);

			msg.title = news_title;//标题
			msg.description = (String) map.get("content");//描述

			//获取图片
			Bitmap bmp = map.get("bitmap") != null ? (Bitmap) map.get("bitmap") : null;
			if (bmp == null) {
				bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon);

			} else {
				bmp = JImageUtil.suoxiao(bmp);
			}

			msg.thumbData = ShareBitmapUtils.bmpToByteArray(bmp, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			WXApi.sendReq(req);

		} else {
			// 这里是如何对分享的数据进行设置,有文字也有图片
			Bitmap bmp = (Bitmap) map.get("bitmap");
			// The fallback branch sends the map bitmap itself as an image message, with the
			// bundled icon as thumbnail and "sharetxt" as both title and description.
			WXImageObject imgObj = new WXImageObject(bmp);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;

			Bitmap bmpThumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon);
			msg.thumbData = ShareBitmapUtils.bmpToByteArray(bmpThumb, true);
			msg.title = (String) map.get("sharetxt");
			msg.description = (String) map.get("sharetxt");

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			WXApi.sendReq(req);
		}

	}

	// 分享到FaceBook
	private void shareToFB(Map<String, Object> map) {
		Bitmap bmp = (Bitmap) map.get("bitmap");
		if (bmp == null)
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon);
		String picPath = (String) map.get("sharetxt");
		final String shareTitle = (String) map.get("msg");
		String shareTitle2 = (String) map.get("title");
		if (!TextUtils.isEmpty(shareTitle) && shareTitle.contains("\n")) {
			shareTitle.replace("\n", "");
		}
		final ByteArrayOutputStream bs = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, bs);

		if (share != 0 && AppHelper.isGooglePlay(context)) {
			TextUtils.isEmpty(imageNewStock);
		}


	}

	// 分享到QQ
	private void shareTomyQQ(Map<String, Object> map) {
		final Bundle params = new Bundle();
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 如果sdcard不存在
			JToast.toast(context, LanguageTransferUtils.getInstance(MarketApplication.baseContext).SD_CARD_CAN_NOT_USE);
			return;
		}
		if (share == 0) {
			params.putInt("req_type", 1); // 设置分享的类型
			params.putString("title", context.getString(R.string.app_name) + "(IxneLia)"); // 标题
			params.putString("summary", shareADText); // 摘要
			params.putString("targetUrl", "http://download.example/Web/Down.aspx");

			Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon);
			File file = saveQQpic(bmp, "tradebook_icon.jpg");
			params.putString("imageUrl", file.getAbsolutePath()); // 设置图片的URL
			params.putString("appName", "??" + context.getString(R.string.app_name) + "(IxneLia)"); // 设置箭头

			params.putString("share_qq_ext_str", LanguageTransferUtils.getInstance(MarketApplication.baseContext).XING_QI_JI
					+ context.getResources().getString(R.string.qq_app_id));
		} else if (share == 4) {
			params.putString("title", news_title); // 标题
			params.putString("summary", context.getString(R.string.duo_shichang_kaihu_jiaoyi)); // 摘要
			params.putString("targetUrl", news_url);
			Bitmap b = (Bitmap) map.get("bitmap");
			File file = saveQQpic(b, "tradebook_icon.jpg");
			params.putString("imageUrl", file.getAbsolutePath()); // 设置图片的URL
			params.putString("appName", "??" + context.getString(R.string.app_name) + "(IxneLia)"); // 设置箭头

			params.putString("share_qq_ext_str", LanguageTransferUtils.getInstance(MarketApplication.baseContext).XING_QI_JI
					+ context.getResources().getString(R.string.qq_app_id));
		} else if (share == 3) {
			String content = (String) map.get("content");

			File file;
			params.putString("targetUrl", news_url);
			params.putString("title", news_title);

			String mImageUrl;
			if ((mImageUrl = ((String) map.get("picUrl"))) != null && !mImageUrl.equals("")) {
				params.putString("imageUrl", mImageUrl);
			} else {
				Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon);
				file = saveQQpic(bmp, "tradebook_icon.jpg");
				params.putString("imageUrl", file.getAbsolutePath()); // 设置图片的URL
			}
			params.putString("summary", content);
			params.putString("appName", "??" + context.getString(R.string.app_name) + "(IxneLia)"); // 设置箭头

			params.putString("share_qq_ext_str", LanguageTransferUtils.getInstance(MarketApplication.baseContext).XING_QI_JI
					+ context.getResources().getString(R.string.qq_app_id));
		} else if (share == 1 || share == 2) {
			params.putString("title", context.getResources().getString(R.string.app_name)); // 标题
			File file = saveQQpic((Bitmap) map.get("bitmap"), "ticai.jpg");
			params.putString("imageLocalUrl", file.getAbsolutePath());
			params.putInt("req_type", 5); // 纯图片分享
		} else if (share == 6) {
			params.putInt("req_type", 1); // 设置分享的类型
			params.putString("targetUrl", news_url);
			params.putString("title", news_title); // 标题

			params.putInt("req_type", 1); // 设置分享的类型

			String mImageUrl;
			if ((mImageUrl = ((String) map.get("picUrl"))) != null && !mImageUrl.equals("")) {
				params.putString("imageUrl", mImageUrl);
			} else {
				Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon);
				File file = saveQQpic(bmp, "tradebook_icon.jpg");
				params.putString("imageUrl", file.getAbsolutePath()); // 设置图片的URL
			}
			params.putString("summary", (String) map.get("content"));
			params.putString("appName", "??" + context.getString(R.string.app_name) + "(IxneLia)"); // 设置箭头

			params.putString("share_qq_ext_str", LanguageTransferUtils.getInstance(MarketApplication.baseContext).XING_QI_JI
					+ context.getResources().getString(R.string.qq_app_id));
		} else {

			Bitmap b = (Bitmap) map.get("bitmap");
			File myCaptureFile = new File(
					Environment.getExternalStorageDirectory().getAbsolutePath() + PersonDataActivity.adress);
			String sd = (new SimpleDateFormat("yyMMddHHmmss")).format(new Date());
			myCaptureFile = new File(myCaptureFile, sd + ".jpg"); // 以JPEG格式保存到SD卡
			BufferedOutputStream bos;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
				b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// 这里是如何对分享的数据进行设置,有文字也有图片
			params.putString("imageLocalUrl", myCaptureFile.getAbsolutePath());
			params.putInt("req_type", 5); // 纯图片分享
		}

		// 分享到QQ
		mTencent.shareToQQ(context, params, new IUiListener() {

			@Override
			public void onError(UiError arg0) {
				EventBus.getDefault().post(new ShareResultEvent(false));
			}

			@Override
			public void onCancel() {
				LogUtils.d("QQ+ onCancel");
				EventBus.getDefault().post(new ShareResultEvent(false));
			}

			@Override
			public void onComplete(Object arg0) {
				LogUtils.d("QQ+ onComplete");
				EventBus.getDefault().post(new ShareResultEvent(true));
			}

		});

	}

	// 用于微信事务唯一标识
	private String buildTransaction(final String type) {
		// Tags each WeChat request with the type plus the current milliseconds, e.g. "webpage" at
		// 12345 ms gives "webpage12345"; a null type yields only the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
	}

	// 已拿到分享链接时直接分享，否则记下分享渠道等待请求返回
	private void requestShare(final String type, final String ptType, Map<String, Object> map) {
		// The loading dialog is normally created in showSharePop; this fallback builds one on the
		// application context.
		if (loading == null) {
			loading = new LoadingDialog(MarketApplication.baseContext);
		}
		if (shareUrlPath.equals("")) {
			// Only "wx", "pyq" and "qq" are recorded; any other ptType leaves state unchanged but
			// still shows the loading dialog.
			if (ptType.equals("wx")) {
				this.state = ptType;
			} else if (ptType.equals("pyq")) {
				this.state = ptType;
			} else if (ptType.equals("qq")) {
				this.state = ptType;
			}
			loading.show();
		} else if (shareUrlPath.equals("fail")) {
			// When onResponse calls back in after a failure, this branch clears state, shows the
			// failure toast and dismisses the sheet.
			this.state = "";
			JToast.toast(context, context.getResources().getString(R.string.qing_qiu_tu_pian_shibai));
			mShareDialog.dismiss();
		} else {
			// Clearing state means nothing is left waiting on an upload response once the link has
			// been used here.
			this.state = "";
			shareUrl(shareUrlPath, type, ptType, map);
		}
	}

	// 按类型和渠道分享链接
	private void shareUrl(final String url, final String type, final String ptType, Map<String, Object> map) {

		if (type.equals("trade")) {
			if (ptType.equals("wx")) {
				// 获取需要分享的链接
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;// 获取需要分享的链接
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = (String) map.get("sharetxt");// 标题
				msg.description = (String) map.get("msg");// 描述
				// 获取图片
				Bitmap bmp = (Bitmap) map.get("bitmap");
				if (bmp == null) {
					bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon);
				} else {
					bmp = JImageUtil.suoxiao(bmp);
				}

				msg.thumbData = ShareBitmapUtils.bmpToByteArray(bmp, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				WXApi.sendReq(req);
			} else if (ptType.equals("pyq")) {
				// 获取需要分享的链接
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;// 获取需要分享的链接
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = (String) map.get("sharetxt");// 标题
				msg.description = (String) map.get("msg");// 描述
				// 获取图片
				Bitmap bmp = (Bitmap) map.get("bitmap");
				if (bmp == null) {
					bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon);
				} else {
					bmp = JImageUtil.suoxiao(bmp);
				}

				msg.thumbData = ShareBitmapUtils.bmpToByteArray(bmp, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				WXApi.sendReq(req);
			} else if (ptType.equals("qq")) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						shareUrlQQ(url, type, map);
					}
				}).start();

			}
		} else if (type.equals("subject")) {
			if (ptType.equals("wx")) {
				// 获取需要分享的链接
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;// 获取需要分享的链接
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = (String) map.get("title");// 标题
				msg.description = (String) map.get("msg");// 描述
				// 获取图片
				Bitmap bmp = (Bitmap) map.get("bitmap");
				if (bmp == null) {
					bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon);
				} else {
					bmp = JImageUtil.suoxiao(bmp);
				}

				msg.thumbData = ShareBitmapUtils.bmpToByteArray(bmp, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				WXApi.sendReq(req);
			} else if (ptType.equals("pyq")) {
				// 获取需要分享的链接
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;// 获取需要分享的链接
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = (String) map.get("title");// 标题
				msg.description = (String) map.get("msg");// 描述
				// 获取图片
				Bitmap bmp = (Bitmap) map.get("bitmap");
				if (bmp == null) {
					bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon);
				} else {
					bmp = JImageUtil.suoxiao(bmp);
				}

				msg.thumbData = ShareBitmapUtils.bmpToByteArray(bmp, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				WXApi.sendReq(req);
			} else if (ptType.equals("qq")) {
				shareUrlQQ(url, type, map);
			}
		}
	}

	// 分享链接到QQ
	private void shareUrlQQ(final String url, final String type, Map<String, Object> map) {
		final Bundle params = new Bundle();
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 如果sdcard不存在
			JToast.toast(context, LanguageTransferUtils.getInstance(MarketApplication.baseContext).SD_CARD_CAN_NOT_USE);
			return;
		}
		if (type.equals("subject")) {
			params.putInt("req_type", 1); // 设置分享的类型
			params.putString("title", (String) map.get("title")); // 标题
			params.putString("summary", (String) map.get("msg")); // 摘要
			params.putString("targetUrl", url);

			Bitmap bmp = (Bitmap) map.get("bitmap");
			// Both types write to the same file name, so each QQ share overwrites the previous
			// thumbnail.
			File file = saveQQpic(bmp, "qq_subject_icon.jpg");
			params.putString("imageUrl", file.getAbsolutePath()); // 设置图片的URL
			params.putString("appName", "??" + context.getString(R.string.app_name) + "(IxneLia)"); // 设置箭头

			params.putString("share_qq_ext_str", LanguageTransferUtils.getInstance(MarketApplication.baseContext).XING_QI_JI
					+ context.getResources().getString(R.string.qq_app_id));
		} else if (type.equals("trade")) {
			params.putInt("req_type", 1); // 设置分享的类型
			params.putString("title", (String) map.get("sharetxt")); // 标题
			params.putString("summary", (String) map.get("msg")); // 摘要

			params.putString("targetUrl", url);
			Bitmap bmp = (Bitmap) map.get("bitmap");

			File file = saveQQpic(bmp, "qq_subject_icon.jpg");
			params.putString("imageUrl", file.getAbsolutePath()); // 设置图片的URL
			params.putString("appName", "??" + context.getString(R.string.app_name) + "(IxneLia)"); // 设置箭头

			params.putString("share_qq_ext_str", LanguageTransferUtils.getInstance(MarketApplication.baseContext).XING_QI_JI
					+ context.getResources().getString(R.string.qq_app_id));
		}

		// Errors show the SDK's error message as a toast, success shows a success string, and
		// cancel does nothing.
		mTencent.shareToQQ((BaseActivity) context, params, new IUiListener() {

			@Override
			public void onError(UiError arg0) {
				// 分享失败
				JToast.toast(context, arg0.errorMessage);
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onComplete(Object arg0) {
				JToast.toast(context, context.getResources().getString(R.string.share_success));
			}

		});
	}

	// 保存图片到SD卡供QQ分享用的方法
	private File saveQQpic(Bitmap mFullBitmap, String mPicName) {
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + PersonDataActivity.adress);
		if (!file.exists()) {
			file.mkdirs();
		}

		File mCaptureFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + PersonDataActivity.adress,
				mPicName);
		if (!mCaptureFile.exists()) {
			try {
				mCaptureFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			BufferedOutputStream bos;
			bos = new BufferedOutputStream(new FileOutputStream(mCaptureFile));
			try {
				mFullBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

				bos.flush();
			} finally {
				// Closing in finally releases the stream even when compress or flush throws.
				bos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mCaptureFile;
	}

	// 上传截图，换取分享链接
	private void quickRequest(String type, Map<String, Object> map) {
		// Resetting both fields here keeps a channel tapped during an earlier upload from carrying
		// over, and for modes 1 and 2 it makes WeChat sharing wait for the new screenshot's link.
		state = "";
		shareUrlPath = "";
		File mCaptureFile = null;
		// 保存图片在SD卡中
		try {
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + PersonDataActivity.adress);
			if (!file.exists()) {// 判断父文件夹是否存在
				file.mkdirs();
			}
			mCaptureFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + PersonDataActivity.adress,
					"getshareurl.jpg");
			if (!mCaptureFile.exists()) {
				try {
					mCaptureFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			BufferedOutputStream bos;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(mCaptureFile));
				try {
					((Bitmap) map.get("bitmap")).compress(Bitmap.CompressFormat.JPEG, 80, bos);
					bos.flush();
				} finally {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				shareUrlPath = "fail";
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			shareUrlPath = "fail";
			return;
		}

		// Session parameters from AccountUtils are appended to the query by UrlBuilder.
		RequestSmart smart = AccountUtils.putSession(context, new RequestSmart());
		UrlBuilder urlBuilder = new UrlBuilder();
		String url = urlBuilder.setHost(ServerManager.getInstance().getPriceServer()).setPath("/jybapp/h5service/share")
				.append(smart).build();
		LogUtil.e("分享请求url", url);
		// Connect, read and write timeouts are each 20000 ms; a timeout lands in onError.
		OkHttpUtils.post().addFile("file", "getshareurl.jpg", mCaptureFile).url(url).addParams("title", (String) map.get("title")).addParams("type", type).build().connTimeOut(20000L).readTimeOut(20000L)
				.writeTimeOut(20000L).execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				LogUtil.i("response", e.getMessage() + "");
				// Unlike onResponse, this path does not call requestShare, so a channel waiting in
				// state gets only this toast and stays recorded.
				loading.dismiss();
				shareUrlPath = "fail";
				//截图分享请求失败
				JToast.toast(MarketApplication.baseContext, context.getString(R.string.jie_tu_qingqiu_fenxiang_shibai));
				LogUtil.e(context.getString(R.string.jie_tu_qingqiu_fenxiang_shibai), LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_FAIL);

			}

			@Override
			public void onResponse(String response, int id) {
				LogUtil.i("response", response);
				try {
					loading.dismiss();
					JSONObject jsonobject = new JSONObject(response);
					int result = jsonobject.optInt("result");
					String msg = jsonobject.optString("msg");
					// getJSONObject throws when "data" is missing or not an object, which sends
					// control to the catch below with shareUrlPath still "".
					JSONObject dataObj = jsonobject.getJSONObject("data");
					if (dataObj != null) {
						shareUrlPath = dataObj.optString("url");
						imageNewStock = dataObj.optString("image");
					}
					LogUtils.d("截图分享的url地址", shareUrlPath);
					// For "newstock" the returned link also becomes news_url and the map's
					// "sharetxt", and the returned image becomes "picUrl", so later mode-6 shares
					// use the new link.
					if (type.equals("newstock")) {
						news_url = dataObj.optString("url");
						map.put("sharetxt", news_url);
						map.put("picUrl", imageNewStock);
					}

					// An empty "url" is treated as failure, so requestShare below takes its
					// toast-and-dismiss branch.
					if (shareUrlPath.equals("")) {
						shareUrlPath = "fail";
					}

					// 用户已选择分享渠道时继续分享
					if (!state.equals("")) {
						if (shareUrlPath.equals("fail")) {
							requestShare(type, state, map);
						} else if (state.equals("wx")) {
							shareUrl(shareUrlPath, type, state, map);
						} else if (state.equals("pyq")) {
							shareUrl(shareUrlPath, type, state, map);
						} else if (state.equals("qq")) {
							shareUrl(shareUrlPath, type, state, map);
						}
					}

				} catch (Exception e1) {
					e1.printStackTrace();
					// Failure is marked and the waiting channel resumed only when no link was
					// stored before the exception; if data.url had already been read, state is
					// left as it is.
					if (shareUrlPath.equals("")) {
						shareUrlPath = "fail";
						if (!state.equals("")) {
							requestShare(type, state, map);
						}
					}
				}

			}

		});
	}

}
