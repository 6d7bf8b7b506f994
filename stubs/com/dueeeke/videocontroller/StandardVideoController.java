// Stand-in for DKPlayer (com.dueeeke, not served by any registry); written from the app's callers
package com.dueeeke.videocontroller;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * A play/pause button in the middle of the frame; a tap toggles the player.
 */
public class StandardVideoController extends BaseVideoController {
    TextView playButton;

    public StandardVideoController(@NonNull Context context) {
        this(context, null);
    }

    public StandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Returning 0 means no layout is inflated, so the only control is the play button added in
        // initView; DKPlayer's own controller inflates a full layout with seek bar and full-screen
        // button.
        return 0;
    }

    @Override
    protected void initView() {
        super.initView();
        playButton = new TextView(getContext());
        playButton.setTextColor(Color.WHITE);
        playButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        playButton.setText("\u25B6");
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaPlayer == null) {
                    return;
                }
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                } else {
                    mMediaPlayer.start();
                }
            }
        });
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        playButton.setText(playState == VideoView.STATE_PLAYING ? "\u275A\u275A" : "\u25B6");
    }
}
