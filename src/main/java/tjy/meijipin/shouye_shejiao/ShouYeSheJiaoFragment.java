/*
 * Shows a home page as one RecyclerView: a two-column grid of paged goods, with header rows for a
 * banner carousel, a menu grid, one section per theme, and a title row with three sort tabs, all
 * held in the same list. initData wires pull-to-refresh and load-more to loadDataImp, which
 * fetches a page for the current type. On page 1, initListHead inserts placeholder beans at the
 * front of the result list and remembers that response in dataFirstPage, which the banner and menu
 * rows later read. initList then either rebuilds the adapter or swaps the data in place. Scrolling
 * past a threshold recolors the title bar, and the scan button's result returns through
 * onActivityResult to SaoMaUtils.
 */
package tjy.meijipin.shouye_shejiao;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.MainActivity;
import tjy.meijipin.R;
import tjy.meijipin.geren.GeRenFragment;
import tjy.meijipin.shangpin.Data_goods_details;
import tjy.meijipin.shangpin.list.ShangPinFenLei_1_Fragment;
import tjy.meijipin.shouye.ShouYeChildFragment;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.SaoMaUtils;
import tjy.meijipin.sousuo.SouShuoFragment;

import dortaro.parent.ParentFragment;
import dortaro.ui.RoundRelativeLayoutSimple;

import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LayoutInflaterTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.CommonButtonTool;
import utils.kkutils.ui.KKAutoLayout;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.StatusBarTool;
import utils.kkutils.ui.lunbo.LunBoTool;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;
import utils.kkutils.ui.recycleview.RecycleViewTool;

public class ShouYeSheJiaoFragment extends ParentFragment {
    /**
     * Main list whose datas mix the header placeholder beans and the goods of every loaded page.
     */
    KKSimpleRecycleView recycler_view;
    KKRefreshLayout refreshLayout;
    TextView tv_shouye_title_search, tv_shouye_xiaoxi, tv_shouye_sao, tv_xiaoxi_count;
    View vg_shouye_title, imgv_shouye_title_icon;
    /**
     * Sort type sent with each page request; initListTitle sets it to 0, 1 or 2 from the tags on
     * the recommend, new and hot tabs.
     */
    int type = 0;
    KKAutoLayout vg_auto;
    //顶部多少个非商品。
    int headCount = 0;
    /**
     * Accumulates pages of goods; init() resets paging and returns the first page number, which is
     * also used as a refresh signal.
     */
    PageControl<Data_goods_details.DataBean.GoodsBean> pageControl = new PageControl<>();

    /**
     * Remembers the checked tab so a rebound title row re-checks the same tab instead of falling
     * back to the default one.
     */
    int btnCurrChecked = R.id.rb_tuijian;

    /**
     * Adds a new Button with the given text to vg_auto and binds it to open the given fragment
     * through bindFragmentBtn.
     */
    public void addBtns(String text, ParentFragment fragment) {
        Button button = new Button(getActivity());
        button.setText(text);
        vg_auto.addView(button);
        bindFragmentBtn(button, fragment);
    }

    @Override
    public int initContentViewId() {
        return R.layout.shouye_shejiao;
    }

    @Override
    public void initListener() {
        imgv_shouye_title_icon.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                MainActivity.goHuiYuan();
            }
        });
        tv_shouye_sao.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                SaoMaUtils.scan(ShouYeSheJiaoFragment.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass call comes first, then the scan utility checks requestCode itself to
        // decide whether this result is a scan.
        super.onActivityResult(requestCode, resultCode, data);
        SaoMaUtils.parseScan(this, requestCode, resultCode, data);
    }

    @Override
    public void initData() {
        // Refresh passes refreshHead true so the adapter is rebuilt with the new header rows; load
        // more passes false and only swaps the data.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadDataImp(pageControl.init(), true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadDataImp(pageControl.getNextPageNum(), false);
            }
        });
        // The first load runs here as a refresh, so initListHead builds the header rows and
        // initList creates the adapter.
        loadDataImp(pageControl.init(), true);
        initScroll();


        bindFragmentBtn(tv_shouye_title_search, new SouShuoFragment());
        GeRenFragment.initXiaoxi(getActivity(), parent);
    }

    public void initScroll() {
        // The scroll helper reports whether the list has moved past the 30 threshold. When it has,
        // the bar turns blue with white icons and the logo replaces the search box; when it has
        // not, the bar is white with grey icons. The third flag passed to setStatusBarColor
        // differs between the two states.
        RecycleViewTool.initScrlloBarChange(recycler_view, 30, new RecycleViewTool.RecycleViewBarOnChangeListener() {
            @Override
            public void onChange(boolean isScrolled) {
                LogTool.s("显示改变了" + isScrolled);
                if (isScrolled) {
                    tv_shouye_title_search.setVisibility(View.GONE);
                    imgv_shouye_title_icon.setVisibility(View.VISIBLE);
                    vg_shouye_title.setBackgroundColor(Color.parseColor("#4D6ED1"));
                    UiTool.setCompoundDrawables(getActivity(), tv_shouye_sao, 0, R.drawable.index_icon_scan_bai, 0, 0);
                    UiTool.setTextColor(tv_shouye_sao, R.color.white);
                    UiTool.setCompoundDrawables(getActivity(), tv_shouye_xiaoxi, 0, R.drawable.index_icon_news_bai, 0, 0);
                    UiTool.setTextColor(tv_shouye_xiaoxi, R.color.white);

                    // The unread badge swaps to a white circle with red text so it still shows
                    // against the blue bar.
                    tv_xiaoxi_count.setBackgroundResource(R.drawable.drawable_yuan_bai);
                    UiTool.setTextColor(tv_xiaoxi_count, R.color.index_hongse);

                    StatusBarTool.setStatusBarColor(getActivity(), Color.TRANSPARENT,
                            false, true);
                } else {
                    tv_shouye_title_search.setVisibility(View.VISIBLE);
                    imgv_shouye_title_icon.setVisibility(View.GONE);
                    vg_shouye_title.setBackgroundColor(Color.WHITE);

                    UiTool.setCompoundDrawables(getActivity(), tv_shouye_sao, 0, R.drawable.index_icon_scan_hui, 0, 0);
                    UiTool.setTextColor(tv_shouye_sao, R.color.tv_h1);
                    UiTool.setCompoundDrawables(getActivity(), tv_shouye_xiaoxi, 0, R.drawable.index_icon_news_hui, 0, 0);
                    UiTool.setTextColor(tv_shouye_xiaoxi, R.color.tv_h1);

                    tv_xiaoxi_count.setBackgroundResource(R.drawable.drawable_yuan_hong);
                    UiTool.setTextColor(tv_xiaoxi_count, R.color.white);

                    StatusBarTool.setStatusBarColor(getActivity(), Color.TRANSPARENT,
                            true, true);
                }
            }
        });
    }

    public void loadDataImp(int pageNum, boolean refreshHead) {
        // Each request carries the current sort type, the page number and the page size that
        // pageControl uses, so a tab switch only changes type and then restarts at the first page.
        Data_api_index_detail.load(type, pageNum, pageControl.getPageSize(), new HttpUiCallBack<Data_api_index_detail>() {
            @Override
            public void onSuccess(Data_api_index_detail data) {
                // Stopping the refresh before the response check ends the spinner even when the
                // server reports an error.
                refreshLayout.stopRefresh(pageControl);
                if (data.isDataOkAndToast()) {
                    initListHead(data);
                    // initListHead runs before setCurrPageNum, so the header beans are already at
                    // the front of resultList when page 1 is stored in pageControl.
                    pageControl.setCurrPageNum(data.data.pagingList.currPage, data.data.pagingList.resultList);
                }
                // This runs even when the response is not OK, redrawing whatever pageControl
                // already holds.
                initList(refreshHead);
            }
        });
    }

    Data_api_index_detail dataFirstPage;

    /**
     * Only page 1 gets header rows. Each one is inserted at index 0, so the last one inserted ends
     * up first. The final order is banner, menu, the themes in their server order, the list title,
     * then the goods.
     */
    public void initListHead(Data_api_index_detail data) {
        if (data.data.pagingList.currPage == 1) {
            dataFirstPage = data;
            // Worked example: with 3 themes, headCount is 3 + 2 + 1 = 6, counting the banner, the
            // menu, three theme rows and the title row. It is counted from themes.size() before
            // any row is inserted.
            headCount = dataFirstPage.data.themes.size() + 2 + 1;//加最后一个。
            Data_goods_details.DataBean.GoodsBean itemMainTitle = new Data_goods_details.DataBean.GoodsBean();
            itemMainTitle.type = R.layout.shouye_shejiao_item_main_title;
            // The title is inserted first so that, once the later inserts push it back, it sits
            // directly in front of the goods.
            dataFirstPage.data.pagingList.resultList.add(0, itemMainTitle);
            //逐个插入到头部，所以倒序添加以保持原顺序。
            if (CollectionsTool.NotEmptyList(dataFirstPage.data.themes)) {
                for (int i = dataFirstPage.data.themes.size() - 1; i >= 0; i--) {
                    Data_goods_details.DataBean.GoodsBean itemZhuanchang = new Data_goods_details.DataBean.GoodsBean();
                    itemZhuanchang.type = R.layout.shouye_shejiao_item_zhuanchang_tab;
                    itemZhuanchang.shouyeThemesData = dataFirstPage.data.themes.get(i);
                    dataFirstPage.data.pagingList.resultList.add(0, itemZhuanchang);
                }
            }
            Data_goods_details.DataBean.GoodsBean itemFenLei = new Data_goods_details.DataBean.GoodsBean();
            itemFenLei.type = R.layout.shouye_shejiao_item_fenlei;
            // Inserted after the themes so it lands in front of them.
            dataFirstPage.data.pagingList.resultList.add(0, itemFenLei);

            Data_goods_details.DataBean.GoodsBean itemBanner = new Data_goods_details.DataBean.GoodsBean();
            itemBanner.type = R.layout.shouye_shejiao_item_banner;
            // Inserted last so it becomes row 0.
            dataFirstPage.data.pagingList.resultList.add(0, itemBanner);
        }
    }

    /**
     * Rebuilds or refreshes the main grid from every page in pageControl. The types array lists
     * each layout the adapter can inflate, and goods always use the first one.
     */
    public void initList(boolean refreshHead) {
        int[] types = new int[]{
                R.layout.shouye_shangpin_item,
                R.layout.shouye_shejiao_item_banner,
                R.layout.shouye_shejiao_item_fenlei,
                R.layout.shouye_shejiao_item_zhuanchang_tab,
                R.layout.shouye_shejiao_item_main_title
        };
        // Two columns. headCount is handed to the grid setup so it knows how many leading rows are
        // header rows. The size callback makes each product image square at the span size.
        RecycleViewTool.initRecycleViewGrid(recycler_view, 2, headCount, 0, 10, new RecycleViewTool.OnItemSizeChange() {
            @Override
            public void onItemSizeChange(RecyclerView parent, int position, View itemView, int spanSize) {
                UiTool.setWH(itemView.findViewById(R.id.imgv_shangpin), spanSize, spanSize);
            }
        }, null);
        List<Data_goods_details.DataBean.GoodsBean> list = pageControl.getAllDatas();
        // Without refreshHead, the existing adapter is kept and only the rows from headCount
        // onward are notified, so the header rows (banner, menu, theme tabs) are not rebound.
        if (!refreshHead) {
            recycler_view.datas.clear();
            recycler_view.datas.addAll(list);
            recycler_view.adapter.notifyItemRangeChanged(headCount, 99999);
        } else {
            // With refreshHead, a new adapter is built over list. Its binding and view-type
            // lookups read this list, not recycler_view.datas.
            recycler_view.setData(list, types, types, new KKSimpleRecycleView.KKRecycleAdapter() {

                @Override
                public void initData(int position, int layoutId, View itemView) {
                    super.initData(position, layoutId, itemView);
                    // Rows are recycled across layouts, so any earlier click listener is cleared
                    // before this row sets its own.
                    itemView.setOnClickListener(null);
                    Data_goods_details.DataBean.GoodsBean data = list.get(position);
                    if (layoutId == R.layout.shouye_shejiao_item_banner) {
                        //轮播图
                        initLunBo(itemView);
                        bindFragmentBtn(itemView.findViewById(R.id.tv_shouye_title_search), new SouShuoFragment());
                    } else if (layoutId == R.layout.shouye_shejiao_item_fenlei) {
                        menu(itemView);
                        //这里处理menu  menu中点击进入view中，已处理。
                    } else if (layoutId == R.layout.shouye_shejiao_item_zhuanchang_tab) {
                        // A theme with sub-themes gets the tabbed layout with a banner and a grid.
                        // Without sub-themes it gets a plain horizontal strip of its goods.
                        if (CollectionsTool.NotEmptyList(data.shouyeThemesData.subThemes)) {
                            initZhuanChangTab(itemView, data.shouyeThemesData);
                        } else {
                            initZhuanChangNoTab(itemView, data.shouyeThemesData);
                        }
                        // Tapping anywhere on a theme row opens a category fragment built from
                        // that theme's data.
                        bindFragmentBtn(itemView,ShangPinFenLei_1_Fragment.byData(data.shouyeThemesData));
                    } else if (layoutId == R.layout.shouye_shejiao_item_main_title) {
                        //这里处理列表标题。
                        initListTitle(itemView);
                    } else {
                        ShouYeChildFragment.initShangPinItem(position, itemView, data);
                    }
                }

                // A bean with a non-empty serial is treated as a product and uses the product
                // layout. Any other bean uses the layout id stored in its type field, which
                // initListHead set for each placeholder.
                @Override
                public int getItemViewType(int position) {
                    Data_goods_details.DataBean.GoodsBean data = list.get(position);
                    //处理顶部item  非商品类型。
                    if (!StringTool.isEmpty(data.serial)) {
                        //对于商品类型
                        return types[0];
                    } else {
                        //对于非商品类型
                        return data.type;
                    }
                }
            });
        }


    }


    /**
     * Sets up the three sort tabs in the list title row. Each tab's tag is the type value sent to
     * the server. Checking a tab styles it red with an underline, records it, and reloads from the
     * first page with refreshHead false, so the adapter is kept and only the goods rows are
     * notified.
     */
    public void initListTitle(View listTitle) {
        RadioGroup rg_big_title = listTitle.findViewById(R.id.rg_shouye_shejiao_list_title);
        RadioButton rb_tuijian = listTitle.findViewById(R.id.rb_tuijian);
        RadioButton rb_xinpin = listTitle.findViewById(R.id.rb_xinpin);
        RadioButton rb_remai = listTitle.findViewById(R.id.rb_remai);

        // These tags map the tabs to the sort type: recommend is 0, new is 1 and hot is 2.
        rb_tuijian.setTag(0);
        rb_xinpin.setTag(1);
        rb_remai.setTag(2);

        CommonButtonTool tool = new CommonButtonTool();
        tool.add(rb_tuijian);
        tool.add(rb_xinpin);
        tool.add(rb_remai);
        tool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setTextColor(getResources().getColor(R.color.index_hongse));
                    UiTool.setCompoundDrawables(getActivity(), buttonView, 0, 0, 0, R.drawable.index_line_red);
                    btnCurrChecked = buttonView.getId();
                    // The tag is stored as an Integer above, so this unboxing cast relies on those
                    // setTag calls.
                    type = (int) buttonView.getTag();
                    loadDataImp(pageControl.init(), false);
                } else {
                    buttonView.setTextColor(getResources().getColor(R.color.tv_h2));
                    UiTool.setCompoundDrawables(getActivity(), buttonView, 0, 0, 0, 0);
                }
            }
        });
        // Runs after the listener is attached so that the restored tab gets the checked styling.
        rg_big_title.check(btnCurrChecked);


    }

    /**
     * Fills a theme row that has sub-themes. One radio button is built per sub-theme, with the
     * sub-theme bean as its tag. Checking the first one fires the listener, which loads that
     * sub-theme's banner image and fills a three-column grid with its goods.
     */
    public void initZhuanChangTab(View view, Data_api_index_detail.DataBean.ThemesBean data) {
        setTextView(view, R.id.tv_theme_title, data.name);
        setTextView(view, R.id.tv_theme_des, data.desc);
        // A row recycled from a theme without sub-themes had these hidden.
        view.findViewById(R.id.imgv_zhuanchang_banner).setVisibility(View.VISIBLE);

        RadioGroup rg_zhuanchang = view.findViewById(R.id.rg_zhuanchang);
        rg_zhuanchang.setVisibility(View.VISIBLE);
        // A recycled row still holds the buttons of the theme it showed before, so they are
        // removed before new ones are added.
        rg_zhuanchang.removeAllViews();
        // Attached before the buttons are added and before the check at the end, so the first
        // selection also runs through this listener.
        rg_zhuanchang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // The previously selected button, kept per listener so only that one is restyled. It
            // is null on the first check, so the restyle step is skipped then.
            RadioButton beforeBtn;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (beforeBtn != null) {
                    beforeBtn.setTextColor(getResources().getColor(R.color.tv_h2));
                    UiTool.setCompoundDrawables(getActivity(), beforeBtn, 0, 0, 0, 0);
                }

                RadioButton rb = group.findViewById(checkedId);
                rb.setTextColor(getResources().getColor(R.color.tv_h1));
                UiTool.setCompoundDrawables(getActivity(), rb, 0, 0, 0, R.drawable.index_line_black);
                // The tag was set to the sub-theme bean when the button was created, so the banner
                // and goods come from that sub-theme.
                Data_api_index_detail.DataBean.ThemesBean data = (Data_api_index_detail.DataBean.ThemesBean) rb.getTag();
                loadImage(view, R.id.imgv_zhuanchang_banner, data.image);
                KKSimpleRecycleView recycler_view_zhuanchang = view.findViewById(R.id.recycler_view_zhuanchang);

                // Three columns with no header rows, because the inner grid holds only goods.
                RecycleViewTool.initRecycleViewGrid(recycler_view_zhuanchang, 3, 0, 5
                        , new RecycleViewTool.OnItemSizeChange() {
                            @Override
                            public void onItemSizeChange(RecyclerView parent, int position, View itemView, int spanSize) {
                                UiTool.setWH(itemView.findViewById(R.id.imgv_shangpin), spanSize, spanSize);
                            }
                        }, null);
                recycler_view_zhuanchang.setData(data.goods, R.layout.shouye_center_item,
                        new KKSimpleRecycleView.KKRecycleAdapter() {
                            @Override
                            public void initData(int position, int layoutId, View itemView) {
                                super.initData(position, layoutId, itemView);
                                ShouYeChildFragment.initShangPinItem(position, itemView, data.goods.get(position));
                            }
                        });
                beforeBtn = rb;

            }
        });
        for (int i = 0; i < data.subThemes.size(); i++) {
            Data_api_index_detail.DataBean.ThemesBean themesBean = data.subThemes.get(i);
            RadioButton rb = (RadioButton) LayoutInflaterTool.getInflater(10, R.layout.shouye_shejiao_item_zhuanchang_tab_radiobtn).inflate(rg_zhuanchang);
            rb.setText(themesBean.name);
            rb.setTag(themesBean);
            rg_zhuanchang.addView(rb);
        }
        // Selects the first sub-theme. This needs at least one button, which the caller guarantees
        // by checking that subThemes is not empty.
        rg_zhuanchang.check(rg_zhuanchang.getChildAt(0).getId());
    }

    /**
     * Fills a theme row without sub-themes. The banner and tabs are hidden, and the goods are
     * shown in one horizontal row of fixed-size cards.
     */
    public void initZhuanChangNoTab(View view, Data_api_index_detail.DataBean.ThemesBean data) {
        setTextView(view, R.id.tv_theme_title, data.name);
        setTextView(view, R.id.tv_theme_des, data.desc);
        view.findViewById(R.id.imgv_zhuanchang_banner).setVisibility(View.GONE);
        view.findViewById(R.id.rg_zhuanchang).setVisibility(View.GONE);
        KKSimpleRecycleView recycler_view_zhuanchang = view.findViewById(R.id.recycler_view_zhuanchang);
        // A recycled row may still carry the grid decorations added for the tabbed layout, so they
        // are removed before the layout manager changes.
        RecycleViewTool.removeAllDecoration(recycler_view_zhuanchang);
        //LinearLayoutManager.HORIZONTAL为 横向
        recycler_view_zhuanchang.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recycler_view_zhuanchang.setData(data.goods, R.layout.shouye_center_item,
                new KKSimpleRecycleView.KKRecycleAdapter() {
                    @Override
                    public void initData(int position, int layoutId, View itemView) {
                        super.initData(position, layoutId, itemView);
                        // Each card gets a fixed 110 by 175 dp size, because a horizontal list has
                        // no span width to size the cards from.
                        UiTool.setWH(itemView, CommonTool.dip2px(110), CommonTool.dip2px(175));
                        ShouYeChildFragment.initShangPinItem(position, itemView, data.goods.get(position));
                    }
                });

    }

    /**
     * Rounds the banner to 10 dp corners and builds one carousel entry per ad in the first-page
     * response, each with the ad's own click listener. It reads dataFirstPage, so it depends on
     * initListHead having stored page 1.
     */
    public void initLunBo(View itemView) {
        ((RoundRelativeLayoutSimple) itemView.findViewById(R.id.round_shouye_banner)).roundViewTool.setRoundCornerDp(10);
        List<LunBoTool.LunBoData> lunBoDatas = new ArrayList<>();
        for (Data_api_index_detail.DataBean.AdsBean ad : dataFirstPage.data.ads) {
            lunBoDatas.add(new LunBoTool.LunBoData(ad.image, ad.getOnClickListener()));
        }
        LunBoTool.initAds(itemView, R.id.adsContainer, R.id.vg_viewpager_btn, R.layout.lunbo_yuanjiao, R.id.cb_dot, 5000, lunBoDatas);
    }

    /**
     * Fills the menu row with a five-column grid of the menu entries from the first-page response.
     * It returns early if no view is given. Each cell shows an image and a name and uses the click
     * listener supplied by its entry.
     */
    public void menu(View shouye_menu) {
        if (shouye_menu == null) {
            return;
        }
        KKSimpleRecycleView recycler_view_shouye_fenlei = shouye_menu.findViewById(R.id.recycler_view_shouye_fenlei);
        List<Data_api_index_detail.DataBean.AdsBean> fenLeis = dataFirstPage.data.menus;
        RecycleViewTool.initRecycleViewGrid(recycler_view_shouye_fenlei, 5, 0, 15, null, null);
        recycler_view_shouye_fenlei.setData(fenLeis, R.layout.shouye_fenlei, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int layoutId, View itemView, KKSimpleRecycleView.WzViewHolder holder) {
                super.initData(position, layoutId, itemView, holder);
                Data_api_index_detail.DataBean.AdsBean fenLei = fenLeis.get(position);
                loadImage(itemView, R.id.imgv_fenlei, fenLei.image);
                setTextView(itemView, R.id.tv_fenlei, fenLei.name);
                itemView.setOnClickListener(fenLei.getOnClickListener());
            }
        });
    }

}
