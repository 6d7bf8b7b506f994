/*
 * Records a verification video of at most about 30 seconds to a cache .mp4 file and hands it to
 * the preview page. onCreate sets up a full-screen window without a title and inflates the layout.
 * It then runs initData to attach MediaRecoderUtils to the SurfaceView, and listens for the close
 * broadcast that the preview sends after a successful submit. beginRecord and endRecord swap the
 * buttons and start or stop a counter posted on the time label; endRecord then opens the preview
 * with outPath.
 */
package tjy.meijipin.geren.shimingrenzheng;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.io.File;

import tjy.meijipin.R;

import dortaro.parent.ParentActivity;
import dortaro.parent.ParentFragment;

import utils.kkutils.AppTool;
import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.FileTool;
import utils.kkutils.common.LayoutInflaterTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.common.ViewTool;
import utils.kkutils.parent.KKViewOnclickListener;

public class ShiPinLuZhiActivity extends ParentActivity 
{
    SurfaceView surfaceView;
    View btn_record_close;
    View btn_end_record;
    View btn_begin_record;
    View btn_change_camera;
    TextView tv_shipin_time;
    TextView tv_shipin_tishi;

    View parent;
    MediaRecoderUtils mediaRecoderTool;
    /**
     * Fixed when the activity is created, so every recording made in the same activity goes to
     * this one path.
     */
    public String outPath =  FileTool.initCacheFile("DICM", System.currentTimeMillis()+".mp4").getAbsolutePath();
    Runnable timeRunable;
    /**
     * Action name shared by close() and the receiver bound in onCreate, which finishes the
     * activity.
     */
    public static String action_close_shipin_luzhi = "action_close_shipin_luzhi";
    public static void close()
    {
        BroadcastReceiverTool.sendAction(action_close_shipin_luzhi);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        parent = LayoutInflaterTool.getInflater(5, R.layout.shipin_luzhi).inflate();
        setContentView(parent);
        ViewTool.initViews(parent,this,null);

        // Runs after the layout is set and initViews has run, as it uses surfaceView and the
        // record buttons.
        initData();

        BroadcastReceiverTool.bindAction(this, new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                finish();
            }
        },action_close_shipin_luzhi);

        // Reuses the sample page's helper to put the user's name into the hint.
        ShiMingRenZheng_GaoJi_FanBenFragment.setTiShi(tv_shipin_tishi);

        btn_change_camera.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view)
            {
                mediaRecoderTool.changeCamera();
            }
        });
        btn_record_close.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view)
            {
                finish();
            }
        });
    }

    @Override
    public void initData()
    {
        mediaRecoderTool = new MediaRecoderUtils();
        mediaRecoderTool.init(surfaceView);

        btn_end_record.setVisibility(View.GONE);
        btn_begin_record.setVisibility(View.VISIBLE);
        btn_begin_record.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view)
            {
                beginRecord();
            }
        });
        btn_end_record.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view)
            {
                endRecord();
            }
        });
    }

    int time =0;
    public void beginRecord()
    {
        CommonTool.showToast("开始录制");
        mediaRecoderTool.startVideoRecode(outPath);
        btn_end_record.setVisibility(View.VISIBLE);
        btn_begin_record.setVisibility(View.GONE);
        // Switching cameras is hidden during recording and comes back in endRecord.
        btn_change_camera.setVisibility(View.GONE);

        time = 0;
        // timeRunable is null at first and after every endRecord, so each recording gets a new
        // Runnable.
        if(timeRunable==null)
            timeRunable = new Runnable() {
                @Override
                public void run()
                {

                    // The first run comes straight from beginRecord, so time is 1 at once and the
                    // label reads 00:00:01; the run that makes time 31, about 30 seconds later,
                    // ends the recording instead of posting again.
                    time++;

                    if(time>30)
                    {
                        // performClick goes through the end button's listener, which calls
                        // endRecord.
                        btn_end_record.performClick();
                        return;
                    }

                    UiTool.setTextView(tv_shipin_time, String.format("00:00:%02d", time));
                    tv_shipin_time.postDelayed(this,1000);
                }
            };

        timeRunable.run();
    }

    public void endRecord()
    {
        mediaRecoderTool.stop();

        btn_end_record.setVisibility(View.GONE);
        btn_begin_record.setVisibility(View.VISIBLE);
        btn_change_camera.setVisibility(View.VISIBLE);
        // Drops the pending tick so the counter stops when recording is ended by hand.
        tv_shipin_time.removeCallbacks(timeRunable);
        timeRunable =null;
        UiTool.setTextView(tv_shipin_time,String.format("00:00:00"));

        Intent shipinUri = new Intent();
        shipinUri.setData(Uri.fromFile(new File(outPath)));
        LogTool.s("视频录制："+ outPath);
        success(outPath);
    }

    public void success(String path)
    {
        // The preview deletes this file when it is destroyed.
        ShiMingRenZheng_GaoJi_YuLanFragment.byData(path).go();
    }

    public static void go(ParentFragment fragment)
    {
        // Uses AppTool.currActivity as the Intent's context; the result with request code 2 goes
        // to the given fragment.
        fragment.startActivityForResult(new Intent(AppTool.currActivity, ShiPinLuZhiActivity.class), 2);
    }


}
