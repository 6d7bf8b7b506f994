// Stand-in for the douyin swipe-video list library (not served by any registry); written from the app's callers
package douyin.util.simple;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * The player of one page. Like VideoView it only keeps the URL and the play state over a plain
 * frame; no video is decoded or drawn.
 */
public class KVideoView extends VideoView {
    public KVideoView(Context context) {
        super(context);
    }

    public KVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseVideoController getController() {
        return mVideoController;
    }
}
