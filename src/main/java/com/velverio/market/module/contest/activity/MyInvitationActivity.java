/*
 * Shows the user's invitation stats for one contest and lets them share an invite or go to
 * withdrawal. onCreate reads the match details from the intent, and initView fills in the user
 * name and icon. It then starts two separate requests: one fills the invited count, bonus,
 * remaining count and invite picture, and the other stores the invite link and number. Tapping the
 * picture loads the share image from shareUrl and then opens a share dialog, but only once the
 * invite link has arrived. The bitmap is kept in shareBitmap and recycled in onDestroy.
 */
package com.velverio.market.module.contest.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.match.ResponseMyInvite;
import com.evdevan.comm.share.ShareHelper;
import com.evdevan.comm.share.ShareParam;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.DialogUtils;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.image.PicassoUtils;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.sharelibs.sharemedia.ShareWebUrlMedia;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.service.contestService.ContestService;
import com.velverio.market.service.contestService.response.ResponseUserInvite;

/**
 * 类描述：模拟炒股我的邀请页面
 */
@Route(path = "/match/myinvitation")
public class MyInvitationActivity extends MarketBaseActivity implements View.OnClickListener {


    private static final String TAG = "MyInvitationActivity";
    private TextView shen_yu_ci_shu_tv;
    private TextView tixianTv;
    private TextView inviteNumberTv;
    private TextView awardMoneyTv;
    private Button btNext;
    private ImageView invite_iv;
    /**
     * Bonus from the invite data, passed on to withdrawal. It stays 0 until setContent runs.
     */
    private double bonus;
    private String inviteFriendsPicUrl;
    /**
     * Set only by getUserInviteData. While it is null or empty, a tap on the picture shows a tip
     * instead of sharing.
     */
    private String inviteUrl;
    private TextView gameNameTv;
    private ImageView gameUserIconIv;
    /**
     * Last image loaded for sharing, or the decoded bundled icon. It is recycled in onDestroy.
     */
    private Bitmap shareBitmap;
    private String inviteNo;
    private String matchName;
    private String matchNo;
    private String matchCooperator;
    /**
     * Address of the share image. It is loaded as a bitmap and also passed along with the share
     * media.
     */
    private String shareUrl;

    public static void startActivity(Context context, String matchName, String matchNo, String matchCooperator, String shareUrl) {
        Intent intent = new Intent(context,MyInvitationActivity.class);
        intent.putExtra("matchNo",matchNo);
        intent.putExtra("matchName", matchName);
        intent.putExtra("matchCooperator", matchCooperator);
        intent.putExtra("shareUrl",shareUrl);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invitation);
        Intent intent = getIntent();
        if (intent!=null){
            // These are per instance, so each screen keeps the values it was launched with.
            matchNo = intent.getStringExtra("matchNo");
            matchName = intent.getStringExtra("matchName");
            matchCooperator = intent.getStringExtra("matchCooperator");
            shareUrl = intent.getStringExtra("shareUrl");
        }
        initView();
    }

    private void initView() {
        setTitleBackPress();
        gameUserIconIv = (ImageView) findViewById(R.id.game_user_icon_iv);
        gameNameTv = (TextView) findViewById(R.id.game_name_tv);
        tixianTv = (TextView) findViewById(R.id.tixian_tv);
        inviteNumberTv = (TextView) findViewById(R.id.invite_number_tv);
        awardMoneyTv = (TextView) findViewById(R.id.award_money_tv);
        shen_yu_ci_shu_tv = (TextView) findViewById(R.id.shen_yu_ci_shu_tv);
        btNext = (Button) findViewById(R.id.bt_next);
        invite_iv = (ImageView) findViewById(R.id.invite_iv);

        gameNameTv.setText(AccountUtils.getUserName(this));
        AccountUtils.showUserIcon(context,gameUserIconIv,false);

        invite_iv.setOnClickListener(this);
        tixianTv.setOnClickListener(this);

        // Both requests run at once and their replies can arrive in either order. Each one writes
        // its own fields.
        getInviteData();
        getUserInviteData();

    }
	
	//获取我的邀请链接
    private void getUserInviteData() {
        ContestService.getInstance().getInvitation(AccountUtils.getRequestSmart(context), matchNo, new BaseCallBack<ResponseUserInvite>() {
            @Override
            public void onSuccess(ResponseUserInvite responseUserInvite) {
                // A tap on the picture before this reply arrives finds inviteUrl null and gets the
                // tip.
                inviteUrl = responseUserInvite.getData().getUrl();
                inviteNo = responseUserInvite.getData().getNo();
            }

            @Override
            protected void onFailure(int code, String message, String detail) {
                JToast.toast(context,message);
            }
        });
    }

    //获取我的邀请数据
    private void getInviteData() {
        ContestService.getInstance().getUserInvitelist(AccountUtils.getRequestSmart(context), matchNo, new BaseCallBack<ResponseMyInvite>() {
            @Override
            public void onSuccess(ResponseMyInvite responseMyInvite) {
                // A reply without data leaves the views unchanged.
                if(responseMyInvite.getData() != null){
                    setContent(responseMyInvite);
                }
            }

            @Override
            protected void onFailure(int code, String message, String detail) {
                Log.e(TAG, detail);
                JToast.toast(context,message);
            }
        });
    }

    private void setContent(ResponseMyInvite responseMyInvite) {
        ResponseMyInvite.DataBean data = responseMyInvite.getData();
        bonus = data.getBonus();
        // Each count is followed by its localized unit, so 3 invitees shows as 3 followed by the
        // people string.
        inviteNumberTv.setText(data.getInvitenumber()+context.getString(R.string.base_people));
        //含单位
        awardMoneyTv.setText(bonus+LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_YUAN);
        shen_yu_ci_shu_tv.setText(String.valueOf(data.getSimulatecount()) + getString(R.string.base_ci));

        inviteFriendsPicUrl = data.getInvitationurl();
        // A null or empty URL loads the bundled invite icon directly. Otherwise showImage gets the
        // URL together with the bundled icon.
        if(inviteFriendsPicUrl == null || inviteFriendsPicUrl.equals("")){
            PicassoUtils.newInstance().getPicasso(context).load(R.drawable.invite_icon).into(invite_iv);
        }else{
            PicassoUtils.newInstance().showImage(context, inviteFriendsPicUrl,R.drawable.invite_icon, invite_iv);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tixian_tv){
            // Passes 0 where MyAwardActivity passes 1 in the same call.
            GameRegisterActivity.startActivity(context, matchNo, bonus, 0,matchCooperator);
        }else if(v.getId() == R.id.invite_iv) {

            if(!TextUtils.isEmpty(inviteUrl))
            {
                // The share image is loaded again on every tap before sharing, and success and
                // failure open different dialogs.
                ImageLoader.getInstance().loadImage(shareUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        shareBitmap = loadedImage;
                        shareInfo();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        // On failure the bundled share icon is decoded instead, and the dialog
                        // comes from DialogUtils.shareInvitation rather than shareInfo.
                        shareBitmap = BitmapFactory.decodeResource(MyInvitationActivity.this.getResources(),R.drawable.ixnelia_share_icon);

                        DialogUtils.shareInvitation(MyInvitationActivity.this,inviteUrl,matchName,shareBitmap,shareUrl);
                    }
                });


            }else {
                JToast.toast(context,getString(R.string.match_end_tips));
            }
        }
    }

 //分享
    private void shareInfo() {
        ShareParam shareParam = new ShareParam();
        // Title and description both use matchName, the link is inviteUrl and the image is the
        // loaded bitmap.
        shareParam.setUrlMedia(com.velverio.market.util.ShareMedias.webUrl(inviteUrl, matchName, matchName, shareBitmap, shareUrl));
        ShareHelper.showShareDialog(this, shareParam, null);
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Recycling frees the pixel memory, and the isRecycled check keeps it from being recycled
		// twice.
		if (shareBitmap!=null  && !shareBitmap.isRecycled()){
			shareBitmap.recycle();
		}
	}


}
