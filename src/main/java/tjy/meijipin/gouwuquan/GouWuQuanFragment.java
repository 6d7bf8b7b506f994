/*
 * Shows the shopping-coupon screen, filled from a Data_coupon_index response. Each load stores a
 * response that passes isDataOkAndToast in data, and initViews then redraws the face value, draw
 * banner, coupon and lading counts, reminder state and super-coupon tabs from it. initListener
 * wires the buy, synthesize, transfer and navigation buttons; the payment dialogs get a callback
 * that reloads, so counts refresh after a purchase. onResume reloads without the ad and
 * setOnResume reloads with it. The ad dialog is throttled by the static preOpenTime, shared by all
 * instances, to once per 30 minutes. currCount keeps the quantity chosen with the shared
 * plus/minus control.
 */
package tjy.meijipin.gouwuquan;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;

import tjy.meijipin.R;
import tjy.meijipin.common.BangZhuFragment;
import tjy.meijipin.gouwuche.GouWuCheFragment;
import tjy.meijipin.gouwuquan.choujiang.QuGouFragment;
import tjy.meijipin.gouwuquan.gouwuquan.GouWuQuanJiLuFragment;
import tjy.meijipin.gouwuquan.gouwuquan.ZhuanZhang_GouWuQuanFragment;
import tjy.meijipin.gouwuquan.tihuoquan.TiHuoQuanMingXiListFragment;
import tjy.meijipin.shangpin.list.ShangPinFenLei_gouwuquan_Fragment;
import tjy.meijipin.zhifu.ZhiFuCommon;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;
import dortaro.ui.KTabNormalLayout;

import utils.kkutils.common.LayoutInflaterTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.dialog.DialogTool;
import utils.kkutils.ui.media.KVideoView;

/*
 * 购物券
 * 废弃
 * */
@Deprecated
public class GouWuQuanFragment extends ParentFragment {
    KTabNormalLayout tab;
    ViewPager view_pager;
    KKSimpleRecycleView recycler_view;
    KKSimpleRecycleView recycler_view_chaojiquan;

    View btn_shiyong_gouwuquan;
    View btn_shiyong_tihuoquan;
    View btn_go_gouwuquan_jilu;
    View btn_go_tihuoquan_jilu;
    View btn_go_chaojigouwuquan_jilu;
    View btn_goumai_gouwuquan;
    View btn_hecheng_tixing;
    View btn_goumai_gouwuquan100;

    View btn_gouwuquan_zhuanzhang;


    View btn_jian;


    View vg_gouwuquan;
    View vg_tihuoquan;
    TextView tv_hecheng_gouwuquan;
    View tv_gouwuquan_wu;
    View tv_tihuoquan_wu;
    ImageView btn_qugo;
    TextView tv_gouwuquan_hecheng_tixing_state;
    /**
     * Last response that passed isDataOkAndToast. It is null until the first load succeeds, which
     * is why the buy, draw and transfer handlers check it before use.
     */
    Data_coupon_index data;
    /**
     * Quantity for the normal buy button; starts at 1 and is changed by the +/- callback below
     * and by the buy-100 button.
     */
    int currCount = 1;
    @Override
    public void initData()
    {
        titleTool.hideBack();
        titleTool.setTitle("购物券");
        titleTool.setTitleRightTv("购物券规则", new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                GouWuQuanFragment.showGuiZe();
            }
        });
        titleTool.hideTitle(false);

        //购物车 加减
        View vg_jiajian = UiTool.getParentView(btn_jian);
        // The plus/minus control is reached through btn_jian's parent. Its count callback writes
        // currCount, which the normal buy button later reads.
        vg_jiajian.setBackgroundResource(R.drawable.coupon_kk_edit);

        GouWuCheFragment.initJiaJian(parent, new GouWuCheFragment.OnCountChange() {
            @Override
            public void onCountChange(int count) {
                currCount = count;
            }
        });
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Plain resumes refresh the data but never pass showAd, so the ad can only come from the
        // setOnResume path.
        loadData(false);
    }

    @Override
    public void setOnResume() {
        super.setOnResume();
        loadData(true);
    }

    public void loadData(final boolean showAd)
    {
        Data_coupon_index.load(new HttpUiCallBack<Data_coupon_index>() {
            @Override
            public void onSuccess(Data_coupon_index data) {
                // A failed or rejected response is shown as a toast and leaves the previous data
                // and views as they were.
                if(data.isDataOkAndToast())
                {
                    GouWuQuanFragment.this.data=data;
                    GouWuQuanFragment.this.initViews();
                    if(showAd)
                    {
                        // couponAd may be null, and showGuangGao then returns at once. Even when
                        // present, the dialog opens only if 30 minutes have passed since the last
                        // one.
                        showGuangGao(GouWuQuanFragment.this.data.data.couponAd);

                    }

                }
            }
        });
    }

    public void initViews()
    {
        setTextView(parent, R.id.tv_gouwuquan_mianzhi, Common.getPrice2RMB(data.data.facevalue));
        View vg_chaojiquan_timu = UiTool.getParentView(btn_qugo);
        TextView tv_gouwuquan_time = (TextView)parent.findViewById(R.id.tv_gouwuquan_time);
        // The red color is reset on each redraw, so the grey tv_h2 set for a not-started draw does
        // not carry over to a later state.
        UiTool.setTextColor(tv_gouwuquan_time, R.color.index_hongse );
        // The draw row appears only when activeState is the string "1" and activeDetail exists.
        // Its state then picks the banner and the text: 0 shows the start time, 1 or 2 the running
        // pool, 3 the total pool. Any other state keeps the banner image and text from the last
        // redraw.
        if("1".equals(data.data.activeState)&&data.data.activeDetail!=null) {
            vg_chaojiquan_timu.setVisibility(View.VISIBLE);
            setTextView(parent, R.id.tv_gouwuquan_qishu, "第" + data.data.activeDetail.issue + "期");

            if(data.data.activeDetail.state==0) {
                loadImage(R.drawable.coupon_banner03, btn_qugo);
                setTextView(tv_gouwuquan_time, data.data.activeDetail.startTime + "开始");
                UiTool.setTextColor(tv_gouwuquan_time, R.color.tv_h2);
            }
           if(data.data.activeDetail.state==1||data.data.activeDetail.state==2) {
                loadImage(R.drawable.coupon_banner02, btn_qugo);
                setTextView(tv_gouwuquan_time, "累计奖池：" + Common.getPrice2RMB(data.data.activeDetail.poolBonus));
                // The span 0 to 5 covers the five characters of the "累计奖池：" prefix. Only that
                // label takes tv_h1, and the amount keeps the red set above.
                UiTool.setTextSpanColor(tv_gouwuquan_time, R.color.tv_h1, 0, 5);
            }
            if(data.data.activeDetail.state==3) {
                loadImage(R.drawable.coupon_banner01, btn_qugo);
                setTextView(tv_gouwuquan_time, "总奖池：" + Common.getPrice2RMB(data.data.activeDetail.poolBonus));
                // The span 0 to 4 matches the four-character prefix "总奖池：".
                UiTool.setTextSpanColor(tv_gouwuquan_time, R.color.tv_h1, 0, 4);
            }
        }else
        {
            vg_chaojiquan_timu.setVisibility(View.GONE);
        }

        // A missing coupon block and a remain of 0 are handled alike: the "none" placeholder is
        // shown and the coupon card is hidden.
        if(data.data.coupon!=null&&data.data.coupon.remain!=0) {
            tv_gouwuquan_wu.setVisibility(View.GONE);
            vg_gouwuquan.setVisibility(View.VISIBLE);
            setTextView(vg_gouwuquan, R.id.tv_mianzhi, "面值" + Common.getPrice2RMB(data.data.coupon.facevalue));
            setTextView(parent, R.id.tv_gouwuquan_shuliang, "x" + data.data.coupon.remain+"张");
            // The synthesize entry needs at least 100 coupons. For example, remain 99 hides it and
            // remain 100 shows it.
            if(data.data.coupon.remain>=100)
            {
                tv_hecheng_gouwuquan.setVisibility(View.VISIBLE);
            }else
            {
                tv_hecheng_gouwuquan.setVisibility(View.GONE);
            }
        }else{
            tv_gouwuquan_wu.setVisibility(View.VISIBLE);
            vg_gouwuquan.setVisibility(View.GONE);
        }

        // couponOpenState 0 hides the reminder entry, and any other value shows it.
        if(data.data.couponOpenState==0)
        {
            btn_hecheng_tixing.setVisibility(View.GONE);
        }else
        {
            btn_hecheng_tixing.setVisibility(View.VISIBLE);
        }
        // couponRemind 0 reads as not enabled, in red. Any other value reads as enabled.
        if(data.data.couponRemind==0)
        {
            tv_gouwuquan_hecheng_tixing_state.setTextColor(getResources().getColor(R.color.index_hongse));
            setTextView(tv_gouwuquan_hecheng_tixing_state, "未开通");
        }else
        {
            tv_gouwuquan_hecheng_tixing_state.setTextColor(getResources().getColor(R.color.tv_h3));
            setTextView(tv_gouwuquan_hecheng_tixing_state, "已开通");
        }

        btn_hecheng_tixing.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // data is the fragment field, so the reminder screen gets the state from the
                // latest successful load at click time.
                GouWuQuanHeChengTiXingFragment.byData(data.data.couponRemind, data.data.couponRemindInfo).go();
            }
        });
        // Lading vouchers follow the same shown/placeholder rule as coupons, with no synthesis
        // threshold.
        if(data.data.lading!=null&&data.data.lading.remain!=0) {
            tv_tihuoquan_wu.setVisibility(View.GONE);
            vg_tihuoquan.setVisibility(View.VISIBLE);
            setTextView(vg_tihuoquan, R.id.tv_mianzhi, "面值" + Common.getPrice2RMB(data.data.lading.facevalue));
            setTextView(parent, R.id.tv_tihuoquan_shuliang, "x" + data.data.lading.remain+"张");
        }else{
            tv_tihuoquan_wu.setVisibility(View.VISIBLE);
            vg_tihuoquan.setVisibility(View.GONE);
        }

        initChaoJiQuan();
    }

    public void initChaoJiQuan()
    {
        // Passed to each super-coupon row so that an action in the list reloads the whole screen.
        final Runnable refresh=new Runnable() {
            @Override
            public void run() {
                loadData(false);
            }
        };
        // The tab titles and the listener are set again on every load. The list for a tab is
        // rebuilt from the current data each time it is selected.
        tab.setTabData(70,"锁定中","可出售","出售中");
        tab.setIndicatorWidth(50);
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // getList picks the entries of superCoupons for tab index position: 0 for locked,
                // 1 for sellable, 2 for on sale.
                ChaoJiGouWuQuanJiLuFragment.initList(recycler_view_chaojiquan, Data_coupon_index.getList(position, data.data.superCoupons), refresh);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Fills the list for the tab getCurrentTab reports, without waiting for a tab tap.
        ChaoJiGouWuQuanJiLuFragment.initList(recycler_view_chaojiquan,Data_coupon_index.getList(tab.getCurrentTab(),data.data.superCoupons),refresh);
    }


    public static void showGuiZe()
    {
        // Opens the rules page through BangZhuFragment, using the app-relative path and the title
        // shown in the header.
        BangZhuFragment.byDataAppUrl("coupon/couponruleapp.htm", "购物券规则").go();
    }

    @Override
    public int initContentViewId() {
        return R.layout.gouwuquan;
    }

    @Override
    public void initListener() {
        // Shared callback for all payment dialogs, so the counts update after any successful buy
        // or synthesis.
        Runnable success=new Runnable() {
            @Override
            public void run() {
                //获取到数据后 要刷新一下购物券数量
                loadData(false);
            }
        };
        btn_goumai_gouwuquan100.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                if(data==null) {
                    return;
                }
                // The bulk button always buys 100 coupons at the response's face value, whatever
                // the plus/minus control shows.
                ZhiFuCommon.showGouMaiGouWuQuanZhiFu(data.data.facevalue,100,success);
                TextView tv_gouwuche_count= (TextView)parent.findViewById(R.id.tv_gouwuche_count);
                // The count field is set to show 100, and currCount follows it for the other buy
                // button.
                setTextView(tv_gouwuche_count,"100");
                // The control's text and currCount are both moved to 100. A later tap on the
                // normal buy button then also buys 100, until the control changes it again.
                currCount=100;

            }
        });
        btn_goumai_gouwuquan.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                if(data==null) {
                    return;
                }
                // Buys currCount coupons, which starts at 1 and follows the plus/minus callback
                // and the bulk button.
                ZhiFuCommon.showGouMaiGouWuQuanZhiFu(data.data.facevalue,currCount,success);
            }
        });
        tv_hecheng_gouwuquan.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                ZhiFuCommon.showHeCheng(data.data.coupon,success);
            }
        });


        // Both "use" buttons open the same coupon product-category screen.
        KKViewOnclickListener btnListener= new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                new ShangPinFenLei_gouwuquan_Fragment().go();
            }
        };
        btn_shiyong_gouwuquan.setOnClickListener(btnListener);
        btn_shiyong_tihuoquan.setOnClickListener(btnListener);

        bindFragmentBtn(btn_go_gouwuquan_jilu,new GouWuQuanJiLuFragment());
        bindFragmentBtn(btn_go_tihuoquan_jilu,new TiHuoQuanMingXiListFragment());
        bindFragmentBtn(btn_go_chaojigouwuquan_jilu,new ChaoJiGouWuQuanJiLuFragment());

        btn_qugo.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                if(data!=null) {
                    // The draw screen gets socketUrl from the latest response.
                    QuGouFragment.byData(data.data.socketUrl).go();
                }
            }
        });
        btn_gouwuquan_zhuanzhang.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                if(data==null) {
                    return;
                }
                // The transfer screen is given the coupon count from the last load as its
                // available amount.
                ZhuanZhang_GouWuQuanFragment.byData(data.data.coupon.remain).go();
            }
        });
    }
    /**
     * Time of the last ad display in epoch milliseconds. It starts at 0, so the first call in a
     * process always passes the 30-minute check.
     */
    public static long preOpenTime;
    public static void showGuangGao(final Data_coupon_index.DataBean.CouponAd data)
    {
        if(data==null) {
            return;
        }

        // 30 * 60 * 1000 = 1,800,000 ms. A call 29 minutes after the last display returns here,
        // and one at 31 minutes shows the dialog.
        if (System.currentTimeMillis() - preOpenTime < 30 * 60 * 1000) {
            return;
        }
        //30分钟开
        preOpenTime = System.currentTimeMillis();

        LayoutInflaterTool inflaterTool = LayoutInflaterTool.getInflater(3, R.layout.dialog_gouwuquan_guanggao);
        View contentview = inflaterTool.inflate();
        final Dialog dialog = DialogTool.initBottomDialog(contentview);
        // The dialog is not cancelable, so back and outside taps do not close it. Closing comes
        // from the countdown runnable.
        dialog.setCancelable(false);
        final String image = data.image;


        UiTool.setTextView(contentview, R.id.tv_gouwuquan_guanggao_name, data.name);
        UiTool.setTextView(contentview, R.id.tv_gouwuquan_guanggao_desc, data.desc);


        final TextView btn_guanggao_guanbi = (TextView) contentview.findViewById(R.id.btn_guanggao_guanbi);
        // The view's tag holds the seconds left. The runnable reads it back as a long and writes
        // the decremented Long, so the counter lives on the view, not in a field.
        btn_guanggao_guanbi.setTag(data.countDownTime);
        UiTool.setTextView(btn_guanggao_guanbi, data.countDownTime + "s 关闭");
        // Each tick shows the value in the tag. A value above 0 is decremented and reposted one
        // second later; at 0 the dialog is dismissed. For example, countDownTime 5 shows 5, 4, 3,
        // 2, 1, 0 and dismisses on the sixth tick, about five seconds after the first.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    long size = (long) btn_guanggao_guanbi.getTag();
                    UiTool.setTextView(btn_guanggao_guanbi, size + "s 关闭");
                    if (size > 0) {
                        btn_guanggao_guanbi.setTag(size - 1);
                        btn_guanggao_guanbi.postDelayed(this, 1000);
                    } else {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    LogTool.ex(e);
                }
            }
        };


        //按钮点击
        btn_guanggao_guanbi.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
            }
        });

        // The media kind is chosen by a case-insensitive file-name ending: mp4, avi or 3gp plays
        // as video and anything else loads as an image.
        if (image.toLowerCase().endsWith("mp4") || image.toLowerCase().endsWith("avi") || image.toLowerCase().endsWith("3gp")) {
            KVideoView videoView = (KVideoView) contentview.findViewById(R.id.videoView_guanggao);
            videoView.setVideoURI(Uri.parse(image));//设置视频路径
            videoView.start();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    // For videos, the countdown starts only once the player is prepared, so
                    // buffering time does not use up the display seconds.
                    btn_guanggao_guanbi.post(runnable);
                }
            });
            // A video that fails to load starts the countdown too, so the dialog still closes.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    btn_guanggao_guanbi.post(runnable);
                    // Returning false tells MediaPlayer the error was not handled, so its
                    // completion listener is also called.
                    return false;
                }
            });
        } else {
            // Images start the countdown at once, without waiting for the image to load.
            btn_guanggao_guanbi.post(runnable);
            loadImage(contentview, R.id.imgv_guanggao, image);
        }
        loadImage(contentview, R.id.imgv_gouwuquan_guanggao_small, data.logoImage);
        // Tapping anywhere on the dialog content runs the ad's own click listener.
        contentview.setOnClickListener(data.getOnClickListener());
        dialog.show();
    }
}
