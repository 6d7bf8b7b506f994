/*
 * Shows one live issue of a group-purchase draw, driven by messages pushed over a WebSocket whose
 * URL arrives in the fragment arguments. Received messages come in as broadcasts, are parsed from
 * JSON and are routed by type. Type 0 rebuilds the whole screen and is stored in mainData. Type 1
 * re-enables ordering and refreshes the member's counts. mainData and baseInfo are shared state
 * read by the order button, so ordering only proceeds after a type 0 message; a 10-second loop
 * keeps calling start on the socket client while this fragment is current, and onDestroy stops it.
 */
package tjy.meijipin.gouwuquan.choujiang;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tjy.meijipin.R;

import dortaro.common.Common;
import dortaro.common.DialogUtils;
import dortaro.common.ShareSdkTool;
import dortaro.parent.ParentFragment;

import utils.kkutils.JsonTool;
import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.TimeTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKParentFragment;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;

public class QuGouFragment extends ParentFragment
{

    public static ParentFragment byData(String activeWebSocketUrl)
    {
        ParentFragment fragment = new QuGouFragment();
        Bundle bundle = new Bundle();
        // initData reads the URL back under the same "socketUrl" key.
        bundle.putString("socketUrl", activeWebSocketUrl);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int initContentViewId()
    {
        return R.layout.gouwuquan_qugou;
    }

    @Override
    public void initData()
    {

        webSocketClientTool = new WebSocketClientTool(getArgument("socketUrl", "") + "");

        titleTool.setTitle("趣购");

        quGouDaoJiShiTool = new QuGouDaoJiShiTool();

        // Each broadcast on the received-message action has its data taken as text, parsed into
        // QuGouMsgData and handed to onReceiveMsg.
        BroadcastReceiverTool.bindAction(getActivity(), new BroadcastReceiverTool.BroadCastWork()
        {
            @Override
            public void run()
            {
                QuGouMsgData quGouMsgData = JsonTool.toJava(getData() + "", QuGouMsgData.class);
                onReceiveMsg(quGouMsgData);
            }
        }, WebSocketClientTool.action_websocket_received_msg);

        // Runs once at once, then every 10 seconds. When another fragment becomes current, the
        // check fails, the runnable is not reposted, and this loop does not restart by itself.
        parent.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (KKParentFragment.currentFragment instanceof QuGouFragment)
                {
                    webSocketClientTool.start();
                    parent.postDelayed(this, 1000 * 10);
                }
            }
        }, 0);
    }

    public void initYaoQing(final ShareSdkTool.ShareData data)
    {
        // The right title button is set even for null data; a click then does nothing.
        titleTool.setTitleRightTv("邀请好友", new KKViewOnclickListener()
        {
            @Override
            public void onClickKK(View view)
            {
                if (data != null)
                    ShareSdkTool.showShare(getActivity(), "", data.shareBean, null);
            }
        });
    }

    WebSocketClientTool webSocketClientTool;

    @Override
    public void initListener()
    {
        bindFragmentBtn(tv_qugou_chakan_lishi, new QuGouLiShi_LiShiFragment());

        tv_qugou_xiadan.setOnClickListener(new KKViewOnclickListener()
        {
            @Override
            public void onClickKK(View view)
            {
                // A null baseInfo, before member info has loaded, passes this check. Only a known
                // balance below 1 blocks the order, with a dialog whose confirm closes the
                // activity.
                if (baseInfo != null && baseInfo.remain < 1)
                {
                    DialogUtils.showNormalDialog("购物券数量不足", "去购买", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            getActivity().finish();
                        }
                    });

                    return;
                }
                if (mainData == null)
                {
                    // No type 0 message has arrived yet, so there is no issue to order.
                    return;
                }
                showWaitingDialog("");

                // Uses the issue from the latest type 0 message, so the order targets the issue
                // currently on screen.
                Data_active_buy.load(mainData.data.content.activeDetail.issue, 1, new HttpUiCallBack<Data_active_buy>()
                {
                    @Override
                    public void onSuccess(Data_active_buy data)
                    {
                        hideWaitingDialog();

                        if (data.isDataOkAndToast())
                        {
                            CommonTool.showToast("下单成功");
                            // After a successful order the button stays disabled until a type 1
                            // message or a state 1 refresh enables it again.
                            webSocketClientTool.start();
                            tv_qugou_xiadan.setEnabled(false);

                        }

                    }
                });
            }
        });


    }

    TextView tv_qugou_state, tv_qugou_daojishi_title, tv_qugou_qishu, tv_qugou_guize, tv_qugou_xiadan_shuoming,
            tv_qugou_xiadan, tv_qugou_lingxian;
    KKSimpleRecycleView recycler_view_qugou;
    ViewGroup vg_qugou_daojishi;
    View tv_qugou_chakan_lishi;

    QuGouDaoJiShiTool quGouDaoJiShiTool;

    QuGouMsgData mainData;

    Data_active_queryinfo.DataBean.QuGouBaseInfoBean baseInfo;

    public void onReceiveMsg(QuGouMsgData quGouMsgData)
    {
        // Other types are ignored, and a type 1 message without content still re-enables the order
        // button.
        if(quGouMsgData.data.type==0)
            initViews(quGouMsgData);
        if(quGouMsgData.data.type==1)
        {
            tv_qugou_xiadan.setEnabled(true);
                if(quGouMsgData.data.content!=null)
                    initMemberInfo(quGouMsgData.data.content.baseInfo);
        }

    }

    public void initViews(final QuGouMsgData quGouMsgData)
    {
        // Stored first because initMemberInfo, initListView and the order button all read
        // mainData.
        mainData = quGouMsgData;

        titleTool.setTitle("趣购 第" + mainData.data.content.activeDetail.issue + "期");
        setTextView(parent, R.id.tv_qugou_jiangchi, Common.getPrice2(mainData.data.content.activeDetail.poolBonus));

        {
            //最新领先
            tv_qugou_lingxian.setVisibility(View.GONE);
            // Only the first order's phone is shown as the leader; with no orders the line stays
            // hidden.
            if (CollectionsTool.NotEmptyList(mainData.data.content.activeOrders))

            {
                setTextView(tv_qugou_lingxian, "当前领先:" + Common.getPhone(mainData.data.content.activeOrders.get(0).phone));
                tv_qugou_lingxian.setVisibility(View.VISIBLE);
            }
        }

        {
            // Fetched for each type 0 message; the reply fills the order line and gives the invite
            // button its share data.
            Data_active_queryinfo.load(mainData.data.content.activeDetail.issue, new HttpUiCallBack<Data_active_queryinfo>()
            {
                @Override
                public void onSuccess(Data_active_queryinfo data)
                {
                    if (data.isDataOkAndToast())
                    {
                        initMemberInfo(data.data.baseInfo);
                        initYaoQing(data.data);
                    }


                }

            });
        }

        {
            //界面相关

            tv_qugou_daojishi_title.setVisibility(View.GONE);
            vg_qugou_daojishi.setVisibility(View.GONE);
            tv_qugou_state.setVisibility(View.GONE);

            // Everything is reset to hidden and disabled first, so a state outside 0 to 3 leaves
            // no countdown, no state label and a disabled button.
            tv_qugou_xiadan.setEnabled(false);

            if (mainData.data.content.activeDetail.state == 0)
            {
                setTextView(tv_qugou_daojishi_title, "距离开抢时间还剩");
                tv_qugou_daojishi_title.setVisibility(View.VISIBLE);
                vg_qugou_daojishi.setVisibility(View.VISIBLE);
                // State 0 counts down to startTime using the device clock, while state 1 uses the
                // server's seconds in countDownNowShow.
                quGouDaoJiShiTool.initDaoJiShi(vg_qugou_daojishi, mainData.data.content.activeDetail.startTime);

                UiTool.setTextView(tv_qugou_xiadan, "即将开始");
                setTextView(tv_qugou_xiadan_shuoming, "开抢时间:" + mainData.data.content.activeDetail.startTime);
                tv_qugou_xiadan.setEnabled(false);
            }

            if (mainData.data.content.activeDetail.state == 1)
            {
                setTextView(tv_qugou_daojishi_title, "距离开奖时间还剩");
                tv_qugou_daojishi_title.setVisibility(View.VISIBLE);
                vg_qugou_daojishi.setVisibility(View.VISIBLE);
                // With no orders yet (sum 0) the countdown is drawn once and does not tick.
                boolean beginDaoJiShi=mainData.data.content.activeDetail.sum>0;
                quGouDaoJiShiTool.initDaoJiShiSecond(vg_qugou_daojishi, mainData.data.content.activeDetail.countDownNowShow,beginDaoJiShi);

                tv_qugou_xiadan.setEnabled(true);
                UiTool.setTextView(tv_qugou_xiadan, "立即下单");
            }

            if (mainData.data.content.activeDetail.state == 2)
            {

                UiTool.setTextView(tv_qugou_state, "揭晓中");

                tv_qugou_state.setVisibility(View.VISIBLE);
                UiTool.setTextColor(tv_qugou_state, R.color.tv_qugou_huang);

            }

            if (mainData.data.content.activeDetail.state == 3)
            {
                UiTool.setTextView(tv_qugou_state, "已揭晓");
                tv_qugou_state.setVisibility(View.VISIBLE);
                UiTool.setTextColor(tv_qugou_state, R.color.tv_h0);
            }

            setTextView(tv_qugou_qishu, "第" + mainData.data.content.activeDetail.issue + "期");

        }

        {
            if (mainData.data.content.systemParamActiveCons != null)
            {
                // Fills the placeholders in the rule template. countDown is in seconds and is
                // converted to milliseconds. Each rate is multiplied by 100.0, so its text is a
                // double, for example "50.0" for 0.5.
                String guize = getString(R.string.qugou_guize)
                        .replace("@countDown@", getCountDownStr(mainData.data.content.activeDetail.countDown * 1000))
                        .replace("@countDownSub@", mainData.data.content.activeDetail.countDownSub)
                        .replace("@next@", "" + mainData.data.content.systemParamActiveCons.next * 100.0)
                        .replace("@lucky@", "" + mainData.data.content.systemParamActiveCons.lucky * 100.0)
                        .replace("@allotRate@", "" + mainData.data.content.systemParamActiveCons.allotRate * 100.0)
                        .replace("@min@", "" + mainData.data.content.systemParamActiveCons.min);

                setTextView(tv_qugou_guize, guize);

            }
        }
        initListView(quGouMsgData.data.content.activeOrders);
    }

    /**
     * Only the first three parts of TimeTool.splitTimes are used, so seconds are dropped. Zero
     * parts are left out, and when all three are zero the result is an empty string.
     */
    public String getCountDownStr(int leftMillis)
    {
        StringBuffer stringBuffer = new StringBuffer();
        int[] times = TimeTool.splitTimes(leftMillis);

        if (times[0] > 0)
        {
            stringBuffer.append(times[0] + "天");
        }

        if (times[1] > 0)
        {
            stringBuffer.append(times[1] + "小时");
        }

        if (times[2] > 0)
        {
            stringBuffer.append(times[2] + "分钟");
        }

        return stringBuffer.toString();
    }

    public void initMemberInfo(Data_active_queryinfo.DataBean.QuGouBaseInfoBean baseInfo)
    {
        try
        {
            this.baseInfo = baseInfo;
            // baseInfo is kept even when null, so the order check skips the balance test. In state
            // 0 the start-time text set by initViews is left in place.
            if (baseInfo != null&&mainData.data.content.activeDetail.state!=0)
            {
                String shuoming="本期已共投"+mainData.data.content.activeDetail.sum+"次,您已下单"+baseInfo.count+"次,1张购物券参与1次(购物券余"+baseInfo.remain+"张)";
                setTextView(tv_qugou_xiadan_shuoming,shuoming);

                // The span offsets follow the fixed wording. With sum 12 and count "3", "已共投"
                // starts at 2, so p1=5 and p2=7. Skipping the six characters "次,您已下单" gives p3=13
                // and p4=14, which highlights "12" and "3". Changing the sentence means changing
                // these offsets.
                int p1=shuoming.indexOf("已共投")+3;
                int p2=p1+(""+mainData.data.content.activeDetail.sum).length();

                int p3=p2+6;
                int p4=p3+(baseInfo.count).length();

                UiTool.setTextSpanColor(tv_qugou_xiadan_shuoming, R.color.tv_qugou_huang, p1,p2);
               UiTool.setTextSpanColor(tv_qugou_xiadan_shuoming, R.color.tv_qugou_huang, p3,p4);
            }
        } catch (Exception ex)
        {
            // A type 1 message that arrives before any type 0 finds mainData null, and the
            // resulting exception is only logged.
            LogTool.ex(ex);
        }
    }

    public void initListView(final List<Data_active_detail.DataBean.OrdersBean.QuGouOrderBean> datas)
    {
        // The shared helper is told whether this issue is in state 3.
        recycler_view_qugou.setEmptyView(null);

        QuGouLiShi_ShangYiQiWithTitleFragment.initListView(mainData.data.content.activeDetail.state==3,false,recycler_view_qugou, null, datas);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        webSocketClientTool.stop();
    }
}
