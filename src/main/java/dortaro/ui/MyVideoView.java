package dortaro.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * A VideoView that remembers the one started last, so a screen can pause, resume and release it
 * with its own lifecycle through getCurrVideoView().
 */
public class MyVideoView extends VideoView {
    static MyVideoView currVideoView;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The player started last, or null once it has been released.
     */
    public static MyVideoView getCurrVideoView() {
        return currVideoView;
    }

    @Override
    public void start() {
        // Only one player plays at a time: starting this one stops the previous one.
        if (currVideoView != null && currVideoView != this) {
            currVideoView.release();
        }
        currVideoView = this;
        super.start();
    }

    @Override
    public void release() {
        super.release();
        if (currVideoView == this) {
            currVideoView = null;
        }
    }
}
