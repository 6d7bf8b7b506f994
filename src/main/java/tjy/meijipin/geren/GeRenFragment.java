/*
 * Builds the personal-center screen. initData does the setup that needs no server data: fixed
 * navigation buttons, the settings grid, the unread-message badge and a broadcast receiver that
 * dismisses dialogDaiJingQuan. onResume and setOnResume both call loadData. On a good response,
 * loadData stores Data_personal_index in dataPersonalIndex and calls initViews, which fills the
 * profile, the membership text, the balance labels and the detail and order grids. Methods that
 * read dataPersonalIndex, such as initMainLabel and initHuiYuanText, have no null check of their
 * own. They depend on initViews having checked it first.
 */
package tjy.meijipin.geren;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.MainActivity;
import tjy.meijipin.R;
import tjy.meijipin.denglu.Data_login;
import tjy.meijipin.denglu.DengLuFragment;
import tjy.meijipin.geren.choujiang.ChouJiangGuanLiFragment;
import tjy.meijipin.geren.dingdan.OrderTypeEnum;
import tjy.meijipin.geren.dingdan.WoDeDingDanFragment;
import tjy.meijipin.geren.dingdan.WoDeDingDanListFragment;
import tjy.meijipin.geren.dizhi.DiZhiGuanLiFragment;
import tjy.meijipin.geren.huoyuedu.HuoYueDuFragment;
import tjy.meijipin.geren.jibenxinxi.JiBenXinXiFragment;
import tjy.meijipin.geren.jifen.JiFenFragment;
import tjy.meijipin.geren.liuyan.LiuYanFragment;
import tjy.meijipin.geren.paihang.PaiHangFragment;
import tjy.meijipin.geren.shimingrenzheng.ShiMingRenZhengFragment;
import tjy.meijipin.geren.shoucang.ShouCangFragment;
import tjy.meijipin.geren.tangguo.TangGuoFragment;
import tjy.meijipin.geren.tangguo.TangGuoMingXiFragment;
import tjy.meijipin.geren.yaoqing.YaoQingFragment;
import tjy.meijipin.geren.yue.YueFragment;
import tjy.meijipin.geren.yue.chongzhi.ChongZhiFragment;
import tjy.meijipin.geren.zhidian.ZhiDianFragment;
import tjy.meijipin.geren.zhuanpan.ZhuanPanFragment;
import tjy.meijipin.geren.zhuye.GeRenZhuYeFragment;
import tjy.meijipin.geren.zhuye.GuanZhuFragment;
import tjy.meijipin.shouye.ShouYeChildFragment;
import tjy.meijipin.shuzihuobi.QianBaoListFragment;
import tjy.meijipin.xiaoxi.XiaoXiZhongXinFragment;
import tjy.meijipin.xiaoxi.xiaoxiold.Data_message_msg_notreadtotal;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.TimeTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;

public class GeRenFragment extends ParentFragment {

    @Override
    public int initContentViewId() {
        return R.layout.geren;
    }

    @Override
    public void initListener() {
    }
 /**
  * Dialog dismissed by the broadcast receiver bound in initData and by checkDaiJingQuan. Both
  * check for null, and both log any exception from dismiss instead of throwing it.
  */
 Dialog dialogDaiJingQuan;

    /**
     * Broadcast action that connects closeDaiJingQuanDialog, which sends it, to the receiver bound
     * in initData. Both refer to this field, so changing the value keeps them in step.
     */
    public static String action_close_daijingquandialog = "action_close_daijingquandialog";
 @Override
    public void initData() {



     // The settings grid and the message badge depend only on static data, so they are set up here
     // rather than waiting for loadData.
     initSheZhiList();
     initXiaoxi(getActivity(),parent);
     ShouYeChildFragment.loadGongGao(parent, false);

     // Destinations here never change with server data, so they are bound once. Buttons whose
     // content depends on the response are rebound in initViews.
     bindFragmentBtn(vg_yue, new YueFragment());
     bindFragmentBtn(vg_jifen, new JiFenFragment());
     bindFragmentBtn(vg_zhidian, new ZhiDianFragment());
     bindFragmentBtn(vg_yaoqing, new YaoQingFragment());
     bindFragmentBtn(btn_go_baokuan_dingdan, WoDeDingDanFragment.byData(OrderTypeEnum.baoKuanOrder,0));
     bindFragmentBtn(btn_go_choujiang_guanli, new ChouJiangGuanLiFragment());
     bindFragmentBtn(imgv_lianxi_women, new LiuYanFragment());
     bindFragmentBtn(btn_go_paihang, new PaiHangFragment());
     bindFragmentBtn(btn_zhuanpan, new ZhuanPanFragment());
     bindFragmentBtn(vg_geren_shuzi_qianbao, new QianBaoListFragment());
     // The parent of each count TextView is the tap target, so the whole stat block is clickable,
     // not just the number. GuanZhuFragment.byData gets true for the guanzhu count and false for
     // the fensi count.
     bindFragmentBtn(UiTool.getParentView(parent.findViewById(R.id.tv_geren_zuopin_shuliang)), new GeRenZhuYeFragment());
     bindFragmentBtn(UiTool.getParentView(parent.findViewById(R.id.tv_geren_guanzhu_shuliang) ), GuanZhuFragment.byData(true));
     bindFragmentBtn(UiTool.getParentView(parent.findViewById(R.id.tv_geren_fensi_shuliang) ), GuanZhuFragment.byData(false));
         // Receiver registered with the activity for action_close_daijingquandialog. This lets
         // closeDaiJingQuanDialog reach this instance without holding a reference to it.
         BroadcastReceiverTool.bindAction(getActivity(), new BroadcastReceiverTool.BroadCastWork() {
             @Override
             public void run() {
                 try {
                     if(dialogDaiJingQuan!=null)
                     dialogDaiJingQuan.dismiss();
                 } catch (Exception e) {
                     LogTool.ex(e);
                 }
             }
         }, action_close_daijingquandialog);
    }

    /**
     * Static, so any screen can close the dialog. It only sends the broadcast and depends on the
     * receiver bound in initData.
     */
    public static void closeDaiJingQuanDialog() {
         BroadcastReceiverTool.sendAction(action_close_daijingquandialog);
    }

    /**
     * Reloads every time the fragment resumes, so balances and counts are fresh after returning
     * from a sub-screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Only a response that passes isDataOkAndToast replaces dataPersonalIndex and redraws. Any
     * other response leaves the previous data and views unchanged.
     */
    public void loadData() {

        Data_personal_index.load(new HttpUiCallBack<Data_personal_index>() {
            @Override
            public void onSuccess(Data_personal_index dataPersonalIndex) {
                if (dataPersonalIndex.isDataOkAndToast()) {
                    GeRenFragment.this.dataPersonalIndex = dataPersonalIndex;
                    initViews();
                }
            }
        });
    }
    /**
     * Maps grade through getGradeResId and loads the drawable into view imgID under rootView. Any
     * exception is logged rather than thrown.
     */
    public static void setDengJi(View rootView,int imgID,int grade){
        try {
            int dengjidrawableID=getGradeResId(grade);
            ParentFragment.loadImage(rootView,imgID,dengjidrawableID);
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }
    /**
     * Same mapping as setDengJi, but sets the resource directly on the given ImageView.
     */
    public static void initDengJi(int grade,ImageView dengjiImgv) {
        try {
            int dengjidrawableID=getGradeResId(grade);
            dengjiImgv.setImageResource(dengjidrawableID);
        } catch (Exception e) {
            LogTool.ex(e);
        }

    }
    /**
     * Static, so other screens with the same view ids can show the avatar, nickname and grade
     * badge from a MemberBaseInfoBean.
     */
    public static void initGeRenXinXi(View rootView, Data_personal_index.DataBean.MemberBaseInfoBean memberBaseInfo) {
        loadImage(rootView,R.id.imgv_geren_touxiang,memberBaseInfo.headImg);
        UiTool.setTextView(rootView, R.id.tv_geren_name, memberBaseInfo.nickname);
        setDengJi(rootView, R.id.imgv_huiyuan_dengji,memberBaseInfo.grade);
    }
        /**
         * Picks the status text, the button label and the text colour from grade and
         * vipRemainDays. Grade 0 always shows the join prompt with "立即开通", whatever days is. For
         * grade 1 with 30 days left, the text shows the expiry date and the button says "升级店长".
         * With 5 days left, it shows "会员权益5天后到期" in huanghei with "立即续费". With 0 or negative days,
         * it shows "已过期" in index_hongse, also with "立即续费".
         */
        public void initHuiYuanText() {


        // The button's parent always opens the membership page, whichever label was chosen below.
        UiTool.getParentView(tv_huiyuan_btn).setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                MainActivity.goHuiYuan();
            }
        });

            int grade = dataPersonalIndex.data.memberBaseInfo.grade;
            int days = dataPersonalIndex.data.memberBaseInfo.vipRemainDays;

            String text;
            String btn_text;
            // The default colour stays for grade 0 and for members with more than 10 days left.
            int color = R.color.tv_h1;
            if (grade == 0) {
                text = "开通会员享更多权益";
                btn_text = "立即开通";
            } else {
                // Exactly 10 days is not greater than 10, so it falls into the countdown branch.
                if (days > 10) {
                    text = "会员权益 " + TimeTool.getShortDayStr(dataPersonalIndex.data.memberBaseInfo.expireTime) + " 到期";
                    if (grade == 1){
                        btn_text = "升级店长";
                    }else {
                        btn_text = "进入查看";
                    }
                } else {
                    if (days > 0) {
                        text = "会员权益" + days + "天后到期";
                        color = R.color.huanghei;
                    } else {
                        text = "会员权益已过期";
                        color = R.color.index_hongse;
                    }
                    btn_text = "立即续费";
                }
            }
            setTextView(tv_huiyuan_dengji_des, text);
            setTextView(tv_huiyuan_btn, btn_text);
            UiTool.setTextColor(tv_huiyuan_dengji_des, color);
        }
    /**
     * Receives the image picked after the avatar tap set up in initViews.
     * JiBenXinXiFragment.initResult handles it and calls back loadData to show the new avatar.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JiBenXinXiFragment.initResult(requestCode, resultCode, data, new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }
    Data_personal_index dataPersonalIndex;

    /**
     * Returns without drawing when no response has been stored yet. Every init method called below
     * relies on this check.
     */
    public void initViews() {
        if (dataPersonalIndex == null)
            return;
        checkZhuanZhangTiShi();
        initGeRenXinXi(parent, dataPersonalIndex.data.memberBaseInfo);
        initHuiYuanText();
        // Starts image picking with this fragment as the target, so the result arrives in
        // onActivityResult above.
        imgv_geren_touxiang.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                JiBenXinXiFragment.pickImg(GeRenFragment.this);
            }
        });


        // An empty or missing signature shows a placeholder prompt instead of blank text.
        if (StringTool.isEmpty(dataPersonalIndex.data.memberBaseInfo.sign))
            setTextView(parent, R.id.tv_geren_qianming, "你还没有个性签名，快去设置吧～");
        else
            setTextView(parent, R.id.tv_geren_qianming, dataPersonalIndex.data.memberBaseInfo.sign);
        // Prefixing "" turns the numeric counts into strings for setTextView.
        setTextView(parent, R.id.tv_geren_zuopin_shuliang, "" + dataPersonalIndex.data.statInfo.contents);
        setTextView(parent, R.id.tv_geren_guanzhu_shuliang, "" + dataPersonalIndex.data.statInfo.focus);
        setTextView(parent, R.id.tv_geren_fensi_shuliang, "" + dataPersonalIndex.data.statInfo.fans);
        // The balance is formatted with getPrice2C here, but with getPrice2 in the main label
        // grid.
        setTextView(tv_geren_yue, "余额  " + Common.getPrice2C(dataPersonalIndex.data.remainInfo.cwalletRemain));
        bindFragmentBtn(tv_geren_yue, new YueFragment());
        initMainLabel();
        initMinXiList();
        initDingDanList();
        initDingDanBianLiDianList(dataPersonalIndex.data.storeOrderInfo);
        // When there are pay-for-others messages, for example 3, the text reads "你有3条代付消息" and
        // tapping opens message type 6. With 0 the view is hidden, so it does not keep an old
        // count.
        if (dataPersonalIndex.data.otherPayCount > 0) {
            bindFragmentBtn(tv_daifu_xiaoxi, XiaoXiZhongXinFragment.getXiaoXiType(6).fragment);
            setTextView(tv_daifu_xiaoxi, "你有" + dataPersonalIndex.data.otherPayCount + "条代付消息");
            tv_daifu_xiaoxi.setVisibility(View.VISIBLE);
        } else {
            tv_daifu_xiaoxi.setVisibility(View.GONE);
        }
        // Passing true means the body runs only the first time for this button, because of the tag
        // set in initZhuanpan.
        initZhuanpan(true);


    }

    public void checkZhuanZhangTiShi() {

    }

    public void checkHongBao() {

    }

    public static boolean hasShowZhuanZhangTiShi = false;

    /**
     * Fills a 3-column grid with balance, activity and candy totals. Each cell opens its detail
     * fragment.
     */
    public void initMainLabel() {
        // The type string is the key that decides which cell shows the recommendation marker.
        class ListData {
            public String desc;
            public Object remain;

            public String type;
            public ParentFragment fragment;

            public ListData(String desc, Object remain, String type, ParentFragment fragment) {
                this.desc = desc;
                this.remain = remain;
                this.type = type;
                this.fragment = fragment;
            }
        }

        final List<ListData> list = new ArrayList<>();

        list.add(new ListData("余额", Common.getPrice2(dataPersonalIndex.data.remainInfo.cwalletRemain), "cwalletRemain", new YueFragment()));
        list.add(new ListData("活跃度", dataPersonalIndex.data.remainInfo.activeTotal, "activeTotal", new HuoYueDuFragment()));
        list.add(new ListData("糖果", Common.getTangGuo(dataPersonalIndex.data.remainInfo.candyTotal), "candyTotal", new TangGuoFragment()));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recycler_view_geren_main_label.setLayoutManager(layoutManager);
        // Turns off nested scrolling on this RecyclerView, so its parent handles the scroll
        // gestures.
        recycler_view_geren_main_label.setNestedScrollingEnabled(false);

        recycler_view_geren_main_label.setData(list, R.layout.geren_item_main_label, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int model, View itemView) {
                super.initData(position, model, itemView);
                ListData itemData = list.get(position);
                setTextView(itemView, R.id.tv_geren_main_label_key, itemData.desc);
                setTextView(itemView, R.id.tv_geren_main_label_value, itemData.remain);
                ParentFragment.bindFragmentBtn(itemView, itemData.fragment);
                View imgv_tuijian = itemView.findViewById(R.id.imgv_tuijian);
                // Reset to INVISIBLE on every bind so a recycled cell does not keep the marker.
                // INVISIBLE still reserves its space, so the cells stay aligned.
                imgv_tuijian.setVisibility(View.INVISIBLE);
                if ("candyTotal".equals(itemData.type)) {
                    imgv_tuijian.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void setOnResume() {
        super.setOnResume();
        loadData();
        checkHongBao();
        initZhuanpan(false);
        checkDaiJingQuan();
    }

    /**
     * Does nothing until the login info holds a personal index. Otherwise it dismisses the dialog
     * if one exists and logs any failure.
     */
    public void checkDaiJingQuan() {
        if (Data_login.getLoginInfo().data.data_personal_index == null)
            return;
        try {
            if(dialogDaiJingQuan!=null)
            dialogDaiJingQuan.dismiss();
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    /**
     * Returns early when the login info has no personal index or the button is missing. With
     * isFirst true, the body runs at most once per button. With false it always runs. Either way
     * the button ends up hidden.
     */
    public void initZhuanpan(boolean isFirst) {
        if (Data_login.getLoginInfo().data.data_personal_index == null)
            return;
        if (btn_zhuanpan == null) {
            return;
        }
        if (isFirst) {
            // the tag marks that the first-time setup has already run
            if (btn_zhuanpan.getTag() != null)
                return;
            btn_zhuanpan.setTag("1");
        }
        btn_zhuanpan.setVisibility(View.GONE);

    }

    /**
     * Four fixed entries, with no server data, in the 4-column grid built by initList.
     */
    public void initMinXiList() {
        ArrayList<GeRenLabelData> arrayList = new ArrayList<>();
        GeRenLabelData.addNew(arrayList, "余额充值", R.drawable.mine_icon_charge, new ChongZhiFragment());
        GeRenLabelData.addNew(arrayList, "余额明细", R.drawable.mine_icon_record, new YueFragment());
        GeRenLabelData.addNew(arrayList, "活跃度明细", R.drawable.mine_icon_vitality, new HuoYueDuFragment());
        GeRenLabelData.addNew(arrayList, "糖果明细", R.drawable.mine_icon_candy, new TangGuoMingXiFragment());

        initList(recycler_view_mingxi, arrayList);
    }

    /**
     * Order statuses 1, 2 and 3 open WoDeDingDanFragment, and status 5 opens
     * WoDeDingDanListFragment. Each msgCount comes from orderInfo, so waitPay of 2 shows a badge
     * "2" on the unpaid entry.
     */
    public void initDingDanList() {

        if (dataPersonalIndex == null)
            return;
        Data_personal_index.DataBean.OrderInfoBean orderInfo = dataPersonalIndex.data.orderInfo;
        ArrayList<GeRenLabelData> data = new ArrayList<>();
        OrderTypeEnum orderType = OrderTypeEnum.normalOrder;
        GeRenLabelData.addNew(data, "待付款", R.drawable.mine_icon_pay, WoDeDingDanFragment.byData(orderType,1)).msgCount = orderInfo.waitPay;
        GeRenLabelData.addNew(data, "待收货", R.drawable.mine_icon_goods, WoDeDingDanFragment.byData(orderType,2)).msgCount = orderInfo.waitReceived;
        GeRenLabelData.addNew(data, "待评价", R.drawable.mine_icon_comment, WoDeDingDanFragment.byData(orderType,3)).msgCount = orderInfo.waitEvaluate;
        GeRenLabelData.addNew(data, "售后服务", R.drawable.mine_icon_service_shouhou, WoDeDingDanListFragment.byData(orderType,5)).msgCount = orderInfo.afterSale;
        initList(recycler_view_dingdan, data);

        // The "all orders" button opens WoDeDingDanFragment without a preset type or status.
        bindFragmentBtn(btn_go_dingdan, new WoDeDingDanFragment());
    }

    /**
     * Hides both store sections on every load.
     */
    public void initDingDanBianLiDianList(Data_personal_index.DataBean.StoreorderInfoBean storeOrderInfo) {
        ArrayList<GeRenLabelData> data = new ArrayList<>();
        OrderTypeEnum orderType = OrderTypeEnum.BianLiDianOrder;
        vg_geren_bianlidian_huiyuan.setVisibility(View.GONE);
        vg_geren_bianlidian_shanghu.setVisibility(View.GONE);
    }

    /**
     * Five navigation entries plus a logout entry.
     */
    public void initSheZhiList() {
        List<GeRenLabelData> list = new ArrayList<>();
        GeRenLabelData.addNew(list, "基本信息", R.drawable.mine_icon_information, new JiBenXinXiFragment());
        GeRenLabelData.addNew(list, "实名认证", R.drawable.mine_icon_verification, new ShiMingRenZhengFragment());
        GeRenLabelData.addNew(list, "地址管理", R.drawable.mine_icon_address, new DiZhiGuanLiFragment());
        GeRenLabelData.addNew(list, "我的收藏", R.drawable.mine_icon_collect, new ShouCangFragment());
        GeRenLabelData.addNew(list, "关于我们", R.drawable.mine_icon_about, new GuanYuFragment());
        // A null fragment makes initList skip bindFragmentBtn, so this entry responds only to the
        // listener set below.
        GeRenLabelData geRenLabelData_quit = new GeRenLabelData("退出登录", R.drawable.mine_icon_quit, null);
        geRenLabelData_quit.setOnclickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                MainActivity.goShouYe();
                // Switches to the home tab first, then opens the login screen on top of it.
                new DengLuFragment().go();
            }
        });
        list.add(geRenLabelData_quit);

        initList(recycler_view_shezhi, list);
    }
    /**
     * Static, so other screens can reuse the same badge. Every msg_count_change broadcast copies
     * Data_message_msg_notreadtotal.total into the badge and hides it when the total is below 1.
     */
    public static void initXiaoxi(FragmentActivity activity, View view) {

        TextView tv_xiaoxi_count = view.findViewById(R.id.tv_xiaoxi_count);
        UiTool.getParentView(tv_xiaoxi_count).setOnClickListener (new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                new XiaoXiZhongXinFragment().go();
            }
        });
        BroadcastReceiverTool.bindAction(activity, new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                // Guards layouts that have no tv_xiaoxi_count view.
                if(tv_xiaoxi_count!=null) {
                    UiTool.setTextView(tv_xiaoxi_count,""+ Data_message_msg_notreadtotal.total);
                    if (Data_message_msg_notreadtotal.total<1){
                        tv_xiaoxi_count.setVisibility(View.GONE);
                    }else {
                        tv_xiaoxi_count.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, Data_message_msg_notreadtotal.msg_count_change);
        // Passes null as the callback, so the badge here changes only through the receiver above.
        Data_message_msg_notreadtotal.load(null);
    }
    /**
     * Builds a 4-column vertical staggered grid using the geren_item layout. When an item has both
     * a fragment and a listener, setOnClickListener runs after bindFragmentBtn.
     */
    public void initList(KKSimpleRecycleView recycler_view, List<GeRenLabelData> list) {

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);

        recycler_view.setData(list, R.layout.geren_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int model, View itemView) {
                super.initData(position, model, itemView);

                GeRenLabelData itemData = list.get(position);
                if (itemData.fragment != null)
                    ParentFragment.bindFragmentBtn(itemView, itemData.fragment);
                if (itemData.onclickListener != null) {
                    itemView.setOnClickListener(itemData.onclickListener);
                }
                loadImage(itemView, R.id.geren_item_icon, itemData.icon);
                setTextView(itemView, R.id.geren_item_tv, itemData.label);
                // The badge is shown only for positive counts. The GONE branch clears badges left
                // on recycled views.
                if (itemData.msgCount > 0) {
                    itemView.findViewById(R.id.tv_geren_item_msg).setVisibility(View.VISIBLE);
                    setTextView(itemView, R.id.tv_geren_item_msg, "" +
                            itemData.msgCount);
                } else {
                    itemView.findViewById(R.id.tv_geren_item_msg).setVisibility(View.GONE);
                }

            }
        });
    }
    /**
     * Same grid as initList, but with the text-only layout: it shows the count string above the
     * label and has no icon or badge.
     */
    public void initListTv(KKSimpleRecycleView recycler_view, List<GeRenLabelData> list) {

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);

        recycler_view.setData(list, R.layout.geren_item_tv, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int model, View itemView) {
                super.initData(position, model, itemView);

                GeRenLabelData itemData = list.get(position);
                if (itemData.fragment != null)
                    ParentFragment.bindFragmentBtn(itemView, itemData.fragment);
                if (itemData.onclickListener != null) {
                    itemView.setOnClickListener(itemData.onclickListener);
                }
                setTextView(itemView, R.id.geren_item_tv, itemData.label);
                setTextView(itemView, R.id.geren_item_tv_top, itemData.count);

            }
        });
    }

    /**
     * Grades 1 to 4 map to member_class01 through member_class04. Any other value, including 0,
     * negatives and 5 or more, gets member_class00. For example, 3 gives member_class03 and 7
     * gives member_class00.
     */
    public static int getGradeResId(int grade){
       int dengjidrawableID= R.drawable. member_class00;
        if (grade==4){
            dengjidrawableID= R.drawable. member_class04;
        }else if (grade==3){
            dengjidrawableID= R.drawable. member_class03;
        }else if (grade==2){
            dengjidrawableID= R.drawable. member_class02;
        }
        else if (grade==1){
            dengjidrawableID= R.drawable. member_class01;
        }
        return dengjidrawableID;
    }

    /**
     * One grid cell. It opens fragment if that is non-null, and uses onclickListener if that is
     * set.
     */
    public static class GeRenLabelData {
        public String label;
        /**
         * Handed to loadImage. The callers in this class pass drawable resource ids.
         */
        public Object icon;
        public ParentFragment fragment;

        /**
         * Defaults to 0, which hides the badge in initList.
         */
        public int msgCount;
        public String count;
        public KKViewOnclickListener onclickListener;

        /**
         * Constructor for text cells used by initListTv. It leaves icon null.
         */
        public GeRenLabelData(String label, ParentFragment fragment,String count) {
            this.label = label;
            this.fragment = fragment;
            this.count = count;

        }

        public GeRenLabelData(String label, Object icon, ParentFragment fragment) {
            this.label = label;
            this.icon = icon;
            this.fragment = fragment;

        }



        /**
         * A null list skips the add but still returns the item. This is how callers chain
         * .msgCount onto it.
         */
        public static GeRenLabelData addNew(List<GeRenLabelData> list, String label, Object icon, ParentFragment fragment) {
            GeRenLabelData geRenLabelData = new GeRenLabelData(label, icon, fragment);
            if (list != null) {
                list.add(geRenLabelData);
            }
            return geRenLabelData;
        }

        /**
         * A String third argument selects this overload at compile time and is stored as count,
         * not icon. addNew(list, "a", "12", f) gives count "12" and icon null.
         */
        public static GeRenLabelData addNew(List<GeRenLabelData> list, String label,String icon, ParentFragment fragment) {
            GeRenLabelData geRenLabelData = new GeRenLabelData(label,fragment,icon);
            if (list != null) {
                list.add(geRenLabelData);
            }
            return geRenLabelData;
        }

        public void setOnclickListener(KKViewOnclickListener onclickListener) {
            this.onclickListener = onclickListener;
        }

    }

    /**
     * Grids filled by initMainLabel, initDingDanList, initMinXiList and initSheZhiList, in that
     * order.
     */
    KKSimpleRecycleView recycler_view_geren_main_label;
    KKSimpleRecycleView recycler_view_dingdan;
    KKSimpleRecycleView recycler_view_mingxi;
    KKSimpleRecycleView recycler_view_shezhi;
    KKSimpleRecycleView recycler_view_yaoqing;

    View vg_zhidian;
    View vg_jifen;
    View vg_yue;
    View vg_yaoqing;
    ImageView imgv_geren_touxiang;
    TextView tv_daifu_xiaoxi;
    TextView tv_huiyuan_dengji_des;
    TextView tv_huiyuan_btn;


    TextView tv_geren_yue;

    View imgv_lianxi_women;
    View btn_go_paihang;
    View btn_go_dingdan;
    View btn_go_baokuan_dingdan;
    /**
     * Both store sections are hidden by initDingDanBianLiDianList.
     */
    View vg_geren_bianlidian_shanghu;
    View vg_geren_bianlidian_huiyuan;
    /**
     * Bound to ZhuanPanFragment in initData. initZhuanpan uses its tag and hides it.
     */
    View btn_zhuanpan;
    View btn_go_choujiang_guanli;
    View vg_geren_shuzi_qianbao;
    View vg_geren_info;

}
