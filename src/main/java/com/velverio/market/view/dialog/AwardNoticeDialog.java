/*
 * Shows a contest award notice as a dialog with two pages in a PagingViewPager: a notice page with
 * a text template filled from a push message, and a result page filled from a prize request. The
 * constructor builds both pages, and show() displays the dialog. Tapping the open icon spins it
 * and starts the prize and invitation requests. When a prize answer arrives, the result page is
 * filled, the spin is cancelled, and the end listener turns to page 1. From the result page the
 * user can share a screenshot through a share-URL request, or close the dialog and open the
 * registration screen with the bonus split; values filled by earlier steps are read from shared
 * fields.
 */
package com.velverio.market.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.share.ShareHelper;
import com.evdevan.comm.share.listener.OnShareDialogListener;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.image.JImageUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.view.CleanCacheDialog;
import com.evdevan.sharelibs.sharemedia.ShareWebUrlMedia;
import com.evdevan.sharelibs.util.PlatformType;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.contest.activity.GameRegisterActivity;
import com.velverio.market.module.contest.bean.ResponsePushAward;
import com.velverio.market.module.home.mapper.ShareTypeMapper;
import com.velverio.market.service.contestService.ContestService;
import com.velverio.market.service.contestService.response.ResponseMyAllPrize;
import com.velverio.market.service.contestService.response.ResponseUserInvite;
import com.velverio.market.service.home.response.ResponseShareUrl;
import com.velverio.market.service.personalService.PersonalService;
import com.velverio.market.util.BitmapHelper;
import com.velverio.market.view.viewpager.FlipHorizontalTransformer;
import com.velverio.market.view.viewpager.PagingViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 大赛中奖弹窗
 */
public class AwardNoticeDialog implements View.OnClickListener{
    /**
     * matchname, rank and unm hold only the part before the first "|" of the push values; uid and
     * matchno are stored as received.
     */
    private String matchname;
    private String rank;
    private String unm;
    private String uid;
    private String matchno;
    private PagingViewPager viewPager;
    private View resultView;
    private TextView awardNameTv;
    private TextView awardMoneyTv;
    private ImageView awardIconIv;
    private TextView awardInviteTv;
    private TextView weekRankTv;
    private TextView awardTimeTv;
    private TextView totalRankTv;
    private Context context;
    private RelativeLayout award_header_bg;
    private ObjectAnimator awardOpenAnim;
    private TextView awardContentTv;
    private ImageView awardOpenIv;
    /**
     * The dialog built in initView; both delete icons and the register tap dismiss it.
     */
    private CleanCacheDialog mChooseDialog;
    private String shareUrlPath;
    private Bitmap bitmap;
    /**
     * Link from the invitation answer; it stays null until that request succeeds with data.
     */
    public String invitataionUrl;
    /**
     * Taken from the push message first, then replaced by the prize answer's value if one arrives;
     * it is passed to the registration screen.
     */
    private String cooperator;
    /**
     * allbonus and invitBonus stay 0.0 until setResultView runs with prize data.
     */
    private double allbonus;// 奖金
    private double invitBonus;// 邀请奖金
    private double prizebonus;//实际购买奖金（奖金 - 邀请奖金）

    /**
     * Builds the dialog at once but does not show it. Sharing casts context to Activity, so the
     * share path needs an Activity here.
     */
    public AwardNoticeDialog(Context context, ResponsePushAward pushAward, String rawAwardContent) {
        this.context = context;
        initView(pushAward,rawAwardContent);
    }

    /**
     * Inflates the outer layout, wraps it in a dialog sized to its content and sets up both pages.
     * A tap outside does not close it, so the user leaves through a delete icon or the register
     * button. Returns the same dialog stored in mChooseDialog.
     */
    public CleanCacheDialog initView(ResponsePushAward pushAward, String rawAwardContent) {
        View view = View.inflate(context, R.layout.dialog_awardnotice_layout, null);
        mChooseDialog = new CleanCacheDialog(context, view, R.style.mydialog);
        mChooseDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mChooseDialog.getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        mChooseDialog.setCanceledOnTouchOutside(false);

        initViewPager(view, mChooseDialog, pushAward, rawAwardContent);

        return mChooseDialog;
    }

    /**
     * Skips the call while the dialog is already on screen.
     */
    public void show() {
        if (mChooseDialog != null && !mChooseDialog.isShowing())
            mChooseDialog.show();
    }

    /**
     * Page 0 is the notice and page 1 the result; the order of the list fixes the index used by
     * setCurrentItem(1) in the animation listener.
     */
    private void initViewPager(View v, CleanCacheDialog mChooseDialog, ResponsePushAward pushAward, String rawAwardContent) {
        viewPager = (PagingViewPager) v.findViewById(R.id.vp);

        View noticeView = null;
        ArrayList<View> views = new ArrayList<>();
        views.add((noticeView = View.inflate(context, R.layout.dialog_award_notice, null)));
        resultView = View.inflate(context, R.layout.dialog_award_result, null);
        views.add(resultView);

        viewPager.setAdapter(new MyAdapter(views));
        // The only page change in this class is the setCurrentItem call in the animation end
        // handler.
        viewPager.setPagingEnabled(false);
        viewPager.setPageTransformer(true, new FlipHorizontalTransformer());

        // The notice must be set up first: getReplaceContent fills unm and uid, which
        // initResultView then puts on the result page.
        initNoticeView(noticeView, mChooseDialog, pushAward, rawAwardContent);
        initResultView(resultView, mChooseDialog);
    }

    private void initResultView(View resultView, final CleanCacheDialog mChooseDialog) {
        ImageView awardDeleteIv = (ImageView) resultView.findViewById(R.id.award_delete_iv);
        award_header_bg = (RelativeLayout) resultView.findViewById(R.id.award_header_bg);
        awardIconIv = (ImageView) resultView.findViewById(R.id.award_icon_iv);
        awardNameTv = (TextView) resultView.findViewById(R.id.award_name_tv);
        awardMoneyTv = (TextView) resultView.findViewById(R.id.award_money_tv);
        ImageView getMoneyAward = (ImageView) resultView.findViewById(R.id.get_money_iv);
        awardInviteTv = (TextView) resultView.findViewById(R.id.award_invite_tv);
        weekRankTv = (TextView) resultView.findViewById(R.id.week_rank_tv);
        totalRankTv = (TextView) resultView.findViewById(R.id.total_rank_tv);
        awardTimeTv = (TextView) resultView.findViewById(R.id.award_time_tv);
        Button shareBt = (Button) resultView.findViewById(R.id.share_btn);

        // The date shown is the device's current one, not a value from the server.
        awardNameTv.setText(unm);
        String dateStringCurrent = JDate.getDateStringCurrent();
        LogUtils.d(dateStringCurrent);
        awardTimeTv.setText(dateStringCurrent);
        //用户头像
        AccountUtils.showUserIconByUID(context, uid, awardIconIv);
        // These three share this class's onClick, which tells them apart by view id; the notice
        // page's delete icon uses its own listener instead.
        shareBt.setOnClickListener(this);
        awardDeleteIv.setOnClickListener(this);
        getMoneyAward.setOnClickListener(this);
    }

    private void initNoticeView(View noticeView, final CleanCacheDialog mChooseDialog, ResponsePushAward pushAward, String rawAwardContent) {
        ImageView awardDeleteIv = (ImageView) noticeView.findViewById(R.id.award_delete_iv);
        awardContentTv = (TextView) noticeView.findViewById(R.id.award_content_tv);
        awardOpenIv = (ImageView) noticeView.findViewById(R.id.award_open_iv);

        awardDeleteIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mChooseDialog.dismiss();
            }
        });
        // Runs after awardContentTv is found, since it writes the filled template into that view.
        getReplaceContent(pushAward, rawAwardContent);
        // Each tap creates a new animator and sends both requests again.
        awardOpenIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showOpenAmin();
                getMyAllPize();//获取奖励数据
            }
        });
    }

    /**
     * 动画
     */
    private void showOpenAmin() {
        // One turn of the icon around its vertical axis, from 360 to 0 degrees, per second.
        awardOpenAnim = ObjectAnimator.ofFloat(awardOpenIv, "rotationY", new float[]{360, 0}).setDuration(1000);
        // 10000000 repeats of 1000 ms last about 116 days, so in practice the spin runs until a
        // request callback cancels it.
        awardOpenAnim.setRepeatCount(10000000);
        awardOpenAnim.start();
        // The listener is added after start(); it still hears the end, because cancel() on a
        // running animator reports an end to its listeners.
        awardOpenAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reached when the success callback cancels the animator; the failure callback
                // removes listeners first, so its cancel never gets here.
                super.onAnimationEnd(animation);
                viewPager.setCurrentItem(1, true);//显示奖励结果
            }
        });
    }

    /**
     * 获取我在某场比赛的奖励情况
     */

    private void getMyAllPize() {
        // The prize request and the invitation request run independently and may finish in either
        // order. Only a prize answer turns the notice to its result page; a failure keeps the notice.
        ContestService.getInstance().getMyAllPrize(AccountUtils.getRequestSmart(context), matchno, new BaseCallBack<ResponseMyAllPrize>() {
            @Override
            public void onSuccess(ResponseMyAllPrize responseMyAllPrize) {
                // With null data the result page keeps its layout defaults, but the cancel below
                // still turns the page.
                ResponseMyAllPrize.DataBean data = responseMyAllPrize.getData();
                if(data!=null){
                    setResultView(data);
                }
                // Stops the spin and, through the end listener, shows page 1.
                awardOpenAnim.cancel();
            }


            @Override
            protected void onFailure(int i, String s, String s1) {
                // With the listeners removed, cancel() stops the icon without calling
                // onAnimationEnd, so the notice page stays.
                awardOpenAnim.removeAllListeners();
                awardOpenAnim.cancel();
            }
        });


        // Its answer only sets invitataionUrl; a failure is ignored and leaves the field as it
        // was.
        ContestService.getInstance().getInvitation(AccountUtils.getRequestSmart(context), matchno, new BaseCallBack<ResponseUserInvite>() {
            @Override
            public void onSuccess(ResponseUserInvite responseUserInvite) {
                ResponseUserInvite.DataBean data = responseUserInvite.getData();
                if (data != null) {
                    invitataionUrl = data.getUrl();
                }
            }
            @Override
            protected void onFailure(int i, String s, String s1) {

            }
        });
    }

    /**
     * 给控件赋值
     *
     * @param dataBean
     */

    private void setResultView(ResponseMyAllPrize.DataBean dataBean) {
        allbonus = dataBean.getAllbonus();
        cooperator = dataBean.getCooperator();
        // Uses Java's double-to-string form, so a bonus of 100 shows as "100.0".
        awardMoneyTv.setText(allbonus + "");
        ResponseMyAllPrize.DataBean.InviteprizeBean inviteprize = dataBean.getInviteprize();
        List<ResponseMyAllPrize.DataBean.PrizesBean> prizes = dataBean.getPrizes();
        // With no invite prize, invitBonus stays 0 and the invite line keeps its layout text.
        if (inviteprize != null) {
            invitBonus = inviteprize.getBonus();
            int validnumber = inviteprize.getValidnumber();
            awardInviteTv.setText(context.getResources().getString(R.string.cheng_gong_yao_qing) + validnumber + context.getResources().getString(R.string.wei_hao_you_can_sai)
                    + LanguageTransferUtils.getInstance(MarketApplication.baseContext ).BASE_REWARD+ invitBonus +LanguageTransferUtils.getInstance(MarketApplication.baseContext ).BASE_YUAN);
        }
        // Entries of prizetype 0 write the weekly line and any other type writes the overall line;
        // a later entry of the same kind overwrites an earlier one. Example: types [0, 2] fill
        // both lines, while [1, 1] leave only the second entry's overall line.
        if (prizes != null) {
            for (int i = 0; i < prizes.size(); i++) {
                ResponseMyAllPrize.DataBean.PrizesBean prizesBean = prizes.get(i);
                if (prizesBean.getPrizetype() == 0) {
                    weekRankTv.setText(context.getResources().getString(R.string.zhou_pai_ming_di) + prizesBean.getRank() + LanguageTransferUtils.getInstance(MarketApplication.baseContext ).BASE_MING+
                            LanguageTransferUtils.getInstance(MarketApplication.baseContext ).BASE_REWARD+prizesBean.getBonus()+ LanguageTransferUtils.getInstance(MarketApplication.baseContext ).BASE_YUAN);
                } else {
                    totalRankTv.setText(context.getResources().getString(R.string.zhong_pai_ming_di) + prizesBean.getRank() +LanguageTransferUtils.getInstance(MarketApplication.baseContext ).BASE_MING+ context.getResources().getString(R.string.yu_ji_jiang_li) + prizesBean.getBonus() +
                            LanguageTransferUtils.getInstance(MarketApplication.baseContext ).BASE_YUAN);
                }
            }
        }

    }


    /**
     * 获取替换内容
     */
    private void getReplaceContent(ResponsePushAward pushAward, String rawAwardContent) {
        //获取数据
        matchname = pushAward.getMatchname();// 比赛名称
        // matchno and uid are kept whole, while the other fields pass through getFirstStr below.
        matchno = pushAward.getMatchno();
        cooperator = pushAward.getCooperator();
        unm = pushAward.getUnm();   //用户昵称
        uid = pushAward.getUid();
        String week = pushAward.getWeek();
        rank = pushAward.getRank(); //排名
        String award = pushAward.getAward();
        //数据处理
        rank = getFirstStr(rank);
        matchname = getFirstStr(matchname);
        unm = getFirstStr(unm);
        String weekRank = getFirstStr(week);
        String awardNum =  getFirstStr(award);
        LogUtils.d(rank+awardNum);
        // Each ##name## placeholder is replaced by its value everywhere it appears in the
        // template.
        if (rawAwardContent.contains("##matchname##")) {
            rawAwardContent = rawAwardContent.replace("##matchname##", matchname);

        }
        if (rawAwardContent.contains("##unm##")) {
            rawAwardContent = rawAwardContent.replace("##unm##", unm);
        }
        if (rawAwardContent.contains("##week##")) {
            rawAwardContent = rawAwardContent.replace("##week##",weekRank );
        }
        if (rawAwardContent.contains("##rank##")) {
            rawAwardContent = rawAwardContent.replace("##rank##", rank);
        }
        if (rawAwardContent.contains("##award##")) {
            rawAwardContent = rawAwardContent.replace("##award##", awardNum);
        }
        //指定字体颜色以及大小
        int rankstart = rawAwardContent.indexOf(rank);
        // Only the first occurrence is styled: for the text "Week 1, rank 1" and rank "1", the
        // span covers the "1" after "Week". An empty value gives index 0 and a zero-length span.
        int awardStart = rawAwardContent.indexOf(awardNum);
        SpannableString spannableString = new SpannableString(rawAwardContent);
        // A negative index means the value is absent from the text, so it gets no style; style0
        // marks the rank and style1 the award amount.
        if (rankstart >= 0) {
            spannableString.setSpan(new TextAppearanceSpan(context, R.style.style0), rankstart, rankstart + rank.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (awardStart >= 0) {
            spannableString.setSpan(new TextAppearanceSpan(context, R.style.style1),awardStart,awardStart+awardNum.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        awardContentTv.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Returns the text before the first "|", or "" when str has no "|"; str must not be null.
     * Examples: "3|7" gives "3", "|7" gives "", and "3" gives "".
     */
    private String getFirstStr(String str) {
        String content ="";
        if(str.contains("|")){
            String[] splits = str.split("\\|");
            content = splits[0];
        }
        return content;
    }


    /**
     * Handles only the result page's buttons; the delete id also exists on the notice page, but
     * that view has its own listener.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.award_delete_iv){
            mChooseDialog.dismiss();
        }else if(v.getId()==R.id.share_btn){
            LogUtils.d(matchname);
            String title = LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_ADVERTISEMENT1;
            // Takes the screenshot from the result page as currently drawn, then crops it; the
            // cropped bitmap is kept in the field that shareUrl uploads and attaches.
            bitmap = JImageUtil.screenCapture(resultView);
            bitmap = BitmapHelper.cropBitmap(context, bitmap,55);
            shareUrl(title);
        }else if(v.getId()==R.id.get_money_iv){
            //去报名
            mChooseDialog.dismiss();
            // The registration screen gets the bonus without the invite part: allbonus 100 and
            // invitBonus 30 give prizebonus 70, and with no invite bonus the whole 100 is passed.
            if(invitBonus!=0) {
                prizebonus = allbonus - invitBonus;
            }else {
                prizebonus = allbonus;
            }
            // Runs after dismiss(); if the prize answer never arrived, both bonus values are 0.
            GameRegisterActivity.startActivity(context, matchno, prizebonus,invitBonus,cooperator);
        }
    }
    /**
     * 分享
     */

    private void shareUrl(final String title) {
        // Sends the cropped screenshot and title to get a share link and an image URL. Only a
        // success with data opens the platform chooser, and a failure shows nothing.
        PersonalService.getInstance().getShareUrl(AccountUtils.getRequestSmart(context), bitmap, title, ShareTypeMapper.SHARE_TYPE_MATCHWARD, new BaseCallBack<ResponseShareUrl>() {
            @Override
            public void onSuccess(ResponseShareUrl responseShareUrl) {
                ResponseShareUrl.DataBean data = responseShareUrl.getData();
                if (data != null) {
                    shareUrlPath = data.getUrl();
                    String sharImgUrl = data.getImage();

                    final ShareWebUrlMedia mWebPageMedia = new ShareWebUrlMedia();
                    mWebPageMedia.setImageBitmap(bitmap);
                    mWebPageMedia.setImageUrl(sharImgUrl);
                    mWebPageMedia.setTitle(title);
                    mWebPageMedia.setWebPageUrl(shareUrlPath);
                    mWebPageMedia.setDescription(matchname);

                    // context is cast to Activity here, so the dialog must have been built with
                    // one. The chosen platform then shares the page URL, title, match name and
                    // bitmap.
                    ShareHelper.showShareDialog((Activity) context, new OnShareDialogListener() {
                        @Override
                        public void onShareClick(PlatformType platformType) {
                            ShareHelper.shareUrl((Activity) context, platformType, mWebPageMedia, null);
                        }
                    });
                }
            }

            @Override
            protected void onFailure(int errorType, String errorNo, String errorMsg) {

            }
        });
    }


    /**
     * Serves the fixed list of two pages; the object for each position is the page view itself.
     */
    public class MyAdapter extends PagerAdapter {
        ArrayList<View> imageViews;

        public MyAdapter(ArrayList<View> mViews) {
            imageViews = mViews;
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        /**
         * Adds the prebuilt view for the position instead of inflating one, so each page keeps the
         * widgets the dialog's fields point to.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = imageViews.get(position);
            container.addView(view);
            return view;
        }

        /**
         * The identity check works because instantiateItem returns the view itself as its key
         * object.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
