/*
 * Shows the user's avatar, nickname and user id, and lets the user replace the avatar with a
 * camera photo or a gallery image. Tapping the avatar row opens a choice dialog. The chosen source
 * starts an external activity, and onActivityResult sends its image to a square crop that uses
 * different URI handling per Android version. The crop result goes to saveCropAvator, which
 * decodes, rotates, compresses and saves the image off the main thread, then upImageHttp uploads
 * the saved file and refreshes the avatar. The steps pass state to each other through fields:
 * filePath, tempFile, mCameraUri, needCropUri, isFromCamera, isFromDisk, bitmap, imagefile and
 * degree.
 */
package com.velverio.market.module.personal.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.listener.IOTask;
import com.evdevan.comm.listener.IOTaskCallBack;
import com.evdevan.comm.listener.UITaskCallBack;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.account.RequestUploadUserHeadImg;
import com.evdevan.comm.trade.BaseTradeAgent;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.RxJavaUtils;
import com.evdevan.comm.utils.image.ImageLoaderUtil;
import com.evdevan.comm.utils.image.JImageUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.evdevan.comm.view.CleanCacheDialog;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.util.CameraUriUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 头像、昵称修改
 */
public class PersonDataActivity extends BasePersonalActivity implements  View.OnClickListener {

	private static final String TAG = null;
	private ImageView mCiFavicon;//用户头像
	private RelativeLayout mRlTx;//头像
	private RelativeLayout mRlNc;//昵称
	private TextView mTvNickName;//昵称
	private ImageButton mIbBack;//返回
	private Handler mHandler = new Handler();
	private Uri mCameraUri;
	/**
	 * Copied from JImageUtil when the class loads; init appends it to the app's files directory to
	 * build MyAvatarDir.
	 */
	public static String adress = JImageUtil.adress;
	/**
	 * Set in init; the camera branch of onClick creates this directory if needed and writes the
	 * timestamped photo file into it.
	 */
	public static String MyAvatarDir;//我的头像目录
	/**
	 * Created in the camera branch; clipPhoto reads it on Android R and later when fromCamera is
	 * true.
	 */
	private File tempFile;//相机头像文件
	public static final int REQUESTCODE_TAKE_CAMERA = 0x000001; //拍照
	public static final int REQUESTCODE_TAKE_LOCAL = 0x000002; //本地图片
	public static final int REQUESTCODE_TAKE_LOCATION=0x000003;
	/**
	 * These three codes are passed to startActivityForResult and matched in onActivityResult: 1
	 * for the camera, 2 for the gallery, 3 for the crop.
	 */
	public static final int REQUESTCODE_UPLOADAVATAR_CAMERA = 1;//拍照修改头像
	public static final int REQUESTCODE_UPLOADAVATAR_LOCATION = 2;//本地相册修改头像
	public static final int REQUESTCODE_UPLOADAVATAR_CROP = 3;//系统裁剪头像
	private String imagePath = "";//头像的本地url
	private CleanCacheDialog mChooseDialog;
	/**
	 * Shared by the camera permission request and the settings dialog in showRePermissDialog.
	 */
	private int REQUEST_CODE_REQUEST_PERMISSION = 200;
	/**
	 * Set true after a camera result and false after a gallery result; on Android Q and later,
	 * saveCropAvator uses it to choose between decoding a file and reading a URI.
	 */
	boolean isFromCamera = false;                        //区分拍照旋转
	/**
	 * Set true when the gallery is chosen and false for the camera; in the pre-Q save path, only
	 * gallery images get the save-compress-save pass, and the flag is then reset.
	 */
	private boolean isFromDisk = false;

	private RelativeLayout rl_txz;
	private TextView tv_txz_id;
	/**
	 * Set from the crop helpers' return values, from the picked gallery URI, or from clipPhoto's
	 * output file; saveCropAvator reads it to locate the cropped image.
	 */
	private Uri needCropUri;
	private TextView text_head,text_nick,text_id;//头像，昵称，id
	private View divider1,divider2,divider3;//分割线
	private LinearLayout ll_content;
	private RelativeLayout rl_title_bar;//标题栏
	private TextView mTvStatusBar;
	String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setViews must run before changeViewSkin and setListeners, because both use the view
		// fields it assigns.
		setContentView(R.layout.personal_activity_faviconandnick);
		setViews();
		changeViewSkin();

		setListeners();
		init();
	}

	/**
	 * Applies day or night colours to the title bar, rows, labels and dividers, depending on
	 * BaseConfig.IS_NIGHT_SKIN.
	 */
	private void changeViewSkin() {
		ChangeSkinUtils.getInstance(context).changeTitleBar(mTvStatusBar, rl_title_bar, mIbBack);
		ChangeSkinUtils.getInstance().setBaseBackgroudColor_0f131d(ll_content, BaseConfig.IS_NIGHT_SKIN);
		ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(mRlTx, BaseConfig.IS_NIGHT_SKIN);
		ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(mRlNc, BaseConfig.IS_NIGHT_SKIN);
		ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(rl_txz, BaseConfig.IS_NIGHT_SKIN);
		ChangeSkinUtils.getInstance().setBase333Color(text_head,BaseConfig.IS_NIGHT_SKIN);
		ChangeSkinUtils.getInstance().setBase333Color(text_nick,BaseConfig.IS_NIGHT_SKIN);
		ChangeSkinUtils.getInstance().setBase333Color(text_id,BaseConfig.IS_NIGHT_SKIN);
		ChangeSkinUtils.getInstance().setBase333Color(mTvNickName,BaseConfig.IS_NIGHT_SKIN);
		ChangeSkinUtils.getInstance().setBase333Color(tv_txz_id,BaseConfig.IS_NIGHT_SKIN);
		ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider1,BaseConfig.IS_NIGHT_SKIN);
		ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider2,BaseConfig.IS_NIGHT_SKIN);
		ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider3,BaseConfig.IS_NIGHT_SKIN);
	}

	/**
	 * 初始化页面view
	 */
	private void setViews() {
		text_head= (TextView) findViewById(R.id.text_head);
		text_nick= (TextView) findViewById(R.id.text_nick);
		text_id= (TextView) findViewById(R.id.text_id);
		divider1=findViewById(R.id.divider1);
		divider2=findViewById(R.id.divider2);
		divider3=findViewById(R.id.divider3);
		ll_content= (LinearLayout) findViewById(R.id.ll_content);
		rl_title_bar= (RelativeLayout) findViewById(R.id.rl_title_bar);
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// When the window is not translucent, the status-bar spacer is hidden; otherwise its
		// height is set to the status bar height so the title bar sits below it.
		if (!mTranslucent) {
			mTvStatusBar.setVisibility(View.GONE);
		} else {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		}
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mRlTx = (RelativeLayout) findViewById(R.id.rl_tx);
		mRlNc = (RelativeLayout) findViewById(R.id.rl_nc);
		rl_txz= (RelativeLayout) findViewById(R.id.rl_txz);
		mCiFavicon = (ImageView) findViewById(R.id.ci_favicon);
		mTvNickName = (TextView) findViewById(R.id.tv_nickname);
		tv_txz_id=(TextView)findViewById(R.id.tv_txz_id);
	}
	/**
	 * 添加监听
	 */
	private void setListeners() {
		// Only these three rows get listeners here; clickFavicon registers the dialog items each
		// time it builds the dialog, and the id row gets no listener.
		mIbBack.setOnClickListener(this);
		mRlTx.setOnClickListener(this);
		mRlNc.setOnClickListener(this);
	}
	/**
	 * 获取头像的用户数据
	 */
	private void init() {
		// Any exception while building MyAvatarDir or requesting the permission skips only those
		// steps; the user id below is still shown.
		try{
			MyAvatarDir = context.getFilesDir() + adress;
			requestPermiss();
		}catch (Exception e){
			e.printStackTrace();
		}

		tv_txz_id.setText(AccountUtils.getUserId(context));
	}

	private void requestPermiss(){
		// Asks for CAMERA as soon as the screen is created; the result arrives in listener, and a
		// rationale dialog lets the user continue or stop the request.
		AndPermission.with(this)
				.requestCode(REQUEST_CODE_REQUEST_PERMISSION)
				.permission(new String[]{Manifest.permission.CAMERA})
				.rationale(new RationaleListener() {
					@Override
					public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
						// 此对话框可以自定义，调用rationale.b()就可以继续申请了。
						com.yanzhenjie.alertdialog.AlertDialog.newBuilder(PersonDataActivity.this)
								.setTitle(context.getResources().getString(R.string.sorft_remind))
								.setMessage(context.getResources().getString(R.string.open_photo_permission_remind))
								.setPositiveButton(context.getResources().getString(R.string.permission_allow), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										rationale.resume();
									}
								})
								.setNegativeButton(context.getResources().getString(R.string.permission_disallow), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										rationale.cancel();
									}
								})
								.show();
					}
				})
				.callback(listener)
				.send();

	}

	@Override
	protected void onResume() {
		super.onResume();
		try{
			// Runs on every return to the screen, so a nickname changed in NickActivity or a newly
			// uploaded avatar shows up here.
			AccountUtils.updateFavicon(context,mCiFavicon);
			String org  = BaseApplication.baseContext.getString(R.string.org_broker_key);
			// When the broker key resource equals "snp", the login id replaces the nickname, the
			// row's arrow is hidden and the text is aligned right; onClick also ignores taps on
			// the nickname row in this case.
			if(org.equals("snp")){
				String username = BaseTradeAgent.getLoginId(PersonDataActivity.this,org);
				mTvNickName.setText(username);
				ImageView iv_2 = (ImageView)findViewById(R.id.iv_2);
				iv_2.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params = ( RelativeLayout.LayoutParams)mTvNickName.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				mTvNickName.setLayoutParams(params);
			}else{
				// Otherwise the nickname comes from the "u_unn" entry, with an empty string as
				// default.
				mTvNickName.setText(mUserContext.getString("u_unn",""));
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View mView) {

		// Handles both the screen rows and the dialog items tv_1, tv_2 and tv_3; the dialog
		// branches use mChooseDialog, so they depend on clickFavicon having run first.
		int id = mView.getId();

		if (id == R.id.ib_back) {
			PersonDataActivity.this.finish();
			PersonDataActivity.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else if (id == R.id.rl_tx) {
			clickFavicon();
		} else if (id == R.id.rl_nc) {
			String org  = BaseApplication.baseContext.getString(R.string.org_broker_key);
			if(org.equals("snp")){

			}else{
				Intent mIntent = new Intent();
				mIntent.setClass(this,NickActivity.class);
				startActivity(mIntent);
				PersonDataActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		} else if (id == R.id.tv_1) {//拍照
			isFromDisk = false;
			// Camera branch: makes sure MyAvatarDir exists and stops with a toast if external
			// storage is not mounted.
			File mFile = new File(MyAvatarDir);
			// 判断文件是否存在
			if (!mFile.exists()) {
				mFile.mkdirs();
			}
			String state = Environment.getExternalStorageState();
			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				JToast.toast(this, LanguageTransferUtils.getInstance(MarketApplication.baseContext).SD_CARD_CAN_NOT_USE);
				return;
			}
			try {
				SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyMMddHHmmss");
				// The pattern gives a 12-digit timestamp, so the file is named as those 12 digits
				// plus ".png", and later photos get new names.
				String filename = mSimpleDateFormat.format(new Date()) + ".png";
				tempFile = new File(mFile, filename);
				// Kept in a field because the pre-N crop and the pre-Q save path rebuild the file
				// from this path once the camera returns.
				filePath = tempFile.getAbsolutePath();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					mCameraUri = JImageUtil.createImageUri(context);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					mCameraUri = FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", tempFile);
				} else {
					mCameraUri = Uri.fromFile(tempFile);
				}

				Intent mIntent = new Intent();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
				mIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				mIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
				startActivityForResult(mIntent, REQUESTCODE_UPLOADAVATAR_CAMERA);
				// The dialog is dismissed only after the camera starts; if startActivityForResult
				// throws, it stays open.
				mChooseDialog.dismiss();
			} catch (SecurityException e){
				e.printStackTrace();
				showRePermissDialog();
			}catch (Exception e) {
				e.printStackTrace();
				LogUtils.e(e.toString());
			}

		} else if (id == R.id.tv_2) { //图库
			isFromDisk = true;
			// Lets the user pick from the external images collection; the result comes back with
			// request code 2.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, REQUESTCODE_UPLOADAVATAR_LOCATION);
			mChooseDialog.dismiss();

		} else if (id == R.id.tv_3) {//取消
			mChooseDialog.dismiss();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes the result to the permission helper with the same listener used by
		// requestPermiss.
		com.velverio.market.util.PermissionResults.dispatch(requestCode, permissions, grantResults, listener);
	}
	/**
	 * A granted permission needs no action; a denial shows the settings dialog only if a
	 * permission is denied permanently.
	 */
	private PermissionListener listener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, List<String> grantedPermissions) {
			// 权限申请成功回调。
		}

		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			// 权限申请失败回调。
			// 是否有不再提示并拒绝的权限。
			if (AndPermission.hasAlwaysDeniedPermission(PersonDataActivity.this, deniedPermissions)) {
				// 用默认的提示语。
				showRePermissDialog();
			}
		}
	};

	private void showRePermissDialog() {
		// Uses the library's dialog that leads to the app's settings page, with the same request
		// code as the original request.
		AndPermission.defaultSettingDialog(PersonDataActivity.this, REQUEST_CODE_REQUEST_PERMISSION)
				.setTitle(context.getResources().getString(R.string.permission_reply_fail))
				.setMessage(context.getResources().getString(R.string.reset_photo_permission))
				.setPositiveButton(context.getResources().getString(R.string.ok_and_go_to_set))
				.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key finishes the screen with the same slide animation as the back
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			PersonDataActivity.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Empty until the camera branch runs; the pre-Q save path builds imagefile from it even for
	 * gallery images.
	 */
	public String filePath = "";

	/**
	 * 点击用户头像
	 */
	private void clickFavicon() {
		// The dialog is rebuilt on each tap and kept in mChooseDialog, so the tv_1 to tv_3
		// handlers can dismiss it.
		View view = View.inflate(this, R.layout.personal_dialog_pic_bg, null);
		mChooseDialog = new CleanCacheDialog(this, view, R.style.mydialog);
		mChooseDialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mChooseDialog.getWindow().setWindowAnimations(
				R.style.main_menu_animstyle);
		mChooseDialog.setCanceledOnTouchOutside(true);
		mChooseDialog.show();
		TextView mPhotographTextView = (TextView) view.findViewById(R.id.tv_1);
		TextView mLocationTextView = (TextView) view.findViewById(R.id.tv_2);
		TextView mCancelTextView = (TextView) view.findViewById(R.id.tv_3);
		mPhotographTextView.setOnClickListener(this);
		mLocationTextView.setOnClickListener(this);
		mCancelTextView.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUESTCODE_UPLOADAVATAR_CAMERA: //拍照
				// A cancelled camera leaves the state unchanged and starts no crop.
				if (resultCode != Activity.RESULT_OK) {
					break;
				}
				//分别拿到裁剪前的图片地址和裁剪后的图片地址
				isFromCamera = true;
				needCropUri = null;
				File mFle = new File(filePath);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					//Android10
					needCropUri = JImageUtil.startImageCropActionForUri(this, mCameraUri, 200, 200, REQUESTCODE_UPLOADAVATAR_CROP, true);
				}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					//兼容拍照后图片地址
					needCropUri = JImageUtil.startImageCropAction(this, mFle, 200, 200, REQUESTCODE_UPLOADAVATAR_CROP, true);
				}else{
					needCropUri = JImageUtil.startImageCropActionForUri(this, Uri.fromFile(mFle), 200, 200, REQUESTCODE_UPLOADAVATAR_CROP, true);
				}

				break;
			case REQUESTCODE_UPLOADAVATAR_LOCATION://从相册选取图片
				needCropUri  =null;
				// Returns before checking resultCode, so a cancelled pick that returns no data
				// shows no toast.
				if (data == null) {
					return;
				}
				if (resultCode == Activity.RESULT_OK) {
					String state = Environment.getExternalStorageState();
					if (!state.equals(Environment.MEDIA_MOUNTED)) {
						JToast.toast(this, context.getResources().getString(R.string.sd_card_can_not_used));
						return;
					}
					isFromCamera = false;
					Uri uri = data.getData();
					needCropUri = uri;

					Uri fileUri = Uri.parse(context.getExternalFilesDir("headImage").toString() + "/img_tmp_"+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()))+".png");

					// R and later use clipPhoto, which points needCropUri at its output file. N to
					// Q turn the picked URI into a path, rewrap it through FileProvider and show a
					// toast if no path is found. Older versions crop the picked URI directly.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
						//Android11:调用系统裁剪
						clipPhoto(false, needCropUri);
					} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						//系统相册
						String picPath = CameraUriUtils.formatUri(this, needCropUri);
						if (!TextUtils.isEmpty(picPath)) {
							uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(picPath));
							needCropUri = JImageUtil.startImageCropActionForUri(this, uri, 200, 200, REQUESTCODE_UPLOADAVATAR_CROP, true);
						} else {
							JToast.toast(this, context.getResources().getString(R.string.picture_failed));
						}
					} else {
						//Android7以下
						needCropUri = JImageUtil.startImageCropActionForUri(this, needCropUri, 200, 200, REQUESTCODE_UPLOADAVATAR_CROP, true);
					}
				} else {
					JToast.toast(this, context.getResources().getString(R.string.picture_failed));
				}
				break;
			case REQUESTCODE_UPLOADAVATAR_CROP:     //裁剪后，图片的保存和页面显示
				// Only a successful crop is saved; if saveCropAvator throws, the loading dialog is
				// closed and a failure toast is shown.
				if (resultCode == Activity.RESULT_OK) {
					try {
						saveCropAvator(data);
					} catch (Exception e) {
						e.printStackTrace();
						closeLoadingDialog();
						JToast.toast(PersonDataActivity.this, context.getResources().getString(R.string.save_head_picture_failed));
					}
				}
				break;
		}
	}


	/**
	 * 调用系统裁剪
	 * @param fromCamera 是否来自拍照
	 * @param mUri 待裁剪的图片
	 */
	private void clipPhoto(boolean fromCamera, Uri mUri) {
		// Builds the system crop intent with a 1:1 frame, 150 by 150 output and a circle crop; the
		// only call here passes fromCamera false.
		Intent intent = new Intent("com.android.camera.action.CROP");
		//这句必须要写，用于7.0差异化权限等
		if (fromCamera && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//拍照
			// For camera photos on N and later, the file path is rewrapped through FileProvider
			// and the crop app gets read and write access.
			mUri = FileProvider.getUriForFile(this, context.getPackageName() + ".fileprovider", new File(mUri.getPath()));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		intent.setDataAndType(mUri, "image/*");
		intent.putExtra("crop", "true");
		//面板框比例 1:1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		//返回后的图片大小
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("circleCrop", true);
		// On R and later the crop is written to a file in the public Pictures folder named by the
		// current milliseconds plus ".png"; for gallery images needCropUri is pointed at that file
		// so saveCropAvator reads the cropped result. Older versions set no output.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
			File file = new File(path, System.currentTimeMillis() + ".png");
			if (fromCamera) {//拍照
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + tempFile.getAbsolutePath()));
			} else {//图库
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + file.getAbsolutePath()));
				needCropUri = Uri.parse("file://" + file.getAbsolutePath());
			}
		}
		startActivityForResult(intent, REQUESTCODE_UPLOADAVATAR_CROP);
	}

	private File imagefile;
	Bitmap bitmap = null;
	/**
	 * Created while the activity is constructed on the main thread, so posts from the upload
	 * callback run on the UI thread.
	 */
	public Handler handler = new Handler() ;
	/**
	 * Rotation in degrees read from EXIF; starts at 0 and keeps its last value when it is not read
	 * again.
	 */
	private int degree;
	private void saveCropAvator(final Intent data) {
		// The loading dialog opened here is closed in the upload callbacks, in onError and
		// onResponse, or by the caller if this method throws.
		showLoadingDialog();
		// Q and later: locate the cropped file, read its rotation and decode it, then on an IO
		// thread rotate it, save it as usericon.jpg, compress it with 100, save it again and
		// upload. Here upImageHttp runs on the IO thread; in the other branch it runs on the UI
		// thread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			//Android10
			imagefile = JImageUtil.getCropFile(context, needCropUri);
			// The rotation is read only when needCropUri is set; otherwise degree keeps its
			// earlier value.
			if (needCropUri != null) {
				degree = JImageUtil.readPictureDegree(imagefile.getPath());
			}

			if (isFromCamera) {//拍照
				bitmap = BitmapFactory.decodeFile(imagefile.getPath());
			} else {
				bitmap = JImageUtil.getBitmapFromUri(context, needCropUri);//截图
			}
			RxJavaUtils.doOnIOThread(new IOTask(){

				@Override
				public void doOnIOThread() {
					bitmap = JImageUtil.rotateToDegrees(bitmap,degree);
					imagefile = JImageUtil.saveIconBitmap(context, bitmap, "usericon.jpg");
					bitmap = JImageUtil.compressBitmapFromPath(imagefile.getPath(), 100);
					imagefile = JImageUtil.saveIconBitmap(context, bitmap, "usericon.jpg");
					upImageHttp();
				}
			});

		}else{
			//其他

			RxJavaUtils.doIOTaskUICallBack(new IOTaskCallBack<String>() {
				@Override
				public String doOnIOThread() {

					Bundle mBundle = data.getExtras();
					imagefile = new File(filePath);
					if (mBundle != null) {
						bitmap = mBundle.getParcelable("data");
						if (bitmap == null) {
							//根据路径转换bitmap
							BitmapFactory.Options options = new BitmapFactory.Options();
							// A sample size of 2 halves each side, so a 1200 by 1600 photo decodes
							// as 600 by 800, a quarter of the pixels.
							options.inSampleSize = 2;
							bitmap = BitmapFactory.decodeFile(imagefile.getPath(), options);
						}

					} else {
						Uri mUri = data.getData();
						if (mUri != null) {
							//从系统获取时，可能uri抓取不到，需要根据path来取
							if(!TextUtils.isEmpty(mUri.getAuthority())){
								try{

									bitmap =  MediaStore.Images.Media.getBitmap(context.getContentResolver(), mUri);
								}catch (IOException e){
									e.printStackTrace();
								}
							}else{
								String path_bi = mUri.getPath();
								bitmap = BitmapFactory.decodeFile(path_bi);
								degree = JImageUtil.readPictureDegree(imagefile.getPath());
								bitmap = JImageUtil.rotateToDegrees(bitmap,degree);
							}
						}else{
							//其他情况下直接根据路径取bitmap
							bitmap = BitmapFactory.decodeFile(needCropUri.getPath());
							degree = JImageUtil.readPictureDegree(needCropUri.getPath());
							bitmap = JImageUtil.rotateToDegrees(bitmap,degree);
						}
					}
					try {
						LogUtil.e(TAG,"Dev@test@file"+filePath);
						// Only gallery images are saved, compressed and saved again as
						// usericon.jpg; camera images upload the file at filePath as is.
						if (isFromDisk && bitmap != null) {
							//相册图片
							imagefile = JImageUtil.saveIconBitmap(context, bitmap, "usericon.jpg");
							bitmap = JImageUtil.compressBitmapFromPath(imagefile.getPath(), 100);
							imagefile = JImageUtil.saveIconBitmap(context, bitmap, "usericon.jpg");
							isFromDisk = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The returned string is ignored; the UI callback only starts the upload on
					// the main thread.
					return "";
				}
			}, new UITaskCallBack<String>(){

				@Override
				public void doOnUIThread(String s) {
					upImageHttp();
				}
			});
		}
	}

	private void upImageHttp(){
		Log.i("life","avatar - bitmap = " + bitmap);
		// The upload goes ahead when there is no bitmap or when both sides are at least 50 pixels;
		// for example, 49 by 200 shows the too-small toast instead.
		if (bitmap == null || (bitmap != null && (bitmap.getWidth() >= 50 && bitmap.getHeight() >= 50))) {  //如果图片小于50 提示
			RequestUploadUserHeadImg mRequest = new RequestUploadUserHeadImg();
			// putSession adds the session data to the request, and UrlBuilder appends it to the
			// price server's upload path.
			mRequest = (RequestUploadUserHeadImg) AccountUtils.putSession(context, mRequest);
			UrlBuilder builder = new UrlBuilder()
					.setHost(ServerManager.getInstance().getPriceServer())
					.setPath("/jybapp/user-settings/up-userhead")
					.append(mRequest);
			String url = builder.build();



			// Sends imagefile as the multipart part "profile_picture" with fixed form parameters,
			// allowing 20 seconds each to connect, read and write.
			OkHttpUtils.post()
					.addFile("profile_picture", "profile_picture.jpg", imagefile)
					.url(url)
					.addParams("username", "sample user")
					.addParams("password", "YOUR_PASSWORD")
					.addParams("email", "user@mail.example")
					.build()
					.connTimeOut(20000)
					.readTimeOut(20000)
					.writeTimeOut(20000)
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							// A network failure closes the loading dialog opened in saveCropAvator
							// and shows the save-failed toast.
							closeLoadingDialog();
							JToast.toast(PersonDataActivity.this, context.getResources().getString(R.string.save_head_picture_failed));
						}

						@Override
						public void onResponse(String response, int id) {
							// The dialog is closed through handler so that it happens on the UI
							// thread, before the response is parsed.
							handler.post(new Runnable() {
								@Override
								public void run() {
									closeLoadingDialog();
								}
							});
							LogUtil.i("response", response);
							LogUtil.i("Dev@Test","Dev@Test结果"+ response);
							try {
								JSONObject obj = new JSONObject(response);
								// Only result 1 counts as success; optInt gives 0 when the key is
								// missing, so the failure toast then shows "0" followed by msg.
								int result = obj.optInt("result");
								String msg = obj.optString("msg");
								if (result == 1) {//头像更新成功
									handler.post(new Runnable() {
										@Override
										public void run() {
											JToast.toast(PersonDataActivity.this, context.getResources().getString(R.string.save_head_picture_success));
										}
									});
									// On success the new bitmap is shown as a circle and saved
									// under the user id plus "usericon.jpg".
									ImageLoaderUtil.displayCircleCropImage(context, bitmap, mCiFavicon);

									JImageUtil.saveUserPic(bitmap, AccountUtils.getUserId(context) + "usericon.jpg");

									SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyMMddHHmmss");
									String filename = mSimpleDateFormat.format(new Date()) + ".png";
									path = MyAvatarDir + filename;
									if (bitmap != null && bitmap.isRecycled()) {
										bitmap.recycle();
									}

									//清除glide缓存
									Glide.get(context).clearMemory();

									RxJavaUtils.delayTime(100, new RxJavaUtils.IRxNext() {
										@Override
										public void doNext(long number) {
											AccountUtils.updateFavicon();
										}
									});

								} else {//头像更新失败
									JToast.toast(PersonDataActivity.this, result + msg);
								}
							} catch (Exception e) {
								// Parse errors are only printed; the loading dialog has already
								// been closed by the earlier post.
								e.printStackTrace();
							}
						}
					});
		} else {
			JToast.toast(context, context.getResources().getString(R.string.picture_to_small));
		}
	}
}
