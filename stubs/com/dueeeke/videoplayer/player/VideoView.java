// Stand-in for DKPlayer (com.dueeeke, not served by any registry); written from the app's callers
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * Video playback is a renderer and is not done here: this view keeps the URL and the play state
 * and shows a plain black frame with its controller on top. Nothing is loaded or decoded.
 */
public class VideoView extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    protected String mUrl;
    protected int mCurrentPlayState = STATE_IDLE;
    protected BaseVideoController mVideoController;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setVideoController(BaseVideoController videoController) {
        if (mVideoController != null) {
            removeView(mVideoController);
        }
        mVideoController = videoController;
        if (videoController != null) {
            videoController.setMediaPlayer(this);
            addView(videoController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            videoController.setPlayState(mCurrentPlayState);
        }
    }

    /**
     * From idle: prepared, then playing. From paused: playing again.
     */
    public void start() {
        if (mCurrentPlayState == STATE_IDLE) {
            setPlayState(STATE_PREPARED);
            setPlayState(STATE_PLAYING);
        } else if (mCurrentPlayState == STATE_PAUSED) {
            setPlayState(STATE_PLAYING);
        }
    }

    public void pause() {
        if (mCurrentPlayState == STATE_PLAYING) {
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (mCurrentPlayState == STATE_PAUSED) {
            setPlayState(STATE_PLAYING);
        }
    }

    public void release() {
        if (mCurrentPlayState != STATE_IDLE) {
            setPlayState(STATE_IDLE);
        }
    }

    public boolean isPlaying() {
        return mCurrentPlayState == STATE_PLAYING;
    }

    public int getCurrentPlayState() {
        return mCurrentPlayState;
    }

    /**
     * There is no full-screen mode here, so Back is never consumed.
     */
    public boolean onBackPressed() {
        return false;
    }

    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
    }
}
