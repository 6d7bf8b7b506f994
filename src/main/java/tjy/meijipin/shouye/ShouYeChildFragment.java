/*
 * Home-page list: loadData fetches the index data, and initMainList shows it in one recycler. Row
 * 0 is a header built by initTop, and the other rows are two-column goods cards. Pull-to-refresh
 * calls loadData again, and a successful reply replaces data_index and rebuilds the list;
 * load-more is turned off. Each time the header row is bound, initTop fills its sections in turn:
 * banner ads, paged category and recommend/new carousels, the notice ticker, lucky-bonus goods,
 * brands, group buys and three goods grids. Several helpers are static so that other screens can
 * build the same goods cards and notice ticker.
 */
package tjy.meijipin.shouye;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.fenlei.Data_category_categorys;
import tjy.meijipin.shangpin.Data_goods_details;
import tjy.meijipin.shangpin.ShangPinXiangQingParentFragment;
import tjy.meijipin.shangpin.ShangPingInfo;
import tjy.meijipin.shangpin.baokuan.BaoKuanShangPinListFragment;
import tjy.meijipin.shangpin.list.ShangPinFenLei_1_Fragment;
import tjy.meijipin.xiaoxi.XiaoXiZhongXinFragment;
import tjy.meijipin.xiaoxi.Data_message_read;

import dortaro.common.Common;
import dortaro.common.DialogUtils;
import dortaro.parent.ParentFragment;

import utils.kkutils.AppTool;
import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LayoutInflaterTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.clicp.RoundImageView;
import utils.kkutils.ui.clicp.RoundLinearLayoutSimple;
import utils.kkutils.ui.lunbo.LunBoTool;
import utils.kkutils.ui.lunbo.LunBoToolNormalView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.recycleview.RecycleViewTool;

public class ShouYeChildFragment extends ParentFragment {
    View tv_search, btn_shouye_scan, vg_search;
    KKSimpleRecycleView recycler_view;
    /**
     * Set only after a reply passes isDataOkAndToast. initMainList returns early while it is null,
     * and the header sections read it directly.
     */
    Data_index data_index;
    /**
     * The most recently bound header view. initTop and the section builders look their child views
     * up from it, and several of them return early while it is null.
     */
    View topView;
    KKRefreshLayout refreshLayout;
    View v_shouye_search_bg;

    @Override
    public int initContentViewId() {
        return R.layout.shouye_child;
    }

    @Override
    public void initData() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        loadData();
        recycler_view.setNestedScrollingEnabled(true);
    }

    @Override
    public void initListener() {
    }

    public void loadData() {
        // The refresh spinner is stopped on both paths, so a failed answer never leaves it
        // spinning.
        Data_index.load(new HttpUiCallBack<Data_index>() {
            @Override
            public void onSuccess(Data_index data) {
                // A failed answer keeps the list shown before.
                if (!data.isDataOkAndToast()) {
                    refreshLayout.stopRefresh(null);
                    return;
                }
                data_index = data;
                // The adapter sends row 0 to the header and reads hots.get(position - 1) for every
                // later row. The blank item appended here gives the header its row: 3 goods become
                // 4 entries, row 0 is the header, and rows 1–3 show goods 0–2, so the blank itself
                // is never drawn. Each refresh brings a new data object, so blanks do not pile up.
                data_index.data.hots.add(new Data_goods_details.DataBean.GoodsBean());

                initMainList();
                refreshLayout.stopRefresh(null);
            }
        });
    }

    /**
     * Fills the notice ticker inside the given view; showDialog also lets a pending member notice
     * pop up. It may run again on the same view whenever the header is rebound.
     */
    public static void loadGongGao(View view, boolean showDialog) {
        view.findViewById(R.id.tv_gonggao_gengduo).setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                new XiaoXiZhongXinFragment().go();
            }
        });

        ViewFlipper vf_jianbao = view.findViewById(R.id.vf_jianbao);
        // Old notice lines are cleared first so a rebind does not add a second set of lines.
        vf_jianbao.removeAllViews();
        // Each notice line stays on screen for 4000 ms before the next one slides in.
        vf_jianbao.setFlipInterval(4000);
        vf_jianbao.setInAnimation(view.getContext(), R.anim.jianbao_in);
        vf_jianbao.setOutAnimation(view.getContext(), R.anim.jianbao_out);
        // Stops the flip timer once the header is detached or recycled. Added once per view; the
        // tag marks a view that has it.
        if (vf_jianbao.getTag() == null) {
            vf_jianbao.setTag(true);
            vf_jianbao.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    vf_jianbao.stopFlipping();
                }
            });
        }

        Data_message_notice_top5.load(new HttpUiCallBack<Data_message_notice_top5>() {
            @Override
            public void onSuccess(Data_message_notice_top5 data) {
                boolean hasNotice = true;
                // When there are no notices, one placeholder line is shown instead. hasNotice then
                // stops the flipper, so that single line stays still.
                if (data.data.notices.size() == 0) {
                    hasNotice = false;
                    Data_message_notice_top5.DataBean.NoticesBean bean = new Data_message_notice_top5.DataBean.NoticesBean();
                    bean.title = "暂无公告";
                    data.data.notices.add(bean);
                }

                if (showDialog && data.data.memberNotice != null) {
                    final Data_message_notice_top5.DataBean.NoticesBean bean_dialog = data.data.memberNotice;
                    // Only the "知道了" button has an action: it reports the notice id as read, so it
                    // is not offered again.
                    DialogUtils.showTiShiGongGaoDialog(bean_dialog.title, bean_dialog.text, "知道了", new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                            Data_message_read.load(bean_dialog.id, null);
                        }
                    }, "", null);
                }
                for (int i = 0; i < data.data.notices.size(); i++) {
                    // A new line view is inflated for each notice. The click listener set below
                    // has an empty body, so tapping a line does nothing.
                    View view_gonggao = LayoutInflaterTool.getInflater(10, R.layout.shouye_top_gonggao_tv).inflate();
                    TextView tv_gonggao = view_gonggao.findViewById(R.id.tv_gonggao);
                    UiTool.setTextView(tv_gonggao, data.data.notices.get(i).title);
                    tv_gonggao.setOnClickListener(new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                        }
                    });
                    vf_jianbao.addView(view_gonggao);
                }
                if (hasNotice) {
                    vf_jianbao.startFlipping();
                } else {
                    vf_jianbao.stopFlipping();
                }
            }
        });
    }

    public void initMainList() {

        if (data_index == null) {
            return;
        }
        // Each layout id also serves as its own view type, so getItemViewType and the binding test
        // can compare layout ids directly.
        final int[] types = new int[]{R.layout.shouye_top, R.layout.shouye_shangpin_item};
        // One header row sits before the goods, and 1 is passed as the grid's offset to match it.
        initShangPinRecycle(recycler_view, 1);
        recycler_view.setData(data_index.data.hots, types, types, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int type, View view) {
                super.initData(position, type, view);
                // Clears any click listener left over from a recycled view before the row is bound
                // again. Goods rows then get a new listener, and the header row keeps none.
                view.setOnClickListener(null);

                if (type == types[0]) {

                    topView = view;
                    // The whole header is rebuilt, network calls included, each time row 0 is
                    // bound.
                    initTop();
                } else {
                    initShangPinItem(position - 1, view, data_index.data.hots.get(position - 1));
                }
            }

            @Override
            public int getItemViewType(int position) {
                if (position == 0) {
                    return types[0];
                } else {
                    return types[1];
                }
            }
        });
    }

    /**
     * Two-column goods grid with 10 as the spacing value. Each time an item's size is worked out,
     * its image is resized to a square of that size.
     */
    public static void initShangPinRecycle(RecyclerView recyclerView, int offset) {
        int spanCount = 2;
        RecycleViewTool.initRecycleViewGrid(recyclerView, spanCount, offset, 10,
                new RecycleViewTool.OnItemSizeChange() {
                    @Override
                    public void onItemSizeChange(RecyclerView recyclerView, int position, View view, int size) {
                        UiTool.setWH(view.findViewById(R.id.imgv_shangpin), size, size);
                    }
                }, null);
    }

    /**
     * position is not used; the card is built from the bean alone.
     */
    public static void initShangPinItem(int position, View view, final Data_goods_details.DataBean.GoodsBean bean) {
        initShangPinItemImp(view, bean);
    }

    /**
     * Card filler shared by every goods list on this page: base info from ShangPingInfo, then the
     * sell price with its side icons cleared. Tapping the card opens that item's details page by
     * serial.
     */
    private static void initShangPinItemImp(View view, final Data_goods_details.DataBean.GoodsBean bean) {
        ShangPingInfo.setShangPinBaseInfo(view, bean);
        TextView tv_jiage = view.findViewById(R.id.tv_shangpin_jiage);
        UiTool.setTextView(tv_jiage, Common.getPrice(bean.sellPrice));
        UiTool.setCompoundDrawables(AppTool.currActivity, tv_jiage, 0, 0, 0, 0);

        view.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                ShangPinXiangQingParentFragment.byData(bean.getSerial()).go();
            }
        });
    }

    /**
     * The order matters only in that every section reads data_index and topView, and both are
     * already set when initMainList binds the header.
     */
    public void initTop() {
        RoundLinearLayoutSimple round_shouye_banner = topView.findViewById(R.id.round_shouye_banner);
        round_shouye_banner.roundViewTool.setRoundCornerDp(3);

        initLunBo(topView);//广告轮播
        initFenLei(data_index.data.allCategory);//分类
        initCenter(topView);//推荐、新品
        loadGongGao(topView, true);//公告
        initBaoKuan();//爆款推荐
        initPinPai(data_index.data.brands);//品牌推荐
        initPinTuan();//拼团
        View view_xinpin = topView.findViewById(R.id.vg_shouye_top_xinpin);
        // These three goods sections are given null data, so whether they show depends only on how
        // isEmptyList treats null.
        initXinPin(null, view_xinpin, R.drawable.index_text_new);//新品上市
        View view_jijie = topView.findViewById(R.id.vg_shouye_top_jijie);
        initXinPin(null, view_jijie, R.drawable.index_text_season);//季节
        View view_meizhuang = topView.findViewById(R.id.vg_shouye_top_meizhuang);
        initXinPin(null, view_meizhuang, R.drawable.index_text_beauty);//美妆
    }


    /**
     * Shows a four-column goods grid under a title image. When the list is empty, the grid's whole
     * parent block is hidden and nothing else is set up.
     */
    public void initXinPin(final List<Data_goods_details.DataBean.GoodsBean> data, final View view, int titleImageId) {
        final KKSimpleRecycleView recyclerView = view.findViewById(R.id.recycler_view_xinpin);
        if (CollectionsTool.isEmptyList(data)) {
            UiTool.getParentView(recyclerView).setVisibility(View.GONE);
            return;
        }
        loadImage(view, R.id.imgv_shouye_xinpin_title, titleImageId);
        RoundImageView imgv_banner = view.findViewById(R.id.imgv_shouye_xinpin_banner);
        // Only the top two corners of the banner are rounded, 3 dp each.
        imgv_banner.roundViewTool.setRoundCornerDp(3, 3, 0, 0);
        UiTool.getParentView(recyclerView).setVisibility(View.VISIBLE);


        recyclerView.setData(data, R.layout.shouye_center_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int type, View view) {
                super.initData(position, type, view);
                initShangPinItemImp(view, data.get(position));
                view.setPadding(0, 0, 0, 0);

            }
        });
        RecycleViewTool.initRecycleViewGrid(recyclerView, 4, 0, 5, new RecycleViewTool.OnItemSizeChange() {
            @Override
            public void onItemSizeChange(RecyclerView recyclerView, int position, View view, int size) {
                UiTool.setWH(view.findViewById(R.id.imgv_shangpin), size, size);
            }
        }, null);
    }

    /**
     * Group-buy section as a three-column grid; each card also shows the group type name. The
     * whole block is hidden if the header, the data or the groups list is missing.
     */
    public void initPinTuan() {

        if (topView == null) {
            return;
        }
        final KKSimpleRecycleView recyclerView = topView.findViewById(R.id.recycler_view_pintuan);
        if (data_index == null
                || data_index.data == null
                || CollectionsTool.isEmptyList(data_index.data.groups)) {
            topView.findViewById(R.id.vg_pintuan).setVisibility(View.GONE);
            return;
        }
        topView.findViewById(R.id.vg_pintuan).setVisibility(View.VISIBLE);
        recyclerView.setData(data_index.data.groups, R.layout.shouye_center_item_pintuan, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int type, View view) {
                super.initData(position, type, view);
                Data_goods_details.DataBean.GoodsBean bean = data_index.data.groups.get(position);
                initShangPinItemImp(view, bean);
                setTextView(view, R.id.tv_pintuan_typename, bean.typeName);
            }
        });
        RecycleViewTool.initRecycleViewGrid(recyclerView, 3, 0, 10, new RecycleViewTool.OnItemSizeChange() {
            @Override
            public void onItemSizeChange(RecyclerView recyclerView, int position, View view, int size) {
                UiTool.setWH(view.findViewById(R.id.imgv_shangpin), size, size);
            }
        }, null);
    }

    /**
     * Unlike the other sections, this one does not return when the list is empty. The block is
     * only hidden, and the grid and data are still set up.
     */
    public void initPinPai(final List<Data_category_categorys.DataBean.CategoryBean.RecommendBrandsBean> data) {
        KKSimpleRecycleView recyclerView = topView.findViewById(R.id.recycler_view_pinpai);
        if (CollectionsTool.isEmptyList(data)) {
            UiTool.getParentView(recyclerView).setVisibility(View.GONE);
        } else {
            UiTool.getParentView(recyclerView).setVisibility(View.VISIBLE);
        }
        RecycleViewTool.initRecycleViewGrid(recyclerView, 4, 0, 14, null,
                RecycleViewTool.initGridLineSimple(14, 4, 1, Color.parseColor("#dddddd")));
        recyclerView.setData(data, R.layout.shouye_top_pinpai_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int type, View view) {
                super.initData(position, type, view);
                final Data_category_categorys.DataBean.CategoryBean.RecommendBrandsBean bean = data.get(position);
                ParentFragment.loadImage(view, R.id.imgv_shouye_pinpai_item, bean.trademark);
                setTextView(view, R.id.tv_shouye_pinpai_item, bean.name);
                view.setOnClickListener(new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View v) {
                        bean.go();
                    }
                });
            }
        });
    }

    /**
     * The "more" button is wired before the empty check, so it has its action even when the
     * section is hidden.
     */
    public void initBaoKuan() {
        topView.findViewById(R.id.btn_go_baokuan_list).setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                new BaoKuanShangPinListFragment().go();
            }
        });

        final KKSimpleRecycleView recyclerView = topView.findViewById(R.id.recycler_view_baokuan);
        if (CollectionsTool.isEmptyList(data_index.data.luckyBonuses)) {
            UiTool.getParentView(recyclerView).setVisibility(View.GONE);
            return;
        }
        UiTool.getParentView(recyclerView).setVisibility(View.VISIBLE);
        // Lucky-bonus cards are filled by the list screen's own item builder, so both screens show
        // the same card.
        recyclerView.setLayoutCacheCount(10);
        recyclerView.setData(data_index.data.luckyBonuses, R.layout.shangpin_xiangqing_baokuan_list_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int type, View view) {
                super.initData(position, type, view);
                BaoKuanShangPinListFragment.initBaoKuanItem(view, data_index.data.luckyBonuses.get(position));
            }
        });
    }

    /**
     * Each ad becomes a slide holding the ad's image and its own click action. The LunBoTool call
     * also receives 5000 together with the slides.
     */
    public void initLunBo(View view) {
        List<LunBoTool.LunBoData> datas = new ArrayList<>();
        for (Data_index.DataBean.AdsBean bean : data_index.data.advertis.ads) {
            datas.add(new LunBoTool.LunBoData(bean.image, bean.getOnClickListener()));
        }

        LunBoTool.initAds(view, R.id.adsContainer, R.id.vg_viewpager_btn, R.layout.lunbo, R.id.cb_dot, 5000, datas);
    }

    /**
     * @param view                    总容器
     * @param datas                   数据集合
     * @param maxPage                 每页多少条数据
     * @param layout_recycleview_item 每页列表项的布局
     * @param layout_pageItem         页面布局，小于1时用默认布局
     * @param adapter                 列表项的适配器，位置为在总数据中的位置
     */
    public void initLunBoNormal(View view, final List datas, final int maxPage, final int layout_recycleview_item, final int layout_pageItem, final KKSimpleRecycleView.KKRecycleAdapter adapter) {
        ViewPager newAdsContainer = view.findViewById(R.id.adsContainer);
        LinearLayout boxViewBtn = view.findViewById(R.id.vg_viewpager_btn);
        int dataSize = datas.size();

        // Pages are the data size divided by maxPage, rounded up. With 12 items and 5 per page, 12
        // / 5 = 2 with a remainder of 2, so 3 pages. An empty list gives 0 pages.
        int allPage = dataSize / maxPage;
        if (dataSize % maxPage > 0) {
            allPage++;
        }
        int layout_pageItem2 = layout_pageItem < 1 ? R.layout.lunbo_normal : layout_pageItem;

        LunBoToolNormalView.initAds(newAdsContainer, boxViewBtn,
                layout_pageItem2, R.id.cb_dot, allPage, new LunBoToolNormalView.LunBoGetView() {
                    @Override
                    public View getView(int position) {
                        View inflate = LayoutInflaterTool.getInflater(3, R.layout.shouye_top_lunbo_view).inflate();

                        KKSimpleRecycleView recyclerView = inflate.findViewById(R.id.recycler_view);
                        // The span count equals maxPage, so each page shows its items as a single
                        // row.
                        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), maxPage));
                        int st = position * maxPage;
                        int end = st + maxPage;
                        // The last page may be short. With 12 items and 5 per page, page 2 runs
                        // from 10 to 12 and holds 2 items.
                        if (end >= dataSize) {
                            end = dataSize;
                        }
                        final List list = datas.subList(st, end);
                        recyclerView.setLayoutCacheCount(10);
                        recyclerView.setData(list, layout_recycleview_item, new KKSimpleRecycleView.KKRecycleAdapter() {
                            @Override
                            public void initData(int position, int type, View v) {
                                super.initData(position, type, v);

                                Object o = list.get(position);
                                // The outer adapter gets the item's index in the whole list, found
                                // with indexOf. indexOf returns the first equal element, so equal
                                // entries share an index.
                                adapter.initData(datas.indexOf(o), type, v);
                            }
                        });
                        return inflate;
                    }
                });

    }

    /**
     * Categories are paged five at a time. An entry with an empty name gets no image or text, and
     * its click listener does nothing.
     */
    public void initFenLei(final List<Data_category_categorys.DataBean.CategoryBean> allCategory) {

        if (topView == null) {
            return;
        }
        View view = topView.findViewById(R.id.lunbo_fenlei);
        initLunBoNormal(view, allCategory, 5, R.layout.shouye_fenlei, 0, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int type, View itemView) {
                super.initData(position, type, itemView);
                final Data_category_categorys.DataBean.CategoryBean categoryBean = allCategory.get(position);
                if (!StringTool.notEmpty(categoryBean.name)) {
                    itemView.setOnClickListener(new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {

                        }
                    });
                    return;
                }
                ParentFragment.loadImage(itemView, R.id.imgv_fenlei, categoryBean.image);
                setTextView(itemView, R.id.tv_fenlei, categoryBean.name);

                itemView.setOnClickListener(new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View v) {
                        ShangPinFenLei_1_Fragment.byData(categoryBean).go();
                    }
                });

            }
        });
    }

    public void initCenter(View view) {

        if (topView == null) {
            return;
        }
        int padding = CommonTool.dip2px(10);
        // Card width: the screen width minus six 10 dp paddings, split three ways. On a 1080 px
        // screen at 3x density, 10 dp is 30 px, so (1080 − 180) / 3 = 300 px.
        int width = (CommonTool.getWindowSize().x - padding * 6) / 3;
        View view_lunbo_tuijian = topView.findViewById(R.id.lunbo_tuijian);
        // The carousel is made 100 dp taller than a card is wide, leaving room below the square
        // image. In the 1080 px example that is 300 + 300 = 600 px.
        UiTool.setWH(view_lunbo_tuijian, -100, width + CommonTool.dip2px(100));
        initLunBoNormal(view_lunbo_tuijian, data_index.data.recommends, 3, R.layout.shouye_center_item, 0, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int type, View view) {
                super.initData(position, type, view);
                Data_goods_details.DataBean.GoodsBean bean = data_index.data.recommends.get(position);
                ViewGroup parentView = UiTool.getParentView(view.findViewById(R.id.imgv_shangpin));
                // Each card's image box is forced to the computed square width, so three cards fit
                // on a page.
                UiTool.setWH(parentView, width, width);
                initShangPinItemImp(view, bean);
            }
        });


        // Same layout as the recommend carousel above, filled from the new-goods list.
        View view_lunbo_xinpin = topView.findViewById(R.id.lunbo_xinpin);
        UiTool.setWH(view_lunbo_xinpin, -100, width + CommonTool.dip2px(100));
        initLunBoNormal(view_lunbo_xinpin, data_index.data.news, 3, R.layout.shouye_center_item, 0, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int type, View view) {
                super.initData(position, type, view);
                Data_goods_details.DataBean.GoodsBean bean = data_index.data.news.get(position);
                ViewGroup parentView = UiTool.getParentView(view.findViewById(R.id.imgv_shangpin));
                UiTool.setWH(parentView, width, width);
                initShangPinItemImp(view, bean);
            }
        });
    }
}
