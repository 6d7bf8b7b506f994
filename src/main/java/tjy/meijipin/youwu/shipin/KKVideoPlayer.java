/*
 * Opens a screen that plays the video at the url given to go, using a standard controller. The
 * player follows the fragment's lifecycle: it pauses on pause, resumes on resume and is released
 * on destroy. Back is handed to the player.
 */
package tjy.meijipin.youwu.shipin;

import com.dueeeke.videocontroller.StandardVideoController;

import tjy.meijipin.R;

import dortaro.parent.ParentFragment;
import dortaro.ui.MyVideoView;

/**
 * Full-screen player of one video address; it starts playing when opened.
 */
public class KKVideoPlayer extends ParentFragment {
    MyVideoView videoView_player;

    public static void go(String url) {
        new KKVideoPlayer().addArgument("url", url).go();
    }

    @Override
    public int initContentViewId() {
        return R.layout.kk_video_player;
    }

    @Override
    public void initData() {
        videoView_player.setVideoController(new StandardVideoController(getContext()));
        videoView_player.setUrl(getArgument("url", ""));
        videoView_player.start();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView_player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView_player.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView_player.release();
    }

    @Override
    public boolean onBackPressed() {
        // The player's return value is passed on as it is, so the player alone decides whether
        // Back is consumed.
        return videoView_player.onBackPressed();
    }
}
