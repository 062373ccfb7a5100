/*
 * Supplies a custom pull-to-refresh header for SmartRefreshLayout by inflating its own layout into
 * this RelativeLayout and finding a tip text, an arrow image and a loading image. Each constructor
 * runs initView. After that the library drives the header through the RefreshHeader callbacks.
 * Only onStateChanged does any work: it changes the text, the arrow's visibility and rotation, and
 * starts or stops the frame animation on the loading image's background. The other callbacks do
 * nothing, and onFinish asks for no delay.
 */
package com.fennoto.basebrokers.refreshhead;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.fennoto.basebrokes.R;

public class Broker_RefreshHead extends RelativeLayout implements RefreshHeader{

    /**
     * Kept only so onStateChanged can look up string resources.
     */
    private Context context;
    private TextView tipText;
    private ImageView arrowView;
    private ImageView loadingView;
    private AnimationDrawable animation;
    public Broker_RefreshHead(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }
    public Broker_RefreshHead(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public Broker_RefreshHead(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Inflating with this as the root makes the layout's children children of this header. The
     * three lookups must be done before onStateChanged runs, which is why every constructor calls
     * this.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.broker_refresh_head_layout, this);
        tipText = (TextView) findViewById(R.id.tv_loading_tip);
        arrowView = (ImageView) findViewById(R.id.iv_loading);
        loadingView = (ImageView) findViewById(R.id.iv_loading_animation);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;  //指定为平移，不能null
    }

    @Override
    public void setPrimaryColors(int... colors) {
        //主题色，不处理
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        //初始化
    }

    @Override
    public void onPulling(float percent, int offset, int footerHeight, int extendHeight) {
        //下拉
    }

    @Override
    public void onReleasing(float percent, int offset, int footerHeight, int extendHeight) {
        //释放中
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int footerHeight, int extendHeight) {
        //释放
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int footerHeight, int extendHeight) {
        //释放完成动画开始
    }

    /**
     * Returning 0 lets the header close as soon as the refresh ends, with no extra wait.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        //执行完成需要延迟的时间
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        //是否滑动，暂不滑动
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        //水平滑动
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        //状态改变
        switch (newState) {
            case PullDownToRefresh:
                //下拉刷新开始
                tipText.setText(context.getString(R.string.broker_pull_to_refresh_pull_label));
                arrowView.setVisibility(View.VISIBLE);
                // rotation animates to an absolute angle. Coming back from ReleaseToRefresh turns
                // the arrow back from 180, and repeated pulls stay at 0.
                arrowView.animate().rotation(0);
                loadingView.setVisibility(View.GONE);
                // The background is read again and cast every time, so the field holds the latest
                // one. Stopping it here halts a spin left running by an earlier Refreshing state.
                animation = (AnimationDrawable) loadingView.getBackground();
                animation.stop();
                break;
            case Refreshing:
                //正在刷新
                tipText.setText(context.getString(R.string.broker_pull_to_refresh_refreshing_label));
                arrowView.setVisibility(View.GONE);
                loadingView.setVisibility(VISIBLE);
                animation = (AnimationDrawable) loadingView.getBackground();
                // The frames keep cycling until a later PullDownToRefresh or ReleaseToRefresh
                // stops them.
                animation.start();
                break;
            case ReleaseToRefresh:
                //释放
                tipText.setText(context.getString(R.string.broker_pull_to_refresh_release_label));
                arrowView.setVisibility(View.VISIBLE);
                arrowView.animate().rotation(180);
                loadingView.setVisibility(View.GONE);
                animation = (AnimationDrawable) loadingView.getBackground();
                animation.stop();
                break;
            // Other states, including the end of a refresh, leave the views as the last handled
            // state set them. The loading image can therefore stay visible and animating until the
            // next pull.
            default:
                break;
        }
    }
}
