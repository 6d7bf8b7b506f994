/*
 * Shopping-cart screen that loads the cart through Data_cart_cartdata. An empty cart shows a
 * two-column goods grid under a header; otherwise it shows a list of cart lines with checkboxes,
 * quantity controls and a running total. Selection lives in each CartBean's checkd flag, and
 * initChecked rebuilds the total and stringItemsCheckedId from it after every change. The delete
 * and pay buttons read that string. Data reloads on pull-to-refresh, on resume, on login change
 * and after a delete, and edit mode swaps the pay button and total for the delete button.
 */
package tjy.meijipin.gouwuche;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.MainActivity;
import tjy.meijipin.R;
import tjy.meijipin.denglu.Data_login;
import tjy.meijipin.shangpin.Data_goods_details;
import tjy.meijipin.shangpin.ShangPinXiangQingParentFragment;
import tjy.meijipin.shangpin.ShangPingInfo;
import tjy.meijipin.shangpin.goumai.DingDanQueRenFragment;
import tjy.meijipin.shouye.ShouYeChildFragment;
import tjy.meijipin.xiaoxi.XiaoXiZhongXinFragment;
import tjy.meijipin.xiaoxi.xiaoxiold.Data_message_msg_notreadtotal;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.dialog.DialogTool;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;

public class GouWuCheFragment extends ParentFragment{

    View vg_top_status;

    TextView btn_gouwuche_quzhifu;
    View vg_gouwuche_bottom;

    View btn_gouwuche_shanchu;


    TextView tv_gouwuche_heji;

    CompoundButton cb_gouwuche_quanxuan;


    KKRefreshLayout KK_refresh;

    KKSimpleRecycleView recycler_view;

    @Override
    public int initContentViewId() {
        return R.layout.gouwuche;
    }


    /**
     * Ids of the checked lines joined by "|", rebuilt by initChecked and read by the delete and
     * pay buttons. Both buttons treat a string shorter than two characters as nothing selected.
     */
    StringTool.StringItems stringItemsCheckedId;
    @Override
    public void initData(){

        stringItemsCheckedId =new StringTool.StringItems("");
        // single comes from the bundle built by byData. As a standalone page the top status view
        // is hidden; otherwise the back button is hidden and the message icon is set up.
        single= (boolean) getArgument("single",false);



        titleTool.setTitle("购物车");
        if (single){
            vg_top_status.setVisibility(View.GONE);
        }else {
            titleTool.hideBack();
            initXiaoXi();
        }


        // Starts in the empty state with no goods, which only hides the bottom bar and the title
        // text until loadData answers.
        initEmptyList(null);

        // Pull-to-refresh re-runs loadData, whose response handler stops the indicator.
        KK_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        loadData();
        Data_login.bindLoginChange(getActivity(), new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    /**
     * Adds a right title icon that opens XiaoXiZhongXinFragment and binds the unread-count
     * broadcast to the icon's badge. It then requests the count so the badge fills in.
     */
    public  void initXiaoXi(){
        titleTool.setTitleRight(R.drawable.cart_icon_news, new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                new XiaoXiZhongXinFragment().go();
            }
        });


        BroadcastReceiverTool.bindAction(getActivity(), new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                titleTool.setTitleRightMsg(Data_message_msg_notreadtotal.total);
            }
        }, Data_message_msg_notreadtotal.msg_count_change);
        Data_message_msg_notreadtotal.load(null);
    }


    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }
    /**
     * True only when the fragment is built through byData.
     */
    boolean single=false;


    /**
     * Kept across reloads, so initNormalTitle labels the toggle by the current mode instead of
     * resetting it.
     */
    boolean isNotEditMode=true;
    /**
     * Shows the bottom bar and the edit toggle. The click handler flips isNotEditMode and passes
     * itself as the listener again, so the toggle keeps working after its label changes. In edit
     * mode the delete button replaces the pay button and the total.
     */
    public  void initNormalTitle(){
        KK_refresh.setEnableLoadMore(true);
        vg_gouwuche_bottom.setVisibility(View.VISIBLE);
        titleTool.setTitleRightTv(isNotEditMode?"编辑":"完成", new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                if (isNotEditMode){
                    isNotEditMode=false;
                    titleTool.setTitleRightTv("完成",this);
                    btn_gouwuche_shanchu.setVisibility(View.VISIBLE);
                    btn_gouwuche_quzhifu.setVisibility(View.GONE);
                    tv_gouwuche_heji.setVisibility(View.GONE);
                }else {
                    isNotEditMode=true;
                    titleTool.setTitleRightTv("编辑",this);
                    btn_gouwuche_shanchu.setVisibility(View.GONE);
                    btn_gouwuche_quzhifu.setVisibility(View.VISIBLE);
                    tv_gouwuche_heji.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Stops the refresh indicator on any response, then routes by content. A missing or empty cart
     * list shows data.goodses through initEmptyList; otherwise initList shows the lines.
     * Data_cart_cartdata.load returns early when logged out, so nothing here runs then.
     */
    public void loadData(){
        Data_cart_cartdata.load(new HttpUiCallBack<Data_cart_cartdata>() {
            @Override
            public void onSuccess(Data_cart_cartdata data_cart_cartdata) {
                KK_refresh.stopRefresh(null);
                if (data_cart_cartdata.isDataOkAndToast()){
                    if (CollectionsTool.isEmptyList(data_cart_cartdata.data.cart)){
                        initEmptyList(data_cart_cartdata.data.goodses);
                    }else {
                        initList(data_cart_cartdata.data.cart);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds selection state from the checkd flags: joins the checked ids, sums price times
     * count and sets select-all only when every line is checked. Example: lines at 10.0×2
     * (checked) and 5.0×1 (unchecked) give only the first id, a total of 20.0 and select-all off.
     */
    public void initChecked(final List<Data_cart_cartdata.DataBean.CartBean> cartBeanList){
        try {
            // A null or empty list clears select-all and shows a zero total, then returns.
            if (CollectionsTool.isEmptyList(cartBeanList)){
                cb_gouwuche_quanxuan.setChecked(false);
                setTextView(tv_gouwuche_heji,"合计：0");
                return;
            }

            // A new instance on each pass, so ids from an earlier pass never carry over.
            stringItemsCheckedId=new StringTool.StringItems("|");
            double countPrice=0;
            int ischeckedCount=0;
            for (Data_cart_cartdata.DataBean.CartBean item:cartBeanList){
                if (item.checkd){
                    stringItemsCheckedId.addItem(""+item.id);
                    countPrice+=item.getPrice()*item.count;
                    ischeckedCount++;
                }
            }


            // detach the listener so updating the "select all" state does not re-trigger it
            cb_gouwuche_quanxuan.setOnCheckedChangeListener(null);
            // Checked only when all lines are checked; for example, 3 of 3 checks it and 2 of 3
            // clears it.
            if (ischeckedCount> 0 &&ischeckedCount== cartBeanList.size())
            {cb_gouwuche_quanxuan.setChecked(true);
            }else{cb_gouwuche_quanxuan.setChecked(false);}
            // Toggling select-all sets every line's flag to the box state and rebuilds the whole
            // list. That calls initChecked again, which reattaches this listener.
            cb_gouwuche_quanxuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    for (Data_cart_cartdata.DataBean.CartBean item:cartBeanList){
                       item. checkd=isChecked;
                    }
                    initList(cartBeanList);
                }
            });


            setTextView(tv_gouwuche_heji,"合计："+ Common.getPrice(countPrice));
        }catch (Exception e){
            LogTool.ex(e);
        }

    }

    /**
     * Switches to the empty-cart state: hides the edit text and the bottom bar, turns off
     * load-more and sets a white list background. With goods to show, it builds a two-span grid in
     * which position 0 is a header spanning both columns and each later position is one goods
     * cell.
     */
    public void initEmptyList(List<Data_goods_details.DataBean.GoodsBean> goodsBeanList){

        titleTool.setHideRightTv();
        titleTool.setTitleRightTv("",null);
        vg_gouwuche_bottom.setVisibility(View.GONE);
        KK_refresh.setEnableLoadMore(false);
        recycler_view.setBackgroundColor(getResources().getColor(R.color.white));

        // With null or empty goods nothing is bound to the list; the first call from initData
        // passes null.
        if (CollectionsTool.isEmptyList(goodsBeanList)){
            return;
        }

        // first item is a placeholder for the empty-cart header
        final List dataSet=new ArrayList();
        dataSet.add(0,new Data_goods_details.DataBean.GoodsBean());
        // Goods follow the header, so goods i sits at position i+1. getSpanSize and
        // getItemViewType both treat position 0 as the header.
        dataSet.addAll(goodsBeanList);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        recycler_view.setLayoutManager(gridLayoutManager);
        recycler_view.setDividerNormal(0);




        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position==0){
                    return 2;
                }
                return 1;
            }
        });

        ShouYeChildFragment.initShangPinRecycle(recycler_view,1);

        // Index 1 is the header layout and index 0 the goods cell, matching the choice in
        // getItemViewType.
        final int[] viewTypeList=new int[]{R.layout.shouye_shangpin_item, R.layout.gouwuche_item_empty};
        recycler_view.setData(dataSet,viewTypeList,viewTypeList,new KKSimpleRecycleView.KKRecycleAdapter(){
            @Override
            public void initData(int position, final int viewType, View view) {
                super.initData(position, viewType, view);
                // The header row only wires its button to MainActivity.goShouYe. Goods cells are
                // filled from dataSet at the same position, so the cast never meets the header
                // placeholder.
                if (viewType==R.layout.gouwuche_item_empty){
                    view.findViewById(R.id.btn_qu_guangguang).setOnClickListener(new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                            MainActivity.goShouYe();
                        }
                    });
                }else {
                    ShouYeChildFragment.initShangPinItem(position,view,(Data_goods_details.DataBean.GoodsBean)dataSet.get(position));
                }
            }

            @Override
            public int getItemViewType(int position) {
                if (position==0){
                    return  viewTypeList[1];
                }
                else {
                    return  viewTypeList[0];
                }
            }
        });
    }

            /**
             * Switches to the filled-cart state: shows the edit toggle and the bottom bar,
             * rebuilds totals, then binds each CartBean to a row in a vertical list. Rows share
             * cartBeanList with the select-all listener, so any checkbox or count change updates
             * the bean in place and calls initChecked.
             */
            public void initList(final List<Data_cart_cartdata.DataBean.CartBean> cartBeanList){

                titleTool.setShowRightTv();
                initNormalTitle();

                initChecked(cartBeanList);

                recycler_view.setBackgroundColor(getResources().getColor(R.color.bg_qian));
                recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
                recycler_view.setDividerNormal(15);
                recycler_view.setData(cartBeanList, R.layout.gouwuche_item, new KKSimpleRecycleView.KKRecycleAdapter() {

                    @Override
                    public void initData(int position, int viewType, final View view) {
                        super.initData(position, viewType, view);

                        final Data_cart_cartdata.DataBean.CartBean cartBean = cartBeanList.get(position);

                        setTextView(view, R.id.tv_gouwuche_name, cartBean.goodsName);
                        setTextView(view, R.id.tv_gouwuche_shuxing, cartBean.goodsAttributes);
                         View imgv_gouwuche_wuhuo= view.findViewById(R.id.imgv_gouwuche_wuhuo);
                        loadImage(view,R.id.imgv_gouwuche,cartBean.goodsCoverImage);

                        // Tapping a row opens the goods details for the line's goodsSerial.
                        view.setOnClickListener(new KKViewOnclickListener() {
                            @Override
                            public void onClickKK(View v) {
                                ShangPinXiangQingParentFragment.byData(""+cartBean.goodsSerial).go();
                            }
                        });
                        ImageView icon_isquan = (ImageView) view.findViewById(R.id.iv_shangpin_quan);
                        // Only goodsIsCoupon == 1 shows the coupon badge; INVISIBLE rather than
                        // GONE keeps the badge's space in the row.
                        if (cartBean.goodsIsCoupon == 1) {
                            icon_isquan.setVisibility(View.VISIBLE);
                        } else {
                            icon_isquan.setVisibility(View.INVISIBLE);
                        }

                        // A goodsReserves value under 1 shows the imgv_gouwuche_wuhuo marker;
                        // otherwise the marker is removed.
                        if(cartBean.goodsReserves<1){
                            imgv_gouwuche_wuhuo.setVisibility(View.VISIBLE);
                        }else {
                            imgv_gouwuche_wuhuo.setVisibility(View.GONE);
                        }





                        // The row shows all three prices, while the totals in initChecked use only
                        // the sell price.
                        ShangPingInfo.setShangPinJiaGeSimple((TextView) view.findViewById(R.id.tv_gouwuche_jiage),cartBean.goodsSellPrice,cartBean.goodsVipPrice,cartBean.goodsPlusPrice);
                        ShangPingInfo.initTangGuo(view,cartBean.goodsCandyBonus);

                        final TextView tv_gouwuche_count =((TextView) view.findViewById(R.id.tv_gouwuche_count));
                        setTextView(tv_gouwuche_count, "" + cartBean.count);


                        final CompoundButton  cb_gouwuche = (CompoundButton) view.findViewById(R.id.cb_gouwuche);


                        // Rows are reused, so the box is set from the bean on every bind.
                        cb_gouwuche.setChecked(cartBean.checkd);
                        // A click listener rather than a checked-change listener, so the
                        // setChecked call above never writes back into the bean.
                        cb_gouwuche.setOnClickListener(new KKViewOnclickListener() {
                            @Override
                            public void onClickKK(View v) {
                                cartBean.checkd=cb_gouwuche.isChecked();
                                initChecked(cartBeanList);
                            }
                        });

                        // The plus and minus buttons and a typed value have already set the shown
                        // count through add(). On a good response the server's count overwrites
                        // it, and the total is rebuilt.
                        initJiaJian(view, new OnCountChange() {
                            @Override
                            public void onCountChange(final int newCount) {
                                showWaitingDialog("");
                                Data_cart_countcart.load(cartBean.id, "" + newCount, new HttpUiCallBack<Data_cart_countcart>() {
                                    @Override
                                    public void onSuccess(Data_cart_countcart data_cart_countcart) {
                                        hideWaitingDialog();
                                        if (data_cart_countcart.isDataOkAndToast()) {
                                            cartBean.count = data_cart_countcart.data.count;
                                            UiTool.setTextView(tv_gouwuche_count, "" + cartBean.count);
                                            initChecked(cartBeanList);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }

                        /**
                         * Wires a row's plus, minus and count views: plus and minus call add with
                         * 1 and -1. Tapping the count opens a numeric input dialog whose value
                         * goes into the text and then through add(0, …), so it gets the same floor
                         * and callback. Either button may be absent, but the count view must
                         * exist; it is returned to the caller.
                         */
                        public static TextView initJiaJian(View view,final OnCountChange onCountChange){
                        View btn_jia = view.findViewById(R.id.btn_jia);
                        View btn_jian = view.findViewById(R.id.btn_jian);
                        final TextView tv_gouwuche_count = ((TextView)view.findViewById(R.id.tv_gouwuche_count));

        if (btn_jia != null) {
            btn_jia.setOnClickListener(new KKViewOnclickListener() {
                @Override
                public void onClickKK(View v) {
                    add(1, tv_gouwuche_count,onCountChange);
                }
            });
        }
        if (btn_jian != null) {
            btn_jian.setOnClickListener(new KKViewOnclickListener() {
                @Override
                public void onClickKK(View v) {
                    add(-1, tv_gouwuche_count,onCountChange);
                }
            });
        }
        tv_gouwuche_count.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // The dialog accepts signed numbers; add() turns a typed 0 or a negative value
                // into 1.
                DialogTool.initNormalInputDialog("", "请输入数量", "确定", new DialogTool.OnDialogInputEnd() {
                    @Override
                    public void onInputEnd(EditText newValue) {
                        tv_gouwuche_count.setText(newValue.getText());
                        add(0, tv_gouwuche_count,onCountChange);
                    }
                }, "取消", "", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED).show();
            }
        });
        return tv_gouwuche_count;
    }



    /**
     * Reads the shown count, adds amount, raises the result to at least 1, writes it back and
     * reports it. Example: a shown 1 with amount -1 gives 0, which becomes 1, and the callback
     * still fires with 1. Text that does not parse, such as empty input, throws inside the try and
     * is logged, and no callback runs.
     */
    static void add(int amount,TextView tv_gouwuche_count,OnCountChange onCountChange){
        try {
            int count = Integer.valueOf(tv_gouwuche_count.getText().toString());
            int newCount = count + amount;
            // the count never goes below 1
            if (newCount < 1) {
                newCount = 1;
            }
            UiTool.setTextView(tv_gouwuche_count, "" + newCount);
            if (onCountChange != null) {
                onCountChange.onCountChange(newCount);
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }


    }

    /**
     * Receives the count after the view already shows it.
     */
    public interface OnCountChange {
        void onCountChange(int newCount);
    }


    /**
     * Both buttons read stringItemsCheckedId as the last initChecked left it, and both reject a
     * string shorter than two characters.
     */
    @Override
    public void initListener(){
        btn_gouwuche_shanchu.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v){

                if (stringItemsCheckedId.toString().length()<2){
                    CommonTool.showToast("至少选择一个删除");
                    return;
                }

                // Deletion asks for confirmation first. After a good response the cart list
                // reloads, and Data_cart_del has already refreshed the total.
                DialogTool.initNormalQueDingDialog("", "是否删除选中商品?", "删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showWaitingDialog("");
                        Data_cart_del.load(stringItemsCheckedId.toString(), new HttpUiCallBack<Data_cart_del>() {
                            @Override
                            public void onSuccess(Data_cart_del data_cart_del) {
                                hideWaitingDialog();
                                if (data_cart_del.isDataOkAndToast()){
                                    CommonTool.showToast("删除成功");
                                    loadData();
                                }
                            }
                        });
                    }
                }, "取消").show();
            }
        });
        btn_gouwuche_quzhifu.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                if (stringItemsCheckedId.toString().length()<2){
                    CommonTool.showToast("请选择支付商品");
                    return;
                }
                // The joined ids go to DingDanQueRenFragment.byDataCart as they are.
                DingDanQueRenFragment.byDataCart(stringItemsCheckedId.toString()).go();
            }
        });
    }


    /**
     * Builds the standalone variant: the single flag makes initData hide the top status view and
     * keep the back button instead of adding the message icon.
     */
    public static ParentFragment byData(){
        Bundle bundle=new Bundle();
        bundle.putBoolean("single",true);

        ParentFragment parentFragment=new GouWuCheFragment();
        parentFragment.setArguments(bundle);
        return parentFragment;
    }


}
