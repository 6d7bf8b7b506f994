/*
 * A paged product list with a sort bar and a back-to-top button, embedded by the category screens.
 * The host sets keyword, serial, sub and isGouWuQuan, then calls refresh. The pull-refresh layout
 * then calls loadPageData, which turns currSort into two query characters, fetches a page through
 * Data_shangpin_list, stores it in pageControl and rebinds the list. The sort buttons form one
 * checked group: each click picks a field and direction and reloads. currSort, pageControl and the
 * filter fields are shared between the click handlers and the loader.
 */
package tjy.meijipin.shangpin.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.shangpin.Data_goods_details;
import tjy.meijipin.shangpin.ShangPinXiangQingParentFragment;
import tjy.meijipin.shangpin.ShangPingInfo;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.CommonButtonTool;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

public class ShangPinListFragment extends ParentFragment {

    @Override
    public int initContentViewId() {
        return R.layout.shangpin_list;
    }

    @Override
    public void initListener() {
    }

    /**
     * Filters that the host sets before refresh. serial and sub start null, and keyword starts
     * empty.
     */
    public String keyword = "", serial, sub;
    public boolean isGouWuQuan = false;
    KKRefreshLayout KK_refresh;
    KKSimpleRecycleView recycler_view;

    View vg_shangpin_list_sortbar;
    View vg_shangcheng_paixu_zonghe, vg_shangcheng_paixu_jiage, vg_shangcheng_paixu_xiaoliang, vg_shangcheng_paixu_pingfen, vg_shangcheng_paixu_xinpin;

    View btn_shangpin_list_top;

    CommonButtonTool commonButtonTool;

    /**
     * Optional pick mode. When it is set, tapping an item hands the item to this callback instead
     * of opening its details.
     */
    public interface OnChooseGoodsItem {
        public void onChooseGoods(Data_goods_details.DataBean.GoodsBean goods);
    }

    public OnChooseGoodsItem onChooseGoodsItem;

    @Override
    public void initData() {

        // Every page load, first or further, goes through loadPageData with the page number chosen
        // by the refresh layout and pageControl.
        KK_refresh.bindLoadDataAndRefreshNotRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int pageNum) {

                // The sort code is read from currSort at request time. price_des ("21"), for
                // example, sends sortField "2" and sort "1".
                sortField = "" + currSort.value.charAt(0);
                sort = "" + currSort.value.charAt(1);

                Data_shangpin_list.load(isGouWuQuan, keyword, serial, sub,
                        sortField, sort,
                        pageNum, pageControl.getPageSize(),
                        new HttpUiCallBack<Data_shangpin_list>() {
                            @Override
                            public void onSuccess(Data_shangpin_list data) {
                                // The refresh indicator stops on every successful response. The
                                // page is recorded only when the server reports success, and the
                                // list is rebound either way.
                                KK_refresh.stopRefresh(pageControl);
                                if (data.isDataOkAndToast())
                                    pageControl.setCurrPageNum(data.data.currPage, data.data.resultList);

                                initList(recycler_view);
                            }
                        });
            }
        });

        initTopBtn();

        initPaiXu();
    }

    public void refresh() {
        KK_refresh.autoRefresh();
    }

    /**
     * Collects the pages loaded so far; initList shows all of them.
     */
    PageControl<Data_goods_details.DataBean.GoodsBean> pageControl = new PageControl<>();

    /**
     * Rebinds the adapter over pageControl's accumulated items. If a pick callback exists, its
     * click listener replaces the details-opening one that initListItem installed, because a view
     * keeps only its last click listener.
     */
    public void initList(KKSimpleRecycleView recycler_view) {
        List<Data_goods_details.DataBean.GoodsBean> allDatas = pageControl.getAllDatas();
        recycler_view.setDividerNormal(16);
        recycler_view.setData(allDatas, R.layout.shangpin_list_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int viewType, View view) {
                super.initData(position, viewType, view);
                Data_goods_details.DataBean.GoodsBean item = allDatas.get(position);
                initListItem(view, item);
                if (onChooseGoodsItem != null) {
                    view.setOnClickListener(new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                            onChooseGoodsItem.onChooseGoods(item);
                        }
                    });
                }
            }
        });
    }

    /**
     * Static so that other lists can reuse it: it fills the shared product fields and opens the
     * details screen by the goods serial.
     */
    public static void initListItem(View view, Data_goods_details.DataBean.GoodsBean item) {
        ShangPingInfo.setShangPinBaseInfo(view, item);
        view.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                ShangPinXiangQingParentFragment.byData(item.getSerial()).go();
            }
        });
    }


    /**
     * value: first char is the sort field, second char the sort direction
     */
    public enum ShangPinSort {
        zonghe_aes("01"),
        zonghe_des("01"),
        count_aes("11"),
        count_des("11"),
        price_aes("20"),
        price_des("21"),
        grade_aes("31"),
        grade_des("31"),
        time_aes("41"),
        time_des("41");

        private String value;

        ShangPinSort(String value) {
            this.value = value;
        }
    }

    /**
     * The default, and also what the initial simulated click on the overall-sort button produces.
     */
    ShangPinSort currSort = ShangPinSort.zonghe_des;

    public void initTopBtn() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // all is the net vertical scroll in pixels, and max is 500dp converted to pixels.
            // Scrolling down adds to all and scrolling up subtracts from it.
            int all = 0, max = CommonTool.dip2px(500);

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                all += dy;
                // The top button shows only while the net scroll is past 500dp. Visibility is set
                // only when it changes.
                if (all > max) {
                    if (btn_shangpin_list_top.getVisibility() != View.VISIBLE)
                        btn_shangpin_list_top.setVisibility(View.VISIBLE);
                } else {
                    if (btn_shangpin_list_top.getVisibility() != View.GONE)
                        btn_shangpin_list_top.setVisibility(View.GONE);
                }
            }
        });
        btn_shangpin_list_top.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // Scrolling back reports negative dy values, which brings all below max and hides
                // the button again.
                recycler_view.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Hosts in this package call this to give the sort bar its rounded background.
     */
    protected void setSortBarYuanJiao() {
        vg_shangpin_list_sortbar.setBackgroundResource(R.drawable.drawable_fenlei_sort_yuanjiao_bai);
    }

    /**
     * Wires the five sort buttons into one group, then simulates a click on the overall button.
     * That click selects zonghe_des, marks the button and starts a load.
     */
    public void initPaiXu() {
        initPaiXuBtn(vg_shangcheng_paixu_zonghe, R.string.zonghe, null);
        initPaiXuBtn(vg_shangcheng_paixu_xiaoliang, R.string.xiaoliang, null);
        initPaiXuBtn(vg_shangcheng_paixu_jiage, R.string.jiage, null);
        initPaiXuBtn(vg_shangcheng_paixu_pingfen, R.string.pingfen, null);
        initPaiXuBtn(vg_shangcheng_paixu_xinpin, R.string.xinpin, null);

        vg_shangcheng_paixu_zonghe.performClick();
    }

    /**
     * Creates the button group lazily on the first call. The inner CheckBox is made non-clickable
     * and non-focusable so that taps reach the container's listener, which manages the checked
     * state and direction. Exceptions are logged, not thrown.
     */
    public void initPaiXuBtn(View vg, int textId, KKViewOnclickListener onClickListener) {
        try {

            if (commonButtonTool == null) commonButtonTool = new CommonButtonTool();

            CheckBox tv = vg.findViewById(R.id.tv_shangcheng_sousuo_paixu);
            commonButtonTool.add(tv);

            tv.setText(textId);
            tv.setClickable(false);
            tv.setFocusable(false);

            vg.setOnClickListener(new KKViewOnclickListener(true) {
                @Override
                public void onClickKK(View v) {
                    CheckBox box = v.findViewById(R.id.tv_shangcheng_sousuo_paixu);
                    // Clearing the tags of the other buttons makes a newly chosen sort start
                    // descending. Icons are reset: the price button gets the double triangle and
                    // the others get a transparent one.
                    for (CompoundButton btn : commonButtonTool.getAllButtons()) {
                        if (box != btn) {
                            btn.setTag(null);
                        }

                        if (vg_shangcheng_paixu_jiage.equals(UiTool.getParentView(btn))) {
                            UiTool.setCompoundDrawables(getActivity(), btn,
                                    0, 0, R.drawable.triangle_double_black, 0);
                        } else {
                            UiTool.setCompoundDrawables(getActivity(), btn,
                                    0, 0, R.drawable.touming_sanjiao, 0);
                        }
                    }

                    // a null tag means the next click sorts descending, otherwise ascending
                    if (box.getTag() == null) {
                        if (v.equals(vg_shangcheng_paixu_zonghe)) {
                            currSort = ShangPinSort.zonghe_des;
                        } else if (v.equals(vg_shangcheng_paixu_xiaoliang)) {
                            currSort = ShangPinSort.count_des;
                        } else if (v.equals(vg_shangcheng_paixu_jiage)) {
                            currSort = ShangPinSort.price_des;
                        } else if (v.equals(vg_shangcheng_paixu_pingfen)) {
                            currSort = ShangPinSort.grade_des;
                        } else if (v.equals(vg_shangcheng_paixu_xinpin)) {
                            currSort = ShangPinSort.time_des;
                        }

                        box.setTag("1");

                        if (v.equals(vg_shangcheng_paixu_jiage)) {
                            UiTool.setCompoundDrawables(getActivity(), box,
                                    0, 0, R.drawable.triangle_double_down_red, 0);
                        }

                    } else {
                        if (v.equals(vg_shangcheng_paixu_zonghe)) {
                            currSort = ShangPinSort.zonghe_aes;
                        } else if (v.equals(vg_shangcheng_paixu_xiaoliang)) {
                            currSort = ShangPinSort.count_aes;
                        } else if (v.equals(vg_shangcheng_paixu_jiage)) {
                            currSort = ShangPinSort.price_aes;

                            UiTool.setCompoundDrawables(getActivity(), box,
                                    0, 0, R.drawable.triangle_double_down_black, 0);

                        } else if (v.equals(vg_shangcheng_paixu_pingfen)) {
                            currSort = ShangPinSort.grade_aes;
                        } else if (v.equals(vg_shangcheng_paixu_xinpin)) {
                            currSort = ShangPinSort.time_aes;
                        }

                        box.setTag(null);
                    }

                    // Marks only the clicked button as checked in the group.
                    commonButtonTool.setChecked(box);

                    // Reloads, and loadPageData reads the currSort that was just set.
                    KK_refresh.autoRefresh();

                    // Optional extra action after the reload. initPaiXu passes null for every
                    // button.
                    if (onClickListener != null) onClickListener.onClickKK(v);
                }
            });

        } catch (Exception e) {
            LogTool.ex(e);
        }
    }


    /**
     * Overwritten from currSort at the start of each page load, just before they are sent.
     */
    String sortField, sort;

}
