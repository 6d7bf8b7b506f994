/*
 * Shows one store's page: a header with store info, a left category list that drives a paged goods
 * list, a comments tab, and a cart bar with a pop-up cart list and checkout. storeSerial, read
 * from the arguments, keys every request. loadData fetches the store index first. Its answer fills
 * the header and the categories, and binding the first category row checks it, which starts the
 * goods load. data_store_index is shared state that sharing, scanning, checkout and the comments
 * header read, so they wait for it or guard against null. The cart is reloaded on resume and on a
 * broadcast, and cartData is what the cart panel and checkout use.
 */
package tjy.meijipin.shouye.bianlidian;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.ditu.MapTool;
import tjy.meijipin.fenlei.Data_category_categorys;
import tjy.meijipin.shangpin.Data_goods_commentList.DataBean.CommentsBean.Comments;
import tjy.meijipin.shangpin.Data_goods_details;
import tjy.meijipin.shangpin.Data_goods_details.DataBean.GoodsBean;
import tjy.meijipin.shangpin.ShangPinXiangPingLunFragment;
import tjy.meijipin.shangpin.ShangPingInfo;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.Data_storeinfo_info;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.SaoMaUtils;
import tjy.meijipin.shouye.bianlidian.goumai.DingDanQueRenBianLiDianFragment;
import tjy.meijipin.shouye_shejiao.Data_api_index_detail;
import tjy.meijipin.youwu.fabu.FaBuParentFragment;

import dortaro.common.Common;
import dortaro.common.ShareSdkTool;
import dortaro.parent.ParentActivity;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.CommonButtonTool;
import utils.kkutils.ui.KKRatingBar;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.StatusBarTool;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

public class BianLiDianFragment extends ParentFragment {
    /**
     * Holds the goods pages loaded for the selected category. Its accumulated data, not just the
     * last page, is what the goods list is drawn from.
     */
    PageControl<GoodsBean> pageControl = new PageControl<>();
    /**
     * Comment pages for the comments tab. Page 1 is filled from loadData's store index answer, and
     * later pages come from the comments refresh layout.
     */
    PageControl<Comments> pageControlPingJia = new PageControl<>();
    View btn_bianlidian_scan, btn_show_gouwulan, btn_hide_gouwulan, vg_bianlidian_daohang, vg_bianlidian_shangpin, vg_bianlidian_gouwulan
            ,btn_go_gouwulan_jiesuan ,imgv_scan_bottom;
    KKRefreshLayout refresh_bianlidian_shangpin, refresh_bianlidian_pingjia;
    CompoundButton cb_bianlidian_shangpin, cb_bianlidian_pinjia;
    TextView tv_bianlidian_name , tv_xiaoxi_count;
    EditText tv_shouye_title_search;
    CommonButtonTool commonButtonTool;
    KKSimpleRecycleView recycler_view_fenlei_left,recycler_view_bianlidian_shangpin, recycler_view_bianlidian_pingjia, recycler_view_gouwulan;
    ViewGroup vg_gouwulan_list;
    /**
     * Read from the fragment arguments set by byData, then passed to every store request and to
     * the screens opened from here.
     */
    public String storeSerial;
    /**
     * The category whose goods are listed. It is null until the first category row is checked, and
     * while it is null loadShangPinListImp only stops the refresh.
     */
    Data_category_categorys.DataBean.CategoryBean currCategoryBean;
    /**
     * The last good store index answer. It stays null until loadData succeeds, which is why share,
     * scan, checkout and the comments tab check it first.
     */
    Data_store_index data_store_index;
    /**
     * The last good cart answer from refreshCart. The cart panel and checkout read its cartList.
     */
    Data_store_cart_cartdata cartData;

    @Override
    public void initData() {
        // The key is the one byData put in the bundle.
        storeSerial = getArgument("storeSerial", "") + "";
        titleTool.setTitle("");
        // Sharing does nothing until the store index has arrived, because the share content comes
        // from it.
        titleTool.setTitleRight(R.drawable.shop_icon_share, new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                if (data_store_index != null) {
                    ShareSdkTool.showShare(getContext(), "", data_store_index.data.shareBean, null);
                }
            }
        });
        // initCommonBtn checks the goods tab, so the goods panel is the first one shown.
        initCommonBtn();
        StatusBarTool.setStatusBarColor(getActivity(), Color.TRANSPARENT, false, true);
        // Started before the refresh layouts are bound. The goods load does not begin here but
        // from this answer, through initLeft checking the first category.
        loadData();
        // Refresh and load-more both call loadShangPinListImp with the page number to fetch.
        refresh_bianlidian_shangpin.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int currPageNum) {
                loadShangPinListImp(currPageNum);
            }
        });
        refresh_bianlidian_pingjia.bindLoadDataAndRefreshNotRefresh(pageControlPingJia, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int currPageNum) {
                // Comment pages come from the same store index request as the header, paged by
                // pageControlPingJia. Each response adds its page there, and the comment list is
                // redrawn from every page held.
                Data_store_index.load(storeSerial, currPageNum, pageControlPingJia.getPageSize(), new HttpUiCallBack<Data_store_index>() {
                    @Override
                    public void onSuccess(Data_store_index data_store_index) {
                        // Stopped before the result is checked, so the indicator also stops on an
                        // error answer.
                        refresh_bianlidian_pingjia.stopRefresh(pageControlPingJia);
                        if (data_store_index.isDataOkAndToast()) {
                            // A missing commentList is stored as a null page.
                            pageControlPingJia.setCurrPageNum(currPageNum, data_store_index.data.commentList == null ? null : data_store_index.data.commentList.resultList);
                            showPingJia(data_store_index);
                        }
                    }
                });
            }
        });
        // Other screens send this action after changing the cart, so the bar and cart list here
        // are reloaded.
        BroadcastReceiverTool.bindAction(getActivity(), new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                refreshCart();
            }
        }, Data_store_cart_cartdata.action_refresh_store_cart);
    }

    /**
     * Fetches one page of the selected category's goods, stores it in pageControl, then redraws
     * the whole list from every held page with the store's ads. With no category selected it only
     * stops the refresh indicator.
     */
    public void loadShangPinListImp(int currPageNum) {
        if (currCategoryBean != null) {
            Data_store_categorygoods.load(currPageNum, storeSerial, currCategoryBean.serial, new HttpUiCallBack<Data_store_categorygoods>() {
                @Override
                public void onSuccess(Data_store_categorygoods data_store_categorygoods) {
                    refresh_bianlidian_shangpin.stopRefresh(pageControl);
                    if (data_store_categorygoods.isDataOkAndToast()) {
                        // The page number stored is the one the server returns, not currPageNum.
                        pageControl.setCurrPageNum(data_store_categorygoods.data.currPage, data_store_categorygoods.data.resultList);
                    }
                    // The redraw runs even when the answer is not ok, using the pages already
                    // held. The ads come from the store index, which is set before any category
                    // can be selected.
                    initShangPin(data_store_index.data.ads,storeSerial,recycler_view_bianlidian_shangpin, pageControl.getAllDatas());
                }
            });
        } else {
            refresh_bianlidian_shangpin.stopRefresh(pageControl);
        }
    }

    /**
     * pageControlPingJia.init() resets the comment paging and supplies the page number for this
     * request. The answer is then stored as page 1, so the first comment page arrives together
     * with the store info.
     */
    public void loadData() {
        Data_store_index.load(storeSerial, pageControlPingJia.init(), pageControlPingJia.getPageSize(), new HttpUiCallBack<Data_store_index>() {
            @Override
            public void onSuccess(Data_store_index data_store_index) {
                if (data_store_index.isDataOkAndToast()) {
                    // Stored before initTop, which reads the comment total from this field rather
                    // than from its argument.
                    BianLiDianFragment.this.data_store_index = data_store_index;
                    pageControlPingJia.setCurrPageNum(1, data_store_index.data.commentList == null ? null : data_store_index.data.commentList.resultList);
                    initTop(data_store_index.data.storeInfo);
                    initLeft(data_store_index.data.storeGoodsCategories);
                    // The comments tab may have been chosen before this answer came.
                    if (cb_bianlidian_pinjia.isChecked()) {
                        showPingJia(data_store_index);
                    }
                }
            }
        });
    }

    /**
     * Groups the goods and comments tab buttons. Creation is null-guarded, so a repeated call adds
     * to the same group instead of making a new one.
     */
    public void initCommonBtn() {
        if (commonButtonTool == null) {
            commonButtonTool = new CommonButtonTool();
        }
        commonButtonTool.add(cb_bianlidian_shangpin);
        commonButtonTool.add(cb_bianlidian_pinjia);
        commonButtonTool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checked tab gets fake bold text and the red line drawable in the last
                // compound-drawable slot. The unchecked tab has both cleared.
                if (isChecked) {
                    buttonView.getPaint().setFakeBoldText(true);
                    UiTool.setCompoundDrawables(getActivity(), buttonView, 0, 0, 0, R.drawable.drawable_line_hongse_20);
                } else {
                    buttonView.getPaint().setFakeBoldText(false);
                    UiTool.setCompoundDrawables(getActivity(), buttonView, 0, 0, 0, 0);
                }
                // The listener fires for both the button being checked and the one being
                // unchecked. So the panel is chosen from the comments tab state, not from
                // buttonView. Before the store index has come, loadData shows the comments.
                if (cb_bianlidian_pinjia.isChecked()) {
                    if (data_store_index != null) {
                        showPingJia(data_store_index);
                    }
                } else {
                    showShangPin();
                }
            }
        });
        // Checking the goods tab fires the listener above, which shows the goods panel.
        commonButtonTool.setChecked(cb_bianlidian_shangpin);
    }

    /**
     * Hides the goods panel and cart bar and shows the comments list, with a rating header as its
     * first row. The header reads the data_store_index field, not the parameter.
     */
    public void showPingJia(Data_store_index data_store_index) {
        vg_bianlidian_shangpin.setVisibility(View.GONE);
        vg_bianlidian_gouwulan.setVisibility(View.GONE);
        refresh_bianlidian_pingjia.setVisibility(View.VISIBLE);
        // The layout ids double as view types: getItemViewType returns them and initData compares
        // against them.
        int[] layouts = {R.layout.shangpin_xiangqing_baokuan_pingjia_item, R.layout.bianlidian_pingjia_top};
        // Every comment page held, so the header placeholder never ends up in a page's own list.
        List<Comments> commentList = pageControlPingJia.getAllDatas();
        // placeholder entry for the rating header row
        commentList.add(0, new Comments());
        recycler_view_bianlidian_pingjia.setData(commentList, layouts, layouts, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int type, View itemView) {
                super.initData(position, type, itemView);
                // Header row: overall grade as text, plus service and quality star ratings from
                // the store info.
                if (type == R.layout.bianlidian_pingjia_top) {
                    Data_storeinfo_info.StoreInfo info = BianLiDianFragment.this.data_store_index.data.storeInfo;
                    FaBuParentFragment.initBianLiDianRatingStyle(true, itemView, false);
                    setTextView(itemView, R.id.tv_bianlidian_pingfen, info.grade + "");
                    KKRatingBar rating_bianlidian_fuwu = itemView.findViewById(R.id.rating_bianlidian_fuwu);
                    KKRatingBar rating_bianlidian_zhiliang = itemView.findViewById(R.id.rating_bianlidian_zhiliang);
                    // The cast drops the fraction, so a grade of 4.7 shows as 4 stars.
                    rating_bianlidian_fuwu.setRating((int) info.serviceGrade);
                    rating_bianlidian_zhiliang.setRating((int) info.productGrade);
                } else {
                    // Position 0 is the placeholder, so position n shows the (n-1)th comment of
                    // all held pages.
                    ShangPinXiangPingLunFragment.initPingLunListItem(itemView, commentList.get(position));
                }
            }

            @Override
            public int getItemViewType(int position) {
                // The placeholder is always inserted at index 0, so only that position is the
                // header.
                if (position == 0) {
                    return layouts[1];
                } else {
                    return layouts[0];
                }
            }
        });
    }

    /**
     * Shows the goods panel and the cart bar again and hides the comments list.
     */
    public void showShangPin() {
        vg_bianlidian_shangpin.setVisibility(View.VISIBLE);
        vg_bianlidian_gouwulan.setVisibility(View.VISIBLE);
        refresh_bianlidian_pingjia.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart is reloaded each time the fragment resumes, not only on the broadcast.
        refreshCart();
    }

    /**
     * Loads this store's cart. On success it sets the total text, shows or hides the count badge,
     * keeps the answer in cartData and rebinds the cart list.
     */
    public void refreshCart() {
        Data_store_cart_cartdata.load(false, storeSerial, new HttpUiCallBack<Data_store_cart_cartdata>() {
            @Override
            public void onSuccess(Data_store_cart_cartdata data_store_cart_cartdata) {
                if (data_store_cart_cartdata.isDataOkAndToast()) {
                    setTextView(parent, R.id.tv_bianlidian_gouwuche_heji, "合计："
                            + Common.getPrice2RMB(data_store_cart_cartdata.data.totalPrice));
                    // The badge is shown only for a positive count. A count of 0 hides it.
                    if (data_store_cart_cartdata.data.totalCount > 0) {
                        tv_xiaoxi_count.setVisibility(View.VISIBLE);
                        setTextView(tv_xiaoxi_count, data_store_cart_cartdata.data.totalCount + "");
                    } else {
                        tv_xiaoxi_count.setVisibility(View.GONE);
                    }
                    cartData = data_store_cart_cartdata;
                    // Rebound even while the panel is hidden, so opening it shows the current
                    // lines.
                    initGouWuLanList(false, recycler_view_gouwulan, cartData.data.cartList);
                }
            }
        });
    }

    /**
     * Fills the header with the cover image, the name and the total comment count. A map
     * navigation row is added only when isXianXia is true.
     */
    public void initTop(Data_storeinfo_info.StoreInfo storeInfo) {
        loadImage(parent, R.id.imgv_bianlidian, storeInfo.coverImage);
        setTextView(parent, R.id.tv_bianlidian_name, storeInfo.name);
        if (data_store_index.data.commentList != null) {
            setTextView(parent, R.id.tv_bianlidian_pinglun_shuliang, data_store_index.data.commentList.totalRecord + "");
        }
        // The navigation row is never hidden here, so for other stores it keeps its layout
        // visibility. The click goes on its parent view.
        if (storeInfo.isXianXia()) {
            vg_bianlidian_daohang.setVisibility(View.VISIBLE);
            UiTool.getParentView(vg_bianlidian_daohang).setOnClickListener(new KKViewOnclickListener() {
                @Override
                public void onClickKK(View view) {
                    // A map point built from the store's name, coordinates and address is handed
                    // to MapTool.go.
                    Poi poi = new Poi(storeInfo.name, new LatLng(storeInfo.latitude, storeInfo.longitude), storeInfo.address);
                    MapTool.go(poi);
                }
            });
        }
    }

    /**
     * Sets the voucher text to the label plus Common.getPrice2(num) when num is positive. For 0 or
     * a negative value the text is set to empty, which clears text a recycled row may still hold.
     */
    public static void daijinquan(View parent, double num) {
        UiTool.setTextView(parent, R.id.tv_song_daijinquan, num > 0 ? "赠送代金券" + Common.getPrice2(num) : "");
    }


    /**
     * Builds the goods list from a copy of goodsBeans, with an ad header row first when ads exist.
     * The add button either loads details and opens the spec chooser (goods with attributes) or
     * adds one piece straight to the cart.
     */
    public static void initShangPin(List<Data_api_index_detail.DataBean.AdsBean> data_ads, String storeSerial, KKSimpleRecycleView recycler_view, List<GoodsBean> goodsBeans) {
        recycler_view.setDividerDp(0, 15);
        int[] layouts = {R.layout.bianlidian_item, R.layout.bianlidian_top_item};
        // A copy, so inserting the null header does not change the caller's list, such as
        // pageControl's held data.
        List<GoodsBean> goodsBeanList = new ArrayList<>(goodsBeans);
        // a null entry marks the ad header row
        if (CollectionsTool.NotEmptyList(data_ads)) {
            goodsBeanList.add(0, null);
        }
        recycler_view.setData(goodsBeanList, layouts, layouts, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int type, View itemView) {
                super.initData(position, type, itemView);
                if (type == R.layout.bianlidian_top_item) {
                    // Only the first ad is shown and linked.
                    loadImage(itemView, R.id.imgv_bianlidian_ads, data_ads.get(0).image);
                    itemView.setOnClickListener(data_ads.get(0).getOnClickLinkListener());
                } else {
                    // Indexes the copy that holds the header, so with ads, position 1 maps to
                    // goodsBeans[0].
                    GoodsBean goodsBean = goodsBeanList.get(position);
                    ShangPingInfo.setShangPinBaseInfoSimple(itemView, goodsBean);
                    daijinquan(itemView, goodsBean.vwalletBonus);
                    itemView.findViewById(R.id.btn_jia).setOnClickListener(new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View view) {
                            // Goods with attributes need a spec choice, so details are loaded
                            // behind a waiting dialog first. The dialog is hidden when the answer
                            // arrives.
                            if (CollectionsTool.NotEmptyList(goodsBean.attributes)) {
                                ParentActivity.showWaitingDialogStac("");
                                Data_goods_details.loadBianLiDian(goodsBean.serial, storeSerial, new HttpUiCallBack<Data_goods_details>() {
                                    @Override
                                    public void onSuccess(Data_goods_details data_goods_details) {
                                        ParentActivity.hideWaitingDialogStac();
                                        ShangPinXiangQingBianLiDianFragment.showGuiGe(false, storeSerial, data_goods_details, null);
                                    }

                                });

                            } else {
                                // Goods without attributes are added with a count of 1.
                                ShangPinXiangQingBianLiDianFragment.addCartImp(false, storeSerial, goodsBean, 1, null);
                            }
                        }
                    });
                    itemView.setOnClickListener(new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View view) {
                            ShangPinXiangQingBianLiDianFragment.byData(goodsBean.serial, storeSerial).go();
                        }
                    });
                }
                // Only the last row gets 100dp of bottom padding. Other rows are reset to 0
                // because a recycled view may still carry padding from an earlier last-row bind.
                if (position == goodsBeanList.size() - 1) {
                    itemView.setPadding(0, 0, 0, CommonTool.dip2px(100));
                } else {
                    itemView.setPadding(0, 0, 0, 0);
                }
            }

            @Override
            public int getItemViewType(int position) {
                // The null entry inserted for ads selects the ad layout. Every other entry uses
                // the goods layout.
                if (goodsBeanList.get(position) == null) {
                    return layouts[1];
                } else {
                    return layouts[0];
                }
            }
        });
    }

    /**
     * Builds the category list with its own button group, so one row is checked at a time.
     * Checking a row stores its category and auto-refreshes the goods list, which leads to
     * loadShangPinListImp.
     */
    public void initLeft(List<Data_category_categorys.DataBean.CategoryBean> categories) {
        final CommonButtonTool commonButtonTool = new CommonButtonTool();
        commonButtonTool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The tag was set to the row's category when the row was bound.
                    currCategoryBean = (Data_category_categorys.DataBean.CategoryBean) buttonView.getTag();
                    refresh_bianlidian_shangpin.autoRefresh();
                }
            }
        });
        // Every bind adds the row's button to the group again, and binding row 0 first checks it.
        // A larger view cache means fewer rebinds while scrolling.
        recycler_view_fenlei_left.setItemViewCacheSize(40);
        recycler_view_fenlei_left.setData(categories, R.layout.bianlidian_fenlei_left, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int type, View itemView) {
                super.initData(position, type, itemView);
                Data_category_categorys.DataBean.CategoryBean categoryBean = categories.get(position);
                CompoundButton cb_fenlei_left = itemView.findViewById(R.id.cb_fenlei_left);
                setTextView(cb_fenlei_left, categoryBean.name);
                cb_fenlei_left.setTag(categoryBean);
                commonButtonTool.add(cb_fenlei_left);
                // Checking row 0 fires the listener, which selects the first category and starts
                // its goods load. This runs only while no category is selected.
                if (position == 0 && currCategoryBean == null) {
                    commonButtonTool.setChecked(cb_fenlei_left);
                }
                // Same last-row padding rule as the goods list.
                if (position == categories.size() - 1) {
                    itemView.setPadding(0, 0, 0, CommonTool.dip2px(100));
                } else {
                    itemView.setPadding(0, 0, 0, 0);
                }
            }
        });


    }

    /**
     * Scan results arrive here because SaoMaUtils.scan is started with this fragment. They are
     * handed to SaoMaUtils.parseScan.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SaoMaUtils.parseScan(this, requestCode, resultCode, data);
    }

    @Override
    public void initListener() {
        // On the keyboard's search action, trimmed text opens the store's search screen, and empty
        // text shows a toast. The action is consumed either way, and other actions return false.
        tv_shouye_title_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = tv_shouye_title_search.getText().toString().trim();
                    if (StringTool.isEmpty(search)) {
                        CommonTool.showToast("请输入搜索内容");
                    } else {
                        BianLiDianShangPinSouSuoFragment.byData(storeSerial, search).go();
                    }
                    return true;
                }
                return false;
            }
        });
        btn_bianlidian_scan.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                // Scanning is allowed only once the store index is loaded and the store type is 0.
                // Otherwise a toast says the store does not support it.
                if (data_store_index != null && data_store_index.data != null && data_store_index.data.storeInfo.type == 0) {
                    SaoMaUtils.scan(BianLiDianFragment.this);
                } else {
                    CommonTool.showToast("该店铺暂不支持扫码");
                }
            }
        });
        btn_show_gouwulan.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                // The tag is the open flag: showGouWuLan sets it to 1 on open and null on close,
                // so this button toggles the panel.
                if (btn_show_gouwulan.getTag() == null) {
                    showGouWuLan(true);
                } else {
                    showGouWuLan(false);

                }

            }
        });
        btn_hide_gouwulan.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                showGouWuLan(false);
            }
        });
        btn_go_gouwulan_jiesuan.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                // Checkout needs both the cart and the store info, plus at least one cart line.
                if (cartData==null||data_store_index==null||!CollectionsTool.NotEmptyList(cartData.data.cartList)){
                    CommonTool.showToast("请添加商品");
                    return;
                }
                // The ids of all cart lines are joined with "|" as separator. That string and the
                // store info open order confirmation.
                StringTool.StringItems stringItems =new StringTool.StringItems("|");
                for (Data_store_cart_cartdata.DataBean.CartListBean cartBean:cartData.data.cartList){
                    stringItems.addItem(cartBean.id);
                }
                DingDanQueRenBianLiDianFragment.byDataCart(data_store_index.data.storeInfo,stringItems.toString()).go();
            }
        });
    }

    /**
     * Binds each cart line: goods info through a GoodsBean made from the line, attribute text,
     * count and voucher. A count change from JiaJianTool is sent to the server with the line id,
     * and islishi is passed through to that request.
     */
    public static void initGouWuLanList(boolean islishi, KKSimpleRecycleView recycler_view_gouwulan, List<Data_store_cart_cartdata.DataBean.CartListBean> cartList) {
        recycler_view_gouwulan.setDividerDp(0, 15);
        recycler_view_gouwulan.setData(cartList, R.layout.bianlidian_gouwulan_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int type, View itemView) {
                super.initData(position, type, itemView);
                Data_store_cart_cartdata.DataBean.CartListBean cartListBean = cartList.get(position);
                ShangPingInfo.setShangPinBaseInfoSimple(itemView, new GoodsBean().initByOther(cartListBean));
                UiTool.setTextView(itemView, R.id.tv_shangpin_shuxing, cartListBean.goodsAttributes);
                UiTool.setTextView(itemView.findViewById(R.id.tv_gouwuche_count), cartListBean.count + "");
                daijinquan(itemView, cartListBean.vwalletBonus);
                new JiaJianTool(false, 0).initJiaJian(itemView, new JiaJianTool.OnCountChange() {
                    @Override
                    public void onCountChange(double count) {
                        ParentActivity.showWaitingDialogStac("");
                        // The double count is cast to int before being sent as text, so 3.0 is
                        // sent as "3".
                        Data_store_cart_countcart.load(islishi, cartListBean.id, (int) count + "", new HttpUiCallBack<Data_store_cart_countcart>() {
                            @Override
                            public void onSuccess(Data_store_cart_countcart data_store_cart_countcart) {
                                ParentActivity.hideWaitingDialogStac();
                                // Only the answer check and its toast run here. Nothing in this
                                // method reloads the cart total.
                                data_store_cart_countcart.isDataOkAndToast();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Opening needs a non-empty cart; otherwise it shows a toast and returns with nothing changed.
     * Opening sets the flag tag, shows the list, hides both scan views and rebinds the list.
     * Closing reverses all of these.
     */
    public void showGouWuLan(boolean show) {
        if (show) {
            if (cartData == null || cartData.data == null || !CollectionsTool.NotEmptyList(cartData.data.cartList)) {
                CommonTool.showToast("请先添加商品");
                return;
            }
            btn_show_gouwulan.setTag(1);
            vg_gouwulan_list.setVisibility(View.VISIBLE);
            btn_bianlidian_scan.setVisibility(View.GONE);
            imgv_scan_bottom.setVisibility(View.GONE);
            initGouWuLanList(false, recycler_view_gouwulan, cartData.data.cartList);
        } else {
            btn_show_gouwulan.setTag(null);
            // INVISIBLE rather than GONE, so the list keeps its layout space while closed.
            vg_gouwulan_list.setVisibility(View.INVISIBLE);
            btn_bianlidian_scan.setVisibility(View.VISIBLE);
            imgv_scan_bottom.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Creates the fragment with storeSerial in its arguments, where initData reads it back.
     */
    public static ParentFragment byData(String storeSerial) {
        ParentFragment parentFragment = new BianLiDianFragment();
        Bundle bundle = new Bundle();
        bundle.putString("storeSerial", storeSerial);
        parentFragment.setArguments(bundle);
        return parentFragment;
    }

    @Override
    public int initContentViewId() {
        return R.layout.bianlidian;
    }
}
