// Stand-in for the douyin swipe-video list library (not served by any registry); written from the app's callers
package douyin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.controller.BaseVideoController;

import java.util.List;

import douyin.util.simple.KVideoView;
import douyin.util.simple.VideoBean;

/**
 * The layer over one page's player. DouYinAdapter binds it to a page with initData and calls
 * onCommitStartPlay when that page becomes the one playing.
 */
public abstract class DouYinController extends BaseVideoController {
    protected int mPosition;
    protected VideoBean mData;

    public DouYinController(@NonNull Context context) {
        super(context);
    }

    public DouYinController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DouYinController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initData(List<VideoBean> videos, int position, VideoBean data) {
        mPosition = position;
        mData = data;
    }

    /**
     * The page at position has started playing in videoView.
     */
    public void onCommitStartPlay(KVideoView videoView, int position) {
    }

    /**
     * The inflated page layout.
     */
    public View getView() {
        return mControllerView;
    }
}
