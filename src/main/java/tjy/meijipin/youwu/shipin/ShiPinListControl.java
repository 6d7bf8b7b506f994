/*
 * Acts as the controller for one page of the vertical video pager. Each time it is bound to an
 * item, it keeps the full video list and hands its layout and the item's media record to
 * ShiPinListTool. When playback starts, it forwards the player, that list and the position to the
 * same tool.
 */
package tjy.meijipin.youwu.shipin;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import douyin.DouYinController;
import douyin.util.simple.KVideoView;
import douyin.util.simple.VideoBean;

import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.youwu.Data_content_list;

public class ShiPinListControl extends DouYinController {
    public ShiPinListControl(@NonNull Context context) {
        super(context);
    }

    public ShiPinListControl(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShiPinListControl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    ShiPinListTool shiPinListTool = new ShiPinListTool();
    List<VideoBean> mVideoList;

    @Override
    public void initData(List<VideoBean> videos, int position, VideoBean data) {
        super.initData(videos, position, data);
        // Kept because onCommitStartPlay receives only a position, and the tool needs the list
        // that position indexes into.
        mVideoList = videos;
        // The cast relies on every VideoBean carrying a MediaBean, which
        // ShiPinListFragment.convertData sets for each entry it builds.
        shiPinListTool.iniItem(mControllerView, (Data_content_list.DataBean.ListBean.MediaBean) data.getData());
    }

    @Override
    public void onCommitStartPlay(KVideoView videoView, int position) {
        super.onCommitStartPlay(videoView, position);
        shiPinListTool.onStartPlay(videoView, mVideoList, position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kk_douyin_fragment_item;
    }
}
