/*
 * Drives WeChat login and sharing through the WeChat open SDK for one configured platform.
 * onCreate must run first: it stores the context and config and registers the app, which creates
 * the API object that isInstall, authorize and share all use. Before sending a request, authorize
 * and share each record a transaction id. The event handler handles a response only when its
 * transaction matches the last one sent, then routes it to the auth or the share callback. On a
 * successful auth, the returned code is traded for an access token over HTTP and reported to the
 * stored listener as a LoginAuthInfoBean.
 */
package com.evdevan.sharelibs.weixin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evdevan.sharelibs.PlatformShareConfig;
import com.evdevan.sharelibs.listener.AuthListener;
import com.evdevan.sharelibs.listener.LoginAuthInfoBean;
import com.evdevan.sharelibs.listener.SSOHandler;
import com.evdevan.sharelibs.listener.ShareListener;
import com.evdevan.sharelibs.sharemedia.BaseShareMedia;
import com.evdevan.sharelibs.sharemedia.ShareImageMedia;
import com.evdevan.sharelibs.sharemedia.ShareWebUrlMedia;
import com.evdevan.sharelibs.util.PlatformType;
import com.evdevan.sharelibs.util.ShareBitmapUtils;
import com.evdevan.sharelibs.util.ShareLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXHandler extends SSOHandler {

	/**
	 * share compares the encoded thumbnail length against this value, and a thumbnail larger than
	 * it is encoded a second time.
	 */
	public static final int IMAGE_SIZE = 32 * 1024;// 缩略图最大32k

	private Context mContext;
	private IWXAPI mWXApi;
	private PlatformShareConfig.Weixin mConfig;

	/**
	 * These are static, so a scope and state set through setScopeState apply to every handler
	 * instance and every later authorize call.
	 */
	private static String sScope = "snsapi_userinfo,snsapi_friend,snsapi_message";
	private static String sState = "none";
	/**
	 * Holds the id of the latest request from authorize or share. Only one id is tracked, so
	 * sending a new request makes replies to the earlier one be ignored.
	 */
	private String mLastTransaction = "";
	private ShareListener mShareListener;
	private AuthListener mAuthListener;

	private void regToWX() {
		mWXApi = WXAPIFactory.createWXAPI(mContext.getApplicationContext(), mConfig.appId);
		mWXApi.registerApp(mConfig.appId);
	}

	private IWXAPIEventHandler mEventHandler = new IWXAPIEventHandler(){

		@Override
		public void onReq(BaseReq req) {

		}

		@Override
		public void onResp(BaseResp resp) {
			// Drops replies to any request except the latest one this handler sent, including late
			// replies that arrive after a newer request.
			if (!mLastTransaction.equals(resp.transaction)) {
				return;
			}

			// The response type decides the cast: auth replies go to onAuthCallback, message
			// replies go to onShareCallback, and any other type is ignored.
			switch (resp.getType()) {
				case ConstantsAPI.COMMAND_SENDAUTH:
					onAuthCallback((SendAuth.Resp) resp);
					break;
				case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
					onShareCallback((SendMessageToWX.Resp) resp);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * onResp runs only when a caller hands SDK responses to this handler, because nothing in this
	 * class calls it.
	 */
	public IWXAPIEventHandler getWXEventHandler() {
		return mEventHandler;
	}

	/**
	 * Takes effect on the next authorize call, since each request reads the static values when it
	 * is built.
	 */
	public static void setScopeState(String scope, String state) {

		sScope = scope;
		sState = state;
	}

	@Override
	public void onCreate(Context context, PlatformShareConfig.Platform config) {
		this.mContext = context;
		this.mConfig = (PlatformShareConfig.Weixin) config;
		this.regToWX();
	}

	@Override
	public boolean isInstall() {
		return mWXApi.isWXAppInstalled();
	}

	@Override
	public void authorize(Activity activity, AuthListener listener) {
		// This check comes before the listener is stored, so the error goes straight to the passed
		// listener and the listener stored earlier is kept.
		if (!this.isInstall()) {
			listener.onError(mConfig.getName(), "wx not install");
			ShareLog.e("wx not install");
			return ;
		}

		mAuthListener = listener;
		if (mAuthListener != null) {
			mAuthListener.onStart(mConfig.getName());
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = sScope;
		req.state = sState;
		// The id is "authorize" followed by the current time in milliseconds, and it is saved so
		// onResp can match the reply.
		req.transaction = buildTransaction("authorize");
		mLastTransaction = req.transaction;
		// A false return is reported to the listener right away as an error.
		if (!mWXApi.sendReq(req)) {
			if (mAuthListener != null) {
				mAuthListener.onError(mConfig.getName(), "sendReq fail");
			}
			ShareLog.e("wxapi sendReq fail");
		}
	}

	/**
	 *
	 * 回调
	 */
	protected void onAuthCallback(SendAuth.Resp resp) {
		// There are three outcomes: success starts the token exchange, user cancel calls onCancel,
		// and any other code sends an error built from errCode and errStr, so errCode 7 with
		// errStr "x" gives "weixin auth error (7):x".
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				String code = resp.code;
				final String openId = resp.openId;

				// Trades the one-time code for a token using the constants on PlatformShareConfig,
				// not the values in mConfig.
				WXApi.getAccessToken(PlatformShareConfig.WX_APPID, PlatformShareConfig.WX_SECRET, code, new WXApi.Callback() {

					@Override
					public void onComplete(JSONObject jsonObject) {
						if (mAuthListener != null) {
							// A null or empty JSON object is treated as a missing response.
							if (jsonObject == null || jsonObject.length() == 0) {
								mAuthListener.onError(mConfig.getName(), "null respone");

								return;
							}

							// optString returns an empty string for an absent key, so a missing
							// token fails here, and the errcode and errmsg fields are passed to
							// the listener.
							if (jsonObject.optString("access_token") == null || jsonObject.optString("access_token").length() == 0) {
								mAuthListener.onError(mConfig.getName(), "errcode=" + jsonObject.optString("errcode") + " errmsg=" + jsonObject.optString("errmsg"));
								return;
							}

							// Copies the token, openid as uid, unionid and the whole JSON into the
							// bean, and any absent field becomes an empty string.
							LoginAuthInfoBean authInfoBean = new LoginAuthInfoBean();
							authInfoBean.setAccessToken(jsonObject.optString("access_token"));
							authInfoBean.setUid(jsonObject.optString("openid"));
							authInfoBean.setUnionid(jsonObject.optString("unionid"));
							authInfoBean.setExtParm(jsonObject);
							authInfoBean.setPlatformType(mConfig.getName().getTypeName());

							if (mAuthListener != null) {
								mAuthListener.onComplete(mConfig.getName(), authInfoBean);
							}
						}
					}

					@Override
					public void onError(String s) {

						if (mAuthListener != null) {
							mAuthListener.onError(mConfig.getName(), s);

						}
					}
				});
				break;
			// 用户取消
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if (mAuthListener != null) {
					mAuthListener.onCancel(mConfig.getName());
				}
				break;
			default:
				CharSequence errMsg = TextUtils.concat("weixin auth error (", String.valueOf(resp.errCode), "):", resp.errStr);
				if (mAuthListener != null) {
					mAuthListener.onError(mConfig.getName(), errMsg.toString());
				}
				break;
		}
	}



	@Override
	public void share(Activity activity, BaseShareMedia shareMedia, ShareListener listener) {
		if (!this.isInstall()) {
			listener.onError(mConfig.getName(), new Exception("wx not install"));
			ShareLog.e("wx not install");
			return ;
		}
		mShareListener = listener;

		if (mShareListener != null) {
			mShareListener.onStart(mConfig.getName());
		}

		String mediaType = "share";
		WXMediaMessage msg = new WXMediaMessage();
		// Only web page and image media are supported, and each one builds a 150x150 thumbnail
		// from the media bitmap.
		if(shareMedia instanceof ShareWebUrlMedia) {
			mediaType = "webpage";
			ShareWebUrlMedia media = (ShareWebUrlMedia) shareMedia;
			Bitmap bitmap = media.getImageBitmap();//图片
			WXWebpageObject wxWebpageObject = new WXWebpageObject();
			wxWebpageObject.webpageUrl = media.getWebPageUrl();//连接
			msg.mediaObject = wxWebpageObject;
			msg.title = media.getTitle();//标题
			msg.description = media.getDescription();//描述
			Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
			msg.thumbData = ShareBitmapUtils.bmpToByteArray(thumb, false);
			// An oversized thumbnail is encoded again with the limit 2 * 16384, which is the same
			// 32768 bytes as IMAGE_SIZE.
			if(msg.thumbData != null && msg.thumbData.length > IMAGE_SIZE) {
				msg.thumbData = ShareBitmapUtils.bitmap2Bytes(thumb, 2 * 16384);
			}
		}else if(shareMedia instanceof ShareImageMedia) {
			mediaType = "image";
			ShareImageMedia media = (ShareImageMedia) shareMedia;
			Bitmap bitmap = media.getImageBitmap();
			WXImageObject intent = new WXImageObject(bitmap);
			msg.mediaObject = intent;
			Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
			msg.thumbData = ShareBitmapUtils.bmpToByteArray(thumb, false);
			if(msg.thumbData != null && msg.thumbData.length > IMAGE_SIZE) {
				msg.thumbData = ShareBitmapUtils.bitmap2Bytes(thumb, 2 * 16384);
			}
		}else {
			// Unsupported media return here before any transaction id is recorded, so
			// mLastTransaction keeps its earlier value.
			if (mShareListener != null) {
				mShareListener.onError(mConfig.getName(), new Exception("weixin is not support this shareMedia"));
			}
			return;
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.transaction = buildTransaction(mediaType);
		mLastTransaction = req.transaction;
		// The configured platform picks the target: WEIXIN sends to a chat session and
		// WEIXIN_CIRCLE to the timeline, while any other name leaves scene unset.
		if(PlatformType.WEIXIN.equals(mConfig.getName()))
			req.scene = SendMessageToWX.Req.WXSceneSession;
		else if(PlatformType.WEIXIN_CIRCLE.equals(mConfig.getName()))
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		if (!mWXApi.sendReq(req)) {
			if (mShareListener != null) {
				mShareListener.onError(mConfig.getName(), new Exception("sendReq fail"));
			}
			ShareLog.e("wxapi sendReq fail");
		}

	}

	protected void onShareCallback(SendMessageToWX.Resp resp) {

		// Uses the same mapping as onAuthCallback: success passes the raw response to onResult,
		// cancel calls onCancel, and any other code becomes an Exception with the formatted
		// message.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				if (mShareListener != null) {
					mShareListener.onResult(mConfig.getName(), resp);
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if (mShareListener != null) {
					mShareListener.onCancel(mConfig.getName());
				}
				break;
			default:
				CharSequence errMsg = TextUtils.concat("weixin share error ("
						, String.valueOf(resp.errCode), "):", resp.errStr);
				if (mShareListener != null) {
					mShareListener.onError(mConfig.getName(), new Exception(errMsg.toString()));
				}
				break;
		}
	}

	private String buildTransaction(final String type) {
		// Type "image" at 1234 ms gives "image1234", and a null type gives the timestamp alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	public IWXAPI getWXApi() {
		return mWXApi;
	}

	@Override
	public void logout() {
		// Unregisters only when the API object exists, which is only after onCreate has run.
		super.logout();
		if (mWXApi != null) {
			mWXApi.unregisterApp();
		}
	}

	public void getUserInfo() {
	}
}
