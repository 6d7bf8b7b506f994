/*
 * Shows the sample video for advanced verification and a hint where the user's name replaces XXX,
 * then leads to recording. Playback controls come from the preview page's initVideoView, and the
 * recording activity reuses setTiShi for its own hint. The record button starts
 * ShiPinLuZhiActivity and finishes the current activity.
 */
package tjy.meijipin.geren.shimingrenzheng;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import tjy.meijipin.R;
import tjy.meijipin.denglu.Data_login;

import dortaro.parent.ParentFragment;

import utils.kkutils.AppTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.parent.KKViewOnclickListener;

public class ShiMingRenZheng_GaoJi_FanBenFragment extends ParentFragment
{
    VideoView videoView;
    View btn_yulan_play;
    View btn_yulan_stop;
    TextView tv_shipin_time;
    View btn_renzheng;

    TextView tv_fanben_tishi;
    @Override
    public void initData()
    {
        titleTool.setTitle("认证范本");

        Uri videoUri = Uri.parse("android.resource://"
                + AppTool.getApplication().getPackageName() + "/");
        videoView.setVideoURI(videoUri);


        ShiMingRenZheng_GaoJi_YuLanFragment.initVideoView(videoView,btn_yulan_play,btn_yulan_stop,tv_shipin_time);
        setTiShi(tv_fanben_tishi);
    }

    /**
     * Edits the text already in the view, so the layout must contain XXX; a second call finds no
     * XXX and leaves the text unchanged.
     */
    public static void setTiShi(TextView tv_fanben_tishi)
    {
        String str = tv_fanben_tishi.getText().toString();
        str = str.replace("XXX",  Data_login.getLoginBaseInfo().name);
        UiTool.setTextView(tv_fanben_tishi,str);
    }

    @Override
    public void initListener()
    {
        btn_renzheng.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view)
            {
                ShiPinLuZhiActivity.go(ShiMingRenZheng_GaoJi_FanBenFragment.this);
                getActivity().finish();
            }
        });
    }

    @Override
    public int initContentViewId()
    {
        return R.layout.shiming_renzheng_gaoji;
    }




}
