// Stand-in for DKPlayer (com.dueeeke, not served by any registry); written from the app's callers
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * The layer over a VideoView: it inflates getLayoutId() into itself and hears each play state.
 */
public abstract class BaseVideoController extends FrameLayout {
    protected View mControllerView;
    protected VideoView mMediaPlayer;

    public BaseVideoController(@NonNull Context context) {
        this(context, null);
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 0 for no layout.
     */
    protected abstract int getLayoutId();

    protected void initView() {
        if (getLayoutId() != 0) {
            mControllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        }
    }

    public void setMediaPlayer(VideoView mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    /**
     * Called by the VideoView on each state change (VideoView.STATE_*).
     */
    public void setPlayState(int playState) {
    }
}
