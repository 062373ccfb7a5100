/*
 * Plays a video bundled with the app, loaded from an android.resource URI built from the package
 * name and BaseRouteService.getVideoId(). onCreate finds the views, sets the URI and then installs
 * listeners. Playback starts in onPrepared, which first seeks back to any saved position. onPause
 * saves the position and pauses the captured MediaPlayer, onResume restarts playback, and
 * onDestroy stops and releases it. The close button and playback completion both finish the
 * activity.
 */
package com.velverio.market.module.home.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.moduleconfig.BaseRouteService;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.home.view.FullVideoView;

public class ExprienceVideoActivity extends MarketBaseActivity{
    /**
     * Compared with the intent's action in initData; a match sets isInstall.
     */
    public static String isFirst = "isFirst";

    private FullVideoView mVideoView;
    private MediaPlayer mMediaPlayer;
    private View mCloseView;
    private View mStartView;
    /**
     * Playback position in milliseconds saved in onPause; 0 means start from the beginning when
     * the player is prepared.
     */
    private int curPosition;
    private String action;
    private boolean isInstall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_exprience);
        initVIew();
        initData();
        initListener();
    }


    private void initData() {
        action = getIntent().getAction();
        // TextUtils.equals also accepts a null action, which simply leaves isInstall false.
        if (TextUtils.equals(action, isFirst)){
            isInstall = true;
        }
        // 设置VideoView要显示的视频
        Uri uri = Uri.parse("android.resource://"+getPackageName()
                + "/"
                + BaseRouteService.getVideoId());
        // Only sets the source; playback waits for the prepared callback installed in
        // initListener.
        mVideoView.setVideoURI(uri);
    }

    private void initVIew() {
        mVideoView = (FullVideoView) findViewById(R.id.exprience_videoview);
        mCloseView = findViewById(R.id.exprience_close);
        mStartView = findViewById(R.id.btn_video_start);
        mStartView.setVisibility(View.GONE);
    }

    private void initListener() {
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performCloseClick();
            }
        });
        mStartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mVideoView.canPause()){
                    mVideoView.start();
                    mStartView.setVisibility(View.GONE);
                }
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The player reference exists only after preparation, so onPause and onResume do
                // nothing with it until then.
                mMediaPlayer = mediaPlayer;
                // A position saved in onPause, for example 5300 ms, makes a re-prepared video
                // continue from there instead of from 0.
                if(curPosition!=0){
                    mMediaPlayer.seekTo(curPosition);
                }
                mVideoView.start(); //开始播放视频
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onVideoComplete();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Only logs the error code; the activity stays open.
                LogUtils.d("mytag onerror what:"+what);
                return true;//返回true，系统不再调用onCompletionListener
            }
        });

    }

    private void performCloseClick() {
        finish();
    }

    private void onVideoComplete() {
        if (isInstall){
            finish();
        }else
        finish();
    }

    @Override
    protected void onPause() {
        if(mMediaPlayer!=null){
            // Saves the position before pausing so onPrepared can seek to it if the player is
            // prepared again.
            curPosition = mMediaPlayer.getCurrentPosition();
            mMediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only once a player has been captured; before preparation, onPrepared starts
        // playback itself.
        if(mMediaPlayer!=null){
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {

        // Stops the VideoView first, then releases the captured player and clears both references.
        mVideoView.stopPlayback();
        mVideoView = null;
        if(mMediaPlayer!=null){
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        super.onDestroy();
    }
}
