/*
 * Plays back a recorded video whose path arrives in the "path" argument set by byData, and submits
 * it on confirm. upload first sends the file, and only when that response is OK passes the
 * returned fileName to Data_personal_realnamehigh. After a submit OK it closes the recording
 * activity by broadcast and finishes its own. The static initVideoView is shared with the sample
 * page: it wires play and pause, updates a label once a second, and starts playback at once. The
 * video file is deleted when the fragment is destroyed.
 */
package tjy.meijipin.geren.shimingrenzheng;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

import tjy.meijipin.R;
import tjy.meijipin.geren.jibenxinxi.Data_files_upload;

import dortaro.parent.ParentActivity;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

public class ShiMingRenZheng_GaoJi_YuLanFragment extends ParentFragment
{
    VideoView videoView;
    View btn_yulan_back;
    View btn_yulan_yes;
    View btn_yulan_play;
    View btn_yulan_stop;
    TextView tv_shipin_time;

    String path;
    @Override
    public void initData()
    {
        path = ""+getArgument("path",path);
        // File.length() gives 0 when the file does not exist, so the log also shows whether the
        // recording was written.
        LogTool.s("播放视频"+path+"   "+new File(path).length());
        videoView.setVideoURI(Uri.fromFile(new File(path)));


    }



    @Override
    public void initListener()
    {
        btn_yulan_back.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view)
            {
                getActivity().finish();
            }
        });
        btn_yulan_yes.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view)
            {
                upload();
            }
        });

        initVideoView(videoView,btn_yulan_play,btn_yulan_stop,tv_shipin_time);
    }

    public void upload()
    {
        showWaitingDialog("视频上传中...");
        // The fileName from this upload is what the second request needs, so the two calls must
        // run in this order.
        Data_files_upload.load(3,new File(path),new HttpUiCallBack<Data_files_upload>()
        {
            @Override
            public void onSuccess(Data_files_upload data)
            {
                if(data.isDataOkAndToast())
                {
                    Data_personal_realnamehigh.load(data.data.fileName,new HttpUiCallBack<Data_personal_realnamehigh>(){
                        @Override
                        public void onSuccess(Data_personal_realnamehigh data)
                        {
                            // Hidden as soon as the second response arrives, OK or not; the else
                            // below covers a failed upload, so both outcomes clear the dialog.
                            ParentActivity.hideWaitingDialogStac();
                            if(data.isDataOkAndToast())
                            {
                                CommonTool.showToast("提交成功");

                                // close() broadcasts the action ShiPinLuZhiActivity listens for,
                                // so the recorder finishes itself; finishing this activity then
                                // leaves both screens.
                                ShiPinLuZhiActivity.close();
                                getActivity().finish();
                            }
                        }
                    });
                }
                else
                {
                    ParentActivity.hideWaitingDialogStac();
                }
            }
        });
    }

    /**
     * Views come in as parameters so this can serve both the sample and preview pages.
     */
    public static void initVideoView(VideoView videoView, View btn_yulan_play, View btn_yulan_stop,TextView tv_shipin_time)
    {
        btn_yulan_play.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view)
            {
                videoView.start();
                btn_yulan_stop.setVisibility(View.VISIBLE);
                btn_yulan_play.setVisibility(View.GONE);
            }
        });
        btn_yulan_stop.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view)
            {
                videoView.pause();
                btn_yulan_stop.setVisibility(View.GONE);
                btn_yulan_play.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // After the video ends, the buttons return to the play state so it can be played
                // again.
                btn_yulan_stop.setVisibility(View.GONE);
                btn_yulan_play.setVisibility(View.VISIBLE);
            }
        });
        videoView.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                // Rounds the position to the nearest second: 1499 ms gives (1499+500)/1000 = 1 and
                // 1500 ms gives 2.
                UiTool.setTextView(tv_shipin_time, String.format("00:00:%02d", (videoView.getCurrentPosition()+500)/1000));
                videoView.postDelayed(this,1000);
            }
        },0);

        videoView.start();
        // Playback starts right away, so the stop button is shown and play is hidden to match.
        btn_yulan_stop.setVisibility(View.VISIBLE);
        btn_yulan_play.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            // The file goes with the page whether it was uploaded or not; any exception is only
            // logged.
            new File(path).delete();
        }
        catch (Exception e)
        {
            LogTool.ex(e);
        }
    }

    /**
     * Puts the path in the arguments under the key initData reads back.
     */
    public static ParentFragment byData(String path)
    {
        ParentFragment fragment = new ShiMingRenZheng_GaoJi_YuLanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path",path);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int initContentViewId()
    {
        return R.layout.shiming_renzheng_gaoji_yulan;
    }
}
